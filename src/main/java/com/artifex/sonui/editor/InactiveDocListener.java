package com.artifex.sonui.editor;

import android.app.Activity;

import common.Alerts;

/**
 * Session listener used while a reused file state is being opened; every event on a closed panel
 * except cancel and layout is ignored.
 */
public class InactiveDocListener implements DocSession.Listener {

    public final DocViewLayoutListener listener;
    public final Activity activity;

    public InactiveDocListener(DocViewLayoutListener listener, Activity activity)
    {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, int pagesSaved) {
        if (listener.panel.closed)
            return;
        TabbedEditorPanel.abortLoad(listener.panel);
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
        // An error code of 6 on a cancelled session is the result of the cancel itself and is not
        // reported.
        if ((listener.panel.session.isCancelled()) && (errorCode == 6))
            return;
        String error = StringFormatter.getErrorMessage(listener.panel.getContext(), errorCode);
        Alerts.showError(activity, error);
    }

    @Override
    public void onDocComplete() {
        if (listener.panel.closed)
            return;
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
        listener.panel.onDocCompleted();
        // Unlike the active listener, no UI refresh happens here before the load is finished.
        TabbedEditorPanel.finishDocLoad(listener.panel);
    }

    @Override
    public void onPageLoad(int pc) {
        if (listener.panel.closed)
            return;
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
        listener.panel.onPageLoaded(pc);
    }

    @Override
    public void onCancel() {
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
    }

    @Override
    public void onLayoutCompleted()
    {
        listener.panel.onLayoutChanged();
    }

    @Override
    public void onSelectionChanged(int cnt, int othersCnt)
    {
        listener.panel.updateSelection(cnt, othersCnt);
    }
}
