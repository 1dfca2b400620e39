/*
 * Reuses the editor library's slide show screen under this app's activity class.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import com.artifex.sonui.editor.SlideShowActivity;

public class ShowSlideActivity extends SlideShowActivity {

}
