/*
 * Cancels the panel document's search when the wait dialog it is registered with reports a cancel.
 */
package com.artifex.sonui.editor;

import common.WaitDialog;

public class SearchCancelListener implements WaitDialog.CancelListener {
    public final TabbedEditorPanel panel;

    public SearchCancelListener(TabbedEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel() {
        panel.getDoc().cancelSearch();
    }
}
