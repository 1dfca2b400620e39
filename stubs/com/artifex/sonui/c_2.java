// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui, not served by any
// registry): the editor activity the app's viewer extends. It opens the document of its intent
// (data Uri, extra START_PAGE) in a NUIView under a header and above the banner slot, asks to
// save a modified document on back, and calls the app's hooks; hooks keep the obfuscated names
// the app overrides. Its header offers, as the SDK's toolbar does, editing a PDF's text (b0) and
// signing it (F0), and a presentation's slide show (the declared SlideShowActivity).
package com.artifex.sonui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.artifex.sonui.editor.NUIView;
import com.artifex.sonui.editor.SlideShowActivity;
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
        findViewById(R.id.sodk_edit_text_button).setOnClickListener(v -> b0());
        findViewById(R.id.sodk_sign_button).setOnClickListener(v -> F0());
        findViewById(R.id.sodk_slideshow_button).setOnClickListener(v -> startSlideShow());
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
        String name = String.valueOf(intent.getData()).toLowerCase();
        boolean pdf = name.endsWith(".pdf");
        findViewById(R.id.sodk_edit_text_button).setVisibility(pdf ? View.VISIBLE : View.GONE);
        findViewById(R.id.sodk_sign_button).setVisibility(pdf ? View.VISIBLE : View.GONE);
        findViewById(R.id.sodk_slideshow_button).setVisibility(name.endsWith(".ppt") || name.endsWith(".pptx") ? View.VISIBLE : View.GONE);
        A0();
    }

    /** Starts the app's declared slide show activity (a SlideShowActivity) on the document. */
    private void startSlideShow() {
        ActivityInfo[] activities;
        try {
            activities = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (ActivityInfo info : activities) {
            try {
                Class<?> type = Class.forName(info.name, false, getClassLoader());
                if (SlideShowActivity.class.isAssignableFrom(type)) {
                    startActivity(new Intent(this, type).setData(getIntent().getData()));
                    return;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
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
