/*
 * Relays document-session callbacks to the panel for the session that
 * DocViewLayoutListener.reopenDocumentSession opens on a fresh load. Layout and selection events
 * pass straight through. Once the panel is closed, error, completion and page-load events do
 * nothing.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import common.Alerts;

public class CancelingDocListener implements DocSession.Listener {
    public final DocViewLayoutListener listener;
    public final Activity activity;

    public CancelingDocListener(DocViewLayoutListener listener, Activity activity)
    {
        this.listener = listener;
        this.activity = activity;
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

    @Override
    public void onError(int errorCode, int pagesSaved) {
        if (listener.panel.closed)
            return;
        // The load is aborted whether or not the session is open, and the spinner is hidden before
        // the cancel check, so it is not left showing when the alert is skipped.
        TabbedEditorPanel.abortLoad(listener.panel);
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
        // Error code 6 on a cancelled session ends here, so cancelling shows no alert.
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
        // Here a cancel also aborts the load; the other two listeners only hide the spinner.
        TabbedEditorPanel.abortLoad(listener.panel);
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
    }

}
