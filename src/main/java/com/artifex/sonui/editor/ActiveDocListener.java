/*
 * Relays document-session callbacks to the panel reached through the layout listener.
 * DocViewLayoutListener.initDocumentViews installs it after a reload has given the session's
 * document to the views. Layout and selection events pass straight through. Error, completion and
 * page-load events do nothing once the panel is closed, and each of them that acts hides the wait
 * spinner.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import common.Alerts;

public class ActiveDocListener implements DocSession.Listener {
    public final DocViewLayoutListener listener;
    public final Activity activity;

    public ActiveDocListener(DocViewLayoutListener listener, Activity activity)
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
        // Unlike the other two session listeners, this one acts on errors only while the session
        // is still open; an error on a closed session neither aborts the load nor shows an alert.
        if (listener.panel.session.isOpen()) {
            TabbedEditorPanel.abortLoad(listener.panel);
            TabbedEditorPanel.hideWaitSpinner(listener.panel);
            // Error code 6 on a cancelled session stops here after cleanup, so a user cancel
            // raises no alert.
            if ((listener.panel.session.isCancelled()) && (errorCode == 6))
                return;
            String error = StringFormatter.getErrorMessage(listener.panel.getContext(), errorCode);
            Alerts.showError(activity, error);
        }
    }

    @Override
    public void onDocComplete() {
        if (listener.panel.closed)
            return;
        TabbedEditorPanel.hideWaitSpinner(listener.panel);
        listener.panel.onDocCompleted();
        // The UI is refreshed before finishDocLoad, a step the other two session listeners skip.
        listener.panel.refreshUI();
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
}
