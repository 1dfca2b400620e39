/*
 * Runs after a global layout pass to start loading a document into the panel, taking one of three
 * paths. When the panel is reloading, it builds a new file state from the current session's path
 * and hands the existing session's document to every view. With a reusable file state, it adopts
 * that state and opens a new session. Otherwise it resolves the panel's URI to a local source path
 * and opens a fresh session. Each path resets the views, stores a file state and calls
 * preloadThen. The session step installs a different DocSession.Listener, and onDocReady follows.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.artifex.solib.FileUtils;

import app.pageview.FileState;
import app.pageview.IntegerIds;
import app.pageview.LocalFileState;
import app.pageview.StringIds;

/*
 * this listener gets called once layout is done
 */

public class DocViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Panel whose paths, file state, views and session are set up; the session listeners made here
     * reach the panel through this field.
     */
    public final TabbedEditorPanel panel;
    public final Activity activity;

    public DocViewLayoutListener(TabbedEditorPanel editorPanel, Activity activity)
    {
        this.panel = editorPanel;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        // With no doc view there is nothing to load into; the listener stays registered and runs
        // again on the next layout.
        if (TabbedEditorPanel.getDocView(panel) == null) {
            return;
        }

        // remove the listener, it only needs to run once; failures are ignored
        try {
            if (TabbedEditorPanel.getDocView(panel) != null && TabbedEditorPanel.getDocView(panel).getViewTreeObserver() != null) {
                TabbedEditorPanel.getDocView(panel).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        catch (Exception e){ }

        // A reload keeps the existing session and only swaps in a new file state built from the
        // session's own path.
        if (panel.reloadingDoc)
        {
            // reopen the file of the current session
            TabbedEditorPanel.setSourcePath(panel, panel.session.getPath());
            TabbedEditorPanel.setOriginalPath(panel, TabbedEditorPanel.getSourcePath(panel));
            // This path requires file-state support; with it disabled, the call throws before any
            // view is reset.
            if (!panel.settings.isFileStateEnabled()) {
                throw new UnsupportedOperationException();
            }

            TabbedEditorPanel.resetViews(panel);

            // The factory receives the edit-mode flag, and the panel's state info is copied onto
            // the new state before the session takes it.
            TabbedEditorPanel.setFileState(panel, TabbedEditorPanel.getFileStateFactory(panel).create(TabbedEditorPanel.getSourcePath(panel), TabbedEditorPanel.isEditMode(panel)));
            TabbedEditorPanel.getFileState(panel).setStateInfo(TabbedEditorPanel.getStateInfo(panel));
            panel.session.setFileState(TabbedEditorPanel.getFileState(panel));

            TabbedEditorPanel.preloadThen(panel,
                    () -> refreshPageLayout(),
                    () -> initDocumentViews(panel, activity));
        }
        else if(panel.reuseFileState != null)
        {
            // we have a file state to re-use
            if (!panel.settings.isFileStateEnabled()) {
                throw new UnsupportedOperationException();
            }

            // The reused state supplies the path the user opened, used as source and original
            // path, and its internal path, used as the current path.
            TabbedEditorPanel.setSourcePath(panel, panel.reuseFileState.getOpenedPath());
            TabbedEditorPanel.setOriginalPath(panel, TabbedEditorPanel.getSourcePath(panel));

            TabbedEditorPanel.setCurrentPath(panel, panel.reuseFileState.getInternalPath());

            TabbedEditorPanel.resetViews(panel);

            TabbedEditorPanel.setFileState(panel, panel.reuseFileState);

            TabbedEditorPanel.preloadThen(panel,
                    () -> refreshPageLayoutAlt(),
                    () -> openNewDocumentSession(panel, activity));
        }
        else {

            // On a fresh open, the load step waits until the URI has become a source path;
            // editDocument runs it only when a path is found.
            Runnable prepareDocumentLoad = () -> prepareDocumentLoad(activity);

            // check the document.
            editDocument(panel.docUri, activity, prepareDocumentLoad);
        }
    }

    /**
     * Finishes a reload by clearing the change flag, taking the current path from the new file
     * state, and giving the existing session's document to the doc view, the optional pages view,
     * the page navigator and the doc holder.
     */
    private void initDocumentViews(TabbedEditorPanel editorPanel, Activity activity) {

        TabbedEditorPanel.getFileState(panel).setHasChanges(false);
        TabbedEditorPanel.setCurrentPath(editorPanel, TabbedEditorPanel.getFileState(editorPanel).getInternalPath());

        TabbedEditorPanel.getDocView(panel).setDoc(panel.session.getDoc());

        if (panel.usePagesView()) {
            TabbedEditorPanel.getPagesView(panel).setDoc(panel.session.getDoc());
        }
        if (TabbedEditorPanel.getPageNavigator(panel) != null) {
            TabbedEditorPanel.getPageNavigator(panel).setSoDOc(panel.session.getDoc());
        }

        panel.docHolder.setDoc(panel.session.getDoc());

        // add listener for active doc
        panel.session.setListener(new ActiveDocListener(this, activity));

        if (panel.usePagesView()) {
            // Dividing the integer resource by 100 turns, for example, 20 into a scale of 0.2.
            float nupPageScale = (float) panel.getResources().getInteger(IntegerIds.sodk_editor_thumb_nail_scale_npup_mode) / 100;
            TabbedEditorPanel.getPagesView(panel).setScale(nupPageScale);
        }
        panel.onDocReady();
    }

    /**
     * Opens a new session on a reused file state and installs an InactiveDocListener. The
     * parameter panel receives the session, while the remaining steps use this.panel;
     * onGlobalLayout passes the same object. The pages view, when used, gets a fixed 0.2 scale
     * before onDocReady.
     */
    private void openNewDocumentSession(TabbedEditorPanel panel, Activity activity) {
        panel.session = new DocSession(activity, TabbedEditorPanel.getLibrary(panel));

        this.panel.session.setFileState(TabbedEditorPanel.getFileState(this.panel));

        this.panel.session.setListener(new InactiveDocListener(this, activity));

        this.panel.session.setUserPath(TabbedEditorPanel.getFileState(this.panel).getUserPath());

        TabbedEditorPanel.getDocView(this.panel).setDoc(this.panel.session.getDoc());

        if(this.panel.usePagesView()) {
            TabbedEditorPanel.getPagesView(this.panel).setDoc(this.panel.session.getDoc());
        }
        if (TabbedEditorPanel.getPageNavigator(this.panel) != null) {
            TabbedEditorPanel.getPageNavigator(this.panel).setSoDOc(this.panel.session.getDoc());
        }

        this.panel.docHolder.setDoc(this.panel.session.getDoc());

        if(!this.panel.usePagesView()) {
            this.panel.onDocReady();
            return;
        }

        TabbedEditorPanel.getPagesView(this.panel).setScale(0.2f);

        this.panel.onDocReady();
    }

    /**
     * Takes the same steps as openNewDocumentSession, but clears the change flag first and
     * installs a CancelingDocListener, which also aborts the load on cancel.
     */
    private void reopenDocumentSession(TabbedEditorPanel panel, Activity activity) {

        TabbedEditorPanel.getFileState(this.panel).setHasChanges(false);

        panel.session = new DocSession(activity, TabbedEditorPanel.getLibrary(panel));

        this.panel.session.setFileState(TabbedEditorPanel.getFileState(this.panel));

        this.panel.session.setListener(new CancelingDocListener(this, activity));

        this.panel.session.setUserPath(TabbedEditorPanel.getFileState(this.panel).getUserPath());

        TabbedEditorPanel.getDocView(this.panel).setDoc(this.panel.session.getDoc());

        if(this.panel.usePagesView()) {
            TabbedEditorPanel.getPagesView(this.panel).setDoc(this.panel.session.getDoc());
        }
        if (TabbedEditorPanel.getPageNavigator(this.panel) != null) {
            TabbedEditorPanel.getPageNavigator(this.panel).setSoDOc(this.panel.session.getDoc());
        }

        this.panel.docHolder.setDoc(this.panel.session.getDoc());

        if(!this.panel.usePagesView()){
            this.panel.onDocReady();
            return;
        }

        TabbedEditorPanel.getPagesView(this.panel).setScale(0.2f);

        this.panel.onDocReady();
    }

    private void refreshPageLayout() {
        TabbedEditorPanel.getFileState(panel).setEditing(TabbedEditorPanel.isEditMode(panel));
    }

    private void refreshPageLayoutAlt() {
        TabbedEditorPanel.getFileState(panel).setEditing(TabbedEditorPanel.isEditMode(panel));
    }

    private void refreshLayoutCache() {
        TabbedEditorPanel.getFileState(panel).setEditing(TabbedEditorPanel.isEditMode(panel));
    }

    /**
     * Turns the document URI into a source path. Content URIs are imported with FileUtils and then
     * checked; any other scheme, or none, uses the URI's own path. runAfterDocumentLoad runs only
     * when a path is found.
     */
    private void editDocument(Uri docUri, Activity activity, Runnable runAfterDocumentLoad) {

        Runnable checkDocumentPath;
        // A one-element array lets the background import hand its result to the path check.
        String[] path = new String[1];

        String scheme = docUri.getScheme();

        // The scheme test ignores case, and a null scheme falls to the else branch.
        if ((scheme != null) && (scheme.equalsIgnoreCase("content"))) {

            checkDocumentPath = () -> checkDocumentPath(path, activity, runAfterDocumentLoad);

            // resolve the content into a file path off the UI thread
            Runnable runDownloadPolicy4Content = () -> resolveContentUri(path, docUri);

            TabbedEditorPanel.runInBackground(panel, runDownloadPolicy4Content, checkDocumentPath);
        }
        else {

            TabbedEditorPanel.setSourcePath(panel, docUri.getPath());

            // A URI without a path stops here with a message and a log line; the load step does
            // not run.
            if (TabbedEditorPanel.getSourcePath(panel) == null) {
                String msg1 = panel.getContext().getString(StringIds.sodk_editor_remote_file_copy_msg);
                String msg2 = panel.getContext().getString(StringIds.sodk_editor_error);
                StringFormatter.showMessage(activity, msg1, msg2);
                Log.e("NUIDocView", " Uri has no path: " + docUri.toString());
                return;
            }

            runAfterDocumentLoad.run();
        }
    }

    /**
     * The exact value ---fileOpen shows a cannot-open message. Any other path starting with ---
     * shows an error built from the error title and the download-policy text. Anything else
     * becomes the source path, and the load step runs.
     */
    private void checkDocumentPath(String[] path, Activity activity, Runnable runAfterDocumentLoad) {
        // The import must leave a non-null string in path[0] before this runs.
        if (path[0].equals("---fileOpen")) {
            String title = panel.getContext().getString(StringIds.sodk_editor_can_not_open);

            String msg = panel.getContext().getString(StringIds.sodk_editor_error);
            StringFormatter.showMessage(activity, title, msg);
        } else if (path[0].startsWith("---")) {
            // a path starting with "---" reports a failure
            String msg = panel.getResources().getString(StringIds.sodk_editor_download_policy_title);

            String title = panel.getContext().getString(StringIds.sodk_editor_error);
            String action = panel.getContext().getString(StringIds.sodk_editor_can_not_open);
            String errorMsg = title + ": \n\n" + msg;
            StringFormatter.showMessage(activity, action, errorMsg);
        } else {

            TabbedEditorPanel.setSourcePath(panel, path[0]);

            if (TabbedEditorPanel.isEditMode(panel)) {
                panel.useLocalCopy(path[0]);
            }

            runAfterDocumentLoad.run();
        }
    }

    /**
     * Starts a fresh load. The source path becomes both the original and the current path, and the
     * views are reset. The file state comes from the factory when file states are enabled, or is a
     * plain LocalFileState otherwise. The session is then reopened through preloadThen.
     */
    private void prepareDocumentLoad(Activity activity) {
        TabbedEditorPanel.setOriginalPath(panel, TabbedEditorPanel.getSourcePath(panel));

        TabbedEditorPanel.setCurrentPath(panel, TabbedEditorPanel.getSourcePath(panel));

        TabbedEditorPanel.resetViews(panel);

        FileState session;
        if (panel.settings.isFileStateEnabled())
            session = TabbedEditorPanel.getFileStateFactory(panel).create(TabbedEditorPanel.getSourcePath(panel), TabbedEditorPanel.isEditMode(panel));
        else
            session = new LocalFileState(TabbedEditorPanel.getSourcePath(panel));

        TabbedEditorPanel.setFileState(panel, session);

        TabbedEditorPanel.preloadThen(panel, () -> refreshLayoutCache(), () -> reopenDocumentSession(panel, activity));
    }

    /**
     * Only fills the shared array; all UI work is left to checkDocumentPath.
     */
    private void resolveContentUri(String[] path, Uri docUri) {
        path[0] = FileUtils.importContentUri(panel.getContext(), docUri);
    }
}
