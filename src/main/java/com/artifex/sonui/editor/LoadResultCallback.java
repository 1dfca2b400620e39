/*
 * Handles the result of a save. On success (err 0) it records the file as the current and saved
 * path, reloads if asked, clears the change flag and updates the buttons. On failure it clears the
 * saved path. Unless the panel is found closed after a successful save, the template flag is then
 * refreshed and the optional continuation runs.
 */
package com.artifex.sonui.editor;

import app.pageview.ResultListener;

public class LoadResultCallback implements ResultListener {
    public final TabbedEditorPanel panel;
    public final boolean reloadRequested;
    public final Runnable callback;
    public LoadResultCallback(TabbedEditorPanel panel, boolean reloadRequested, Runnable callback)
    {
        this.panel = panel;
        this.reloadRequested = reloadRequested;
        this.callback = callback;
    }

    @Override
    public void onResult(int err, String file) {

        if (err == 0) {

            TabbedEditorPanel.setCurrentPath(panel, file);

            TabbedEditorPanel.getFileState(panel).setSavedPath(file);

            if (reloadRequested)
                panel.reloadFile();

            // If the panel is closed at this point, the method returns and skips the change flag,
            // the template update and the callback.
            if (panel.closed)
                return;

            TabbedEditorPanel.getFileState(panel).setHasChanges(false);

            panel.onFileSaved();
            panel.updateButtons();
        } else
            TabbedEditorPanel.getFileState(panel).setSavedPath(null);

        panel.setIsTemplate(TabbedEditorPanel.getFileState(panel).isTemplate());

        // give the caller a chance to continue
        if (callback != null)
            callback.run();

    }
}
