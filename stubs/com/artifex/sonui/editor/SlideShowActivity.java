// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui.editor, not served
// by any registry): the slide show screen. It shows the document of its intent (data Uri) full
// screen in a NUIView.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.os.Bundle;

public class SlideShowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NUIView view = new NUIView(this);
        setContentView(view);
        view.open(getIntent().getData(), 0);
    }
}
