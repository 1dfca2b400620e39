/*
 * Shows a note popup over the document view, placed under the current selection, with its text,
 * title and detail read from a NoteCallback and edited text written back through it. show stores
 * the selection limits and anchor page and fills the views. updatePosition later turns the
 * selection box into the popup's layout margins. When the editor gains focus, a keyboard bar
 * appears and the document scrolls by an offset. When focus leaves, the text is saved and that
 * scroll is undone. The editor stays disabled, as a read-only view, until setEditable enables it.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pageview.FileRepository2;
import pageview.Ids;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOSelectionLimits;

public class NotePopup {

    /**
     * Supplies the strings shown in the popup and receives the edited text; saveNote can run
     * several times per popup, on each focus loss and on finishEditing while editable.
     */
    public interface NoteCallback {
        String getNoteText();

        String getTitle();

        void saveNote(String text);

        String getDetail();
    }

    public View popupView;
    public View keyboardBar;
    public SOEditText noteEditor;
    public SOTextView detailView;
    public SOTextView titleView;
    public PageView popupAnchor;
    public SOSelectionLimits selectionLimits;
    /**
     * Scroll amount applied when the editor gained focus, kept so the exact reverse can be applied
     * on focus loss; it is zero while not editing.
     */
    public int keyboardOffset = 0;
    public NoteCallback callback;
    public DocView docView;

    public NotePopup(final Activity activity, final DocView docView, FileRepository2 fileRepository , NoteCallback callback )
    {
        this.docView = docView;
        this.callback = callback;

        popupView = activity.findViewById(Ids.note_popup);
        keyboardBar = activity.findViewById(Ids.keyboard_bar);
        final ViewGroup rel = (ViewGroup) popupView.getParent();

        noteEditor = activity.findViewById(Ids.note_editor);
        detailView = activity.findViewById(Ids.note_detail);
        titleView = (SOTextView) activity.findViewById(Ids.note_title);

        // Starts in view mode; setEditable switches it to edit mode.
        noteEditor.setEnabled(false);

        keyboardBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringFormatter.hideKeyboard(activity);
                // Clearing focus fires the focus listener below, which saves the text and undoes
                // the keyboard scroll.
                noteEditor.clearFocus();
                keyboardBar.setVisibility(View.GONE);
            }
        });

        noteEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // this view's margins have already been set to match the location of the selection
                    // in the doc view.

                    keyboardBar.setVisibility(View.VISIBLE);
                    Rect r = new Rect();
                    NotePopup.this.docView.getGlobalVisibleRect(r);
                    // Shifting by -top makes r.top zero, so the offset below is just the negated
                    // top margin; a popup at topMargin 400 gives an offset of -400.
                    r.offset(0,-r.top);

                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
                    keyboardOffset = r.top-rlp.topMargin;
                    // The opposite scroll runs on focus loss, so keyboardOffset must not change
                    // while the editor has focus.
                    NotePopup.this.docView.scrollContentBy(0, keyboardOffset);
                } else {
                    keyboardBar.setVisibility(View.GONE);
                    // Text is saved each time focus leaves, before the scroll is undone.
                    saveText();
                    NotePopup.this.docView.scrollContentBy(0, -keyboardOffset);
                    keyboardOffset = 0;
                }
            }
        });
    }

    /**
     * Builds the popup bounds from its margins and measured size, so the result is only meaningful
     * after a measure pass; the cast assumes the parent is a RelativeLayout.
     */
    public Rect getViewRect() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        Rect r = new Rect();
        r.left = rlp.leftMargin;
        r.top = rlp.topMargin;
        r.right = r.left + popupView.getMeasuredWidth();
        r.bottom = r.top + popupView.getMeasuredHeight();
        return r;
    }

    public void hide() {
        popupView.setVisibility(View.GONE);
        keyboardBar.setVisibility(View.GONE);
    }

    public void updatePosition() {
        // Does nothing until show has stored a selection and anchor page and the popup is visible.
        if ( popupView != null && selectionLimits != null && popupView.getVisibility() == View.VISIBLE && popupAnchor != null ) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
            RectF sBox = selectionLimits.getBox();
            // Maps the selection's bottom-left corner from page coordinates into the anchor page
            // view.
            Point pos = popupAnchor.pageToView(
                    (int)sBox.left,
                    (int)sBox.bottom
            );
            pos.offset( popupAnchor.getLeft(), popupAnchor.getTop() );
            // Adding the page offset and removing the document scroll gives a position in the
            // document view; for example, view point (50,120), page at (0,300) and scroll (0,200)
            // give margins (50,220).
            pos.offset(-docView.getScrollX(), -docView.getScrollY());
            rlp.leftMargin = pos.x;
            rlp.topMargin = pos.y;
            popupView.setLayoutParams(rlp);
        }
    }

    public void finishEditing() {
        // Only edit mode can hold unsaved changes; in view mode the call does nothing.
        if ( noteEditor.isEnabled() ) {
            saveText();
            noteEditor.setEnabled(false);  // force from edit mode to view mode.
        }
    }

    public void saveText() {
        String text = noteEditor.getText().toString();
        callback.saveNote(text);
    }

    /**
     * Stores the selection and anchor for later updatePosition calls; show changes no margins, so
     * the popup keeps its old placement until updatePosition runs.
     */
    public void show(SOSelectionLimits selectionLimits, PageView anchor) {
        // set the current selection
        this.selectionLimits = selectionLimits;
        this.popupAnchor = anchor;

        SODoc doc = docView.getDoc();
        String title = callback.getTitle();
        String detail = callback.getDetail();
        String noteText = callback.getNoteText();

        // Title and detail rows are hidden when their text is null or empty.
        if ( title != null && !title.isEmpty() ) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if ( detail != null && !detail.isEmpty() ) {
            detailView.setVisibility(View.VISIBLE);
            String ss = StringFormatter.formatNoteDetail(docView.getContext(), detail, doc.z());
            detailView.setText(ss);
        } else {
            detailView.setVisibility(View.GONE);
        }

        noteEditor.setText(noteText);

        popupView.setVisibility(View.VISIBLE);
    }

    public void focusEditor() {
        noteEditor.requestFocus();
    }

    public boolean isShowing() {
        return popupView.getVisibility() == View.VISIBLE;
    }

    public void setEditable(boolean isEditable) {
        noteEditor.setEnabled(isEditable);
    }
}
