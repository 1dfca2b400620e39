/*
 * Sets up the tabbed editor panel as a viewer that reports it cannot edit or share and hides the
 * file name. Its theme, message bar, review tools, action-button and doc-ready hooks are left
 * empty. The file extension decides whether the plain-text toolbar button stays and whether
 * isTextDocument is true. It is taken from the document URI, else from the session path, else from
 * the reused file state's user path. The toolbar button's visibility follows the pushFirst flag
 * given to updateUIVisibility.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.artifex.solib.FileUtils;

import app.pageview.ColorIds;
import app.pageview.EditorHelper;
import app.pageview.ViewIds;

public class OtherDocumentEditor extends TabbedEditorPanel
{
    /**
     * Stays null until getTabData first asks for it, which then caches an empty array, so the
     * panel gets zero tabs unless this public field is assigned.
     */
    public TabData[] tabs = null;

    public OtherDocumentEditor(Context context)
    {
        super(context);
        initEditor(context);
    }

	// --------------------------------------------------------------------------------------------

	private void initEditor(Context context)
    {
    }

    @Override
    public void onShareClicked()
    {
    }

    @Override
    public void onNextClicked()
	{
        goNext();
	}

    @Override
    public void initToolbarViews(View v)
    {
        super.initToolbarViews(v);
    }

    @Override
    public void onPreviousClicked()
    {
        goPrevious();
    }

    @Override
    public void initTabViews(View v)
    {
        super.initTabViews(v);
    }

    @Override
    public void applyTheme()
	{
	}

    @Override
    public EditorHelper createEditorHelper()
	{
		final EditorHelper config = new EditorHelper(getHostActivity(),this,1);
		return config;
	}

	// --------------------------------------------------------------------------------------------

    @Override
    public boolean canEdit() { return false; }

    @Override
    public boolean canShare() { return false; }

    @Override
    public boolean showsFileName() { return false; }

    @Override
    public void initMessageBar()
    {
    }

    @Override
	public void initReviewTools()
	{}

	@Override
    public int getLayoutId()
    {
		return com.pellezo.filereader.documenteditor.R.layout.sodk_editor_other_document;
    }

    @Override
    public int getBorderColor()
    {
        return t.a_2.b(getContext(), ColorIds.documentBorder);
    }

    @Override
    public int getTabUnselectedColor()
    {
        return t.a_2.b(getContext(), ColorIds.tabUnselected);
    }

    @Override
    public TabData[] getTabData()
    {
        if (tabs == null)
            tabs = new TabData[0];
        return tabs;
    }

    @Override
    public DocView createDocView(Activity activity)
    {
        return new DocView(activity);
    }

    @Override
    public void onDocReady()
    {}

    @Override
	public void updateReviewState()
	{
	}

    @Override
    public void updateLayout()
    {
        super.updateLayout();
    }

	@Override
    public void updateUIVisibility(boolean pushFirst)
    {
        super.updateUIVisibility(pushFirst);
        if (pushFirst)
            setViewVisibility(ViewIds.toolbarButton, View.VISIBLE);
        else
            setViewVisibility(ViewIds.toolbarButton, View.GONE);
    }

    @Override
    public void updateActionButtons()
    {
    }

    @Override
 	public void setupToolbar()
 	{
        super.setupToolbar();
        // the plain text button is only kept for txt and csv files
        String ext = getFileExtension();
        // The button is hidden unless the extension is txt or csv in any case; a null extension
        // hides it too. For example, report.CSV keeps the button and notes.md hides it.
        if (ext == null || (ext.compareToIgnoreCase("txt")!=0 && ext.compareToIgnoreCase("csv")!=0))
            setViewVisibility(ViewIds.plainTextButton, View.GONE);
 	}

    @Override
    public boolean isTextDocument()
    {
        String ext = getFileExtension();
        // Only txt counts here, so a csv file keeps the plain-text button but still returns false.
        if (ext != null && ext.compareToIgnoreCase("txt")==0)
            return true;
        return false;
    }

    private String getFileExtension()
    {
        // The URI is preferred. Without one, the session path wins over the reused file state's
        // user path, and with neither, getExtension receives an empty name.
        if (docUri != null)
            return FileUtils.getUriExtension(getContext(),docUri);
        String fname = "";
        if (session != null)
            fname = session.getPath();
        else if (reuseFileState != null)
            fname = reuseFileState.getUserPath();
        return FileUtils.getExtension(fname);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

	// --------------------------------------------------------------------------------------------

}
