// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui, not served by any
// registry): the editor activity the app's viewer extends. It opens the document of its intent
// (data Uri, extra START_PAGE) in a NUIView under a header and above the banner slot, asks to
// save a modified document on back, and calls the app's hooks; hooks keep the obfuscated names
// the app overrides.
package com.artifex.sonui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.artifex.sonui.editor.NUIView;
import com.pellezo.filereader.documenteditor.R;

import ads.render.AdStateStore;
import callbacks.UnsavedCallback;

public class c_2 extends AppCompatActivity {
    /** The document view. */
    public NUIView k;
    /** The ads of the save dialog. */
    public AdStateStore n;
    /** The save dialog. */
    public AlertDialog o;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodk_editor_activity);
        k = new NUIView(this);
        ViewGroup container = findViewById(R.id.sodk_document_container);
        container.addView(k);
        if (E0(getIntent(), true)) D0(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        B0(intent);
        if (E0(intent, true)) D0(intent);
    }

    /** Opens the intent's document. */
    public void D0(Intent intent) {
        if (intent == null || k == null) return;
        k.open(intent.getData(), intent.getIntExtra("START_PAGE", 0));
        TextView title = findViewById(R.id.sodk_document_title);
        if (title != null && intent.getData() != null) title.setText(intent.getData().getLastPathSegment());
        A0();
    }

    @Override
    public void onBackPressed() {
        if (k != null && k.f()) {
            n0(new UnsavedCallback() {
                @Override
                public void onSave() {
                    k.v(c_2.this::p0);
                }

                @Override
                public void onDiscard() {
                    r0();
                }
            });
        } else {
            r0();
        }
    }

    /** Asks whether to save the changes. */
    public void n0(@NonNull UnsavedCallback callback) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.sodk_editor_would_you_like_to_save_your_changes_2)
                .setPositiveButton(R.string.sodk_editor_save, (d, w) -> callback.onSave())
                .setNegativeButton(R.string.sodk_editor_discard, (d, w) -> callback.onDiscard())
                .show();
    }

    /** Whether the document may be saved in place (no other destination given). */
    public boolean L0() {
        return true;
    }

    /** Called before the document opens; false holds it back (the app then calls D0 itself). */
    public boolean E0(Intent intent, boolean canSet) {
        return true;
    }

    /** A new intent arrived for this editor. */
    public void B0(Intent intent) {
    }

    /** The document was saved: the editor closes. */
    public void p0() {
        r0();
    }

    /** Closes the editor. */
    public void r0() {
        H0();
        finish();
    }

    /** The editor is about to close. */
    public void H0() {
    }

    /** The document's state changed (opened). */
    public void A0() {
    }

    public void G0(boolean enable) {
    }

    public void F0() {
    }

    public void l0(boolean enable) {
    }

    public void o0(boolean adStatus) {
    }

    public void b0() {
    }

    public void m0(String saveName, int nextAction) {
    }
}
