/*
 * Builds the editing toolbar panel for presentation documents on top of TabbedEditorPanel, with
 * tabs, shape controls, z-order commands and a slideshow launcher. createEditButtons collects the
 * buttons, and onClick sends each press to a picker dialog or an insert or arrange call. Those
 * calls act on the document's current selection through getDoc(). updateUIAppearance enables the
 * shape controls only when an autoshape or image is selected. Two flags carry state across
 * selection changes. arranging blocks further z-order commands until onSelectionChanged clears it.
 * needsRefresh, set by insertShape, makes that same callback refresh the document view layout.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import dialogs.ColorPickerDialog;
import dialogs.LineStyleDialog;
import dialogs.LineWidthDialog;
import dialogs.OpacityDialog;

import com.artifex.solib.SOSelectionLimits;

import app.analytics.Analytics;
import drawables.StrokeHelper;
import graphics.ColorUtils;
import pageview.Colors;
import pageview.Ids;
import pageview.Integers;
import pageview.Layouts;
import pageview.PptDocView;
import pageview.Strings;

public class PptInsertToolbar extends TabbedEditorPanel
{
    public View     fillButton;
    public View     strokeColorButton;
    public View     lineWidthButton;
    public View     opacityButton;
    public View     arrangeFrontButton;
    public View     arrangeForwardsButton;
    public View     arrangeBackButton;
    public View     arrangeBackwardsButton;
    public View     lineStyleButton;
    public View     slideshowButton;
    public View     lineButton;
    public View     holoArrowButton;
    public View     arrowButton;

    /**
     * Set when an arrange command is sent and cleared only in onSelectionChanged; while it is set,
     * arrange clicks are ignored and the four arrange buttons stay disabled.
     */
    public boolean  arranging = false;

    /**
     * Set by insertShape so that the next selection change refreshes the document view layout
     * once.
     */
    public boolean  needsRefresh = false;

    /**
     * Built lazily by getTabData and reused on every later call.
     */
    public TabbedEditorPanel.TabData[] tabData = null;

    public PptInsertToolbar(Context context)
    {
        super(context);
        initViews(context);
    }

    @Override
    public void createEditButtons()
    {
        super.createEditButtons();
        fillButton = setupButton(Ids.shape_fill_button);
        lineWidthButton = setupButton(Ids.line_width_button);
        opacityButton = setupButton(Ids.opacity_button);
        arrangeBackButton = setupButton(Ids.arrange_back_button);
        arrangeBackwardsButton = setupButton(Ids.arrange_backwards_button);
        arrangeForwardsButton = setupButton(Ids.arrange_forwards_button);
        arrangeFrontButton = setupButton(Ids.arrange_front_button);

        strokeColorButton = setupButton(com.pellezo.filereader.documenteditor.R.id_2.shape_stroke_color);
        lineStyleButton = setupButton(Ids.line_style_button);
        lineStyleButton.setActivated(true);
        slideshowButton = setupButton(Ids.slideshow_button);
        lineButton = setupButton(com.pellezo.filereader.documenteditor.R.id_2.insert_shape_line_button);
        holoArrowButton = setupButton(com.pellezo.filereader.documenteditor.R.id_2.insert_shape_holo_arrow_button);
        arrowButton = setupButton(com.pellezo.filereader.documenteditor.R.id_2.insert_shape_arrow_button);
    }

    @Override
    public void onSelectionChanged()
    {
        super.onSelectionChanged();

        // Cleared before updateUIAppearance so the arrange buttons come back enabled for the new
        // selection.
        arranging = false;

        updateUIAppearance();

        // The refresh runs only after a shape insertion; the flag is reset whether or not it ran.
        if (needsRefresh)
            getDocView().refreshLayout();

        needsRefresh = false;
    }

    @Override
    public void resetPanel()
    {
        super.resetPanel();
    }

    @Override
    public void updateUIAppearance()
    {
        super.updateUIAppearance();

        // Without a document, the buttons keep whatever state the base class gave them.
        if (getDoc() == null)
            return;

        // Fill, stroke, width, opacity and arrange controls need a selected autoshape or image;
        // arrange buttons also stay off while an arrange command is pending.
        boolean hasSelection = getDoc().selectionIsAutoshapeOrImage();

        setButtonEnabled(fillButton, hasSelection);
        setButtonEnabled(strokeColorButton, hasSelection);
        setButtonEnabled(lineWidthButton, hasSelection);
        setButtonEnabled(opacityButton, hasSelection);
        setButtonEnabled(arrangeBackButton, hasSelection && !arranging);
        setButtonEnabled(arrangeBackwardsButton, hasSelection && !arranging);
        setButtonEnabled(arrangeForwardsButton, hasSelection && !arranging);
        setButtonEnabled(arrangeFrontButton, hasSelection && !arranging);
    }

    @Override
    public void enableConfiguredButtons()
    {
        // Does not call the base version; buttons are only enabled here, never disabled, and only
        // when they exist and the configuration allows them.
        if ( configButton != null && config.isConfigButtonEnabled() )
            configButton.setEnabled(true);
        if ( extraConfigButton != null && config.isExtraConfigButtonEnabled() )
            extraConfigButton.setEnabled(true);
    }

    //----------------------

    public void pickFill(final View button)
    {
        // The button stays selected while the dialog is open, and onDismiss deselects it; the
        // opacity, width, style and stroke pickers follow the same pattern.
        button.setSelected(true);
        new ColorPickerDialog(
            getContext(),
            "",
            true,
            com.pellezo.filereader.documenteditor.R.string.shape_fill,
            com.pellezo.filereader.documenteditor.R.layout.layout_fill_shape_header,
            new ColorPickerDialog.Callback() {
                @Override
                public void onColorPicked(Dialog dialog, String color) {
                    View preview = dialog.findViewById(com.pellezo.filereader.documenteditor.R.id_2.vColor);
                    // The dialog's header preview shows the picked color, and the same color
                    // string becomes the selection's fill.
                    preview.setBackgroundColor(Color.parseColor(color));
                    getDoc().setSelectionFillColor(color);
                }

                @Override
                public void onDismiss() {
                    button.setSelected(false);
                }
        }).show();
    }

    public static void deselect(View b)
    {
        b.setSelected(false);
    }

    public void pickOpacity(final View button)
    {
        button.setSelected(true);
        OpacityDialog dlog = new OpacityDialog(
            getContext(),
            getDoc(),
            () -> deselect(button)
        );
        dlog.show();
    }

    public void pickLineWidth(final View button)
    {
        button.setSelected(true);
        // The dialog opens on the selection's current line width.
        float defaultWidth = getDoc().getSelectionLineWidth();
        LineWidthDialog dlog = new LineWidthDialog(
            getContext(),
                defaultWidth,
                new LineWidthDialog.Listener() {
                    @Override
                    public void onWidthChosen(float _result) {
                        // Each chosen width is applied to the selection at once, not only when the
                        // dialog closes.
                        getDoc().setSelectionLineWidth(_result);
                    }

                    @Override
                    public void onDismiss() {
                        button.setSelected(false);
                    }
                }
        );
        dlog.show();
    }

    public void pickLineStyle(final View button)
    {
        button.setSelected(true);
        LineStyleDialog dlog = new LineStyleDialog(
            getContext(),
                new LineStyleDialog.Listener() {
                    @Override
                    public void onStyleChosen(LineStyleDialog.LineStyle _result) {
                        // A chosen style inserts a new shape on the current page rather than
                        // restyling the selection.
                        insertShape(_result);
                    }

                    @Override
                    public void onDismiss() {
                        button.setSelected(false);
                    }
                }
        );
        dlog.show();
    }
    public void pickStrokeColor(final View button)
    {
        button.setSelected(true);
        ColorPickerDialog dialog = new ColorPickerDialog(
            getContext(),
                "",
                true,
                com.pellezo.filereader.documenteditor.R.string.shape_stroke,
                com.pellezo.filereader.documenteditor.R.layout.layout_border_shape_header,
                new ColorPickerDialog.Callback() {
                    @Override
                    public void onColorPicked(Dialog dialog, String color)
                    {
                        View preview = dialog.findViewById(com.pellezo.filereader.documenteditor.R.id_2.vColor);
                        Drawable background = preview.getBackground();
                        // The preview's background gets a stroke as wide as the dimension
                        // resource, drawn in the chosen color, matching the line color sent to the
                        // selection.
                        int strokeSize = getContext().getResources().getDimensionPixelOffset(com.pellezo.filereader.documenteditor.R.dimen.border_shape_stroke_width);
                        StrokeHelper.INSTANCE.apply(background, strokeSize, color);
                        getDoc().setSelectionLineColor(color);
                    }

                    @Override
                    public void onDismiss() {
                        button.setSelected(false);
                    }
                }
        );
        dialog.show();
    }

    /**
     * Each arrange method follows the same order: ignore the click if a command is pending, set
     * the flag and disable the arrange buttons, then send the command; the flag clears on the next
     * selection change.
     */
    public void arrangeBack(View button)
    {
        if (arranging)
            return;
        arranging = true;
        updateUIAppearance();
        getDoc().setSelectionArrangeBack();
    }

    public void arrangeBackwards(View button)
    {
        if (arranging)
            return;
        arranging = true;
        updateUIAppearance();
        getDoc().setSelectionArrangeBackwards();
    }

    public void arrangeForwards(View button)
    {
        if (arranging)
            return;
        arranging = true;
        updateUIAppearance();
        getDoc().setSelectionArrangeForwards();
    }

    public void arrangeFront(View button)
    {
        if (arranging)
            return;
        arranging = true;
        updateUIAppearance();
        getDoc().setSelectionArrangeFront();
    }

    @Override
    public void startSlideshow()
    {
        if (getDoc() == null)
            return;
        // The selection is cleared before the slideshow starts.
        getDoc().clearSelection();
        getDoc().o();
        // The session reaches the slideshow through a static setter called before launch, since
        // the Intent carries only an action.
        SlideShowActivity.setSession(session);
        Intent intent = new Intent(getContext(), SlideShowActivity.class);
        intent.setAction("android.intent.action.VIEW");
        getActivity().startActivity(intent);
        Analytics.logEvent("click_editor_start_presentation");
    }

    @Override
    public void setupImageButton()
    {
    }

    @Override
    public void insertImage(String path)
    {
        // The path is prepared first, and the image goes to the target page after the selection is
        // cleared.
        String preparedPath = StringFormatter.preparePath(getContext(), path);

        int page = getTargetPageNumber();
        getDoc().clearSelection();
        getDoc().a(page, preparedPath);
        getDocView().scrollToPage(page, false);
    }

    public final void insertShape(LineStyleDialog.LineStyle shape)
    {
        // Shapes go on the current page, while images use getTargetPageNumber.
        int page = currentPage;
        needsRefresh = true;    // the doc view is refreshed later, in onSelectionChanged
        getDoc().clearSelection();
        getDoc().a(page, shape.shape, shape.properties);
        getDocView().scrollToPage(page, false);
    }

    public void insertLine()
    {
        // The style record carries a shape name and properties passed to the document; a plain
        // line has none.
        LineStyleDialog.LineStyle shape = new LineStyleDialog.LineStyle(
                "line",
                "Line",
                "",
                0
        );
        insertShape(shape);
    }
    public void insertArrowLine()
    {
        // Uses the arrow-line shape with an end decoration set through its properties.
        LineStyleDialog.LineStyle shape = new LineStyleDialog.LineStyle(
                "arrow-line",
                "Line",
                "end-decoration:\"arrow\"",
                0
        );
        insertShape(shape);
    }
    public void insertHoloArrow()
    {
        // Inserts the arrow shape with no extra properties, through the same path as the line
        // styles.
        LineStyleDialog.LineStyle shape = new LineStyleDialog.LineStyle(
                "arrow1",
                "Arrow",
                "",
                0
        );
        insertShape(shape);
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles shared buttons first; each button of this tab is then matched by
        // identity.
        super.onClick(v);

        // and in addition, if we pressed a button within this tab,
        // do whatever is specific to this tab
        if (v == fillButton )
            pickFill(v);
        if (v == lineWidthButton )
            pickLineWidth(v);
        if (v == opacityButton )
            pickOpacity(v);
        if (v == arrangeBackButton )
            arrangeBack(v);
        if (v == arrangeBackwardsButton )
            arrangeBackwards(v);
        if (v == arrangeForwardsButton )
            arrangeForwards(v);
        if (v == arrangeFrontButton )
            arrangeFront(v);
        if (v == lineStyleButton )
            pickLineStyle(v);
        if (v == slideshowButton )
            startSlideshow();
        if (v == lineButton )
            insertLine();
        if (v == holoArrowButton )
            insertHoloArrow();
        if (v == arrowButton )
            insertArrowLine();
        if (v == strokeColorButton)
            pickStrokeColor(v);
    }

    @Override
    public void setTab(String tabItem)
    {
        // Compared case-insensitively with the localized slides label; that tab starts a slideshow
        // instead of switching tabs, so the base class never sees it.
        if ( tabItem.equalsIgnoreCase(getContext().getString(Strings.tab_slides)) )
            startSlideshow();
        else
            super.setTab(tabItem);
    }

    //--------------------------------------------------------
    // TabbedEditorPanel overrides

    @Override
    public boolean canEditDocument()
    {
        // Editing depends only on the configuration, not on the document or selection.
        return config.isEditingEnabled();
    }

    @Override
    public boolean handleBackPress()
    {
        SOSelectionLimits limits = getDocView().getSelectionLimits();
        // With no active selection, the back press is left to other handlers.
        if ( limits == null || !limits.getIsActive() ) {
            return false;
        }

        // only handled when the active selection can't be absolutely positioned
        if ( getDoc().getSelectionCanBeAbsolutelyPositioned() )
            return false;

        // The base result is ignored; once past the checks above, the press always counts as
        // handled.
        super.handleBackPress();
        return true;
    }

    @Override
    public TabbedEditorPanel.TabData[] getTabData()
    {
        // Order is edit, insert, format, slides, and only the slides tab uses its own layout.
        if ( tabData == null ) {
            tabData = new TabbedEditorPanel.TabData[4];
            tabData[0] = new TabbedEditorPanel.TabData(getContext().getString(Strings.tab_edit), Ids.edit_tab, Layouts.tab_layout, 0, com.pellezo.filereader.documenteditor.R.drawable.ic_edit_mode);
            tabData[1] = new TabbedEditorPanel.TabData(getContext().getString(Strings.tab_insert), Ids.insert_tab, Layouts.tab_layout, 0, com.pellezo.filereader.documenteditor.R.drawable.ic_insert_mode);
            tabData[2] = new TabbedEditorPanel.TabData(getContext().getString(Strings.tab_format), Ids.format_tab, Layouts.tab_layout, 0, com.pellezo.filereader.documenteditor.R.drawable.ic_format_mode);
            tabData[3] = new TabbedEditorPanel.TabData(getContext().getString(Strings.tab_slides), Ids.slides_tab, Layouts.slides_tab_layout, 0, com.pellezo.filereader.documenteditor.R.drawable.ic_slide_mode);
        }
        return tabData;
    }

    @Override
    public int getBorderColor()
    {
        return ColorUtils.getColor(getContext(), Colors.panel_border);
    }

    @Override
    public int getLayoutId()
    {
        return com.pellezo.filereader.documenteditor.R.layout.sodk_editor_powerpoint_document;
    }

    @Override
    public int getTabSelectedColor()
    {
        // Resource mode 0 uses the dedicated selected color, and any other mode uses the panel
        // border color; getTabUnselectedColor follows the same rule.
        if (getResources().getInteger(Integers.tab_selected_color_mode) == 0)
            return ColorUtils.getColor(getActivity(),Colors.tab_selected);
        else
            return ColorUtils.getColor(getActivity(),Colors.panel_border);
    }

    @Override
    public int getTabUnselectedColor()
    {
        if (getResources().getInteger(Integers.tab_unselected_color_mode) == 0)
            return ColorUtils.getColor(getActivity(),Colors.tab_unselected);
        else
            return ColorUtils.getColor(getActivity(),Colors.panel_border);
    }

    @Override
    public boolean hasPages()
    {
        return true;
    }

    @Override
    public DocView createDocView(Activity activity)
    {
        // Presentation documents are paged and shown in a PptDocView.
        return new PptDocView(activity);
    }

    private void initViews(Context c) {

    }
    @Override
    public void refreshPanel()
    {
        super.refreshPanel();
    }

    @Override
    public void releaseResources()
    {
        super.releaseResources();
    }
}
