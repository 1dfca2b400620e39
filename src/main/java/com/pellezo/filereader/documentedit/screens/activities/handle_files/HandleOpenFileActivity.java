/*
 * Declares no members, so every behavior comes from SplashActivity.
 */
package com.pellezo.filereader.documentedit.screens.activities.handle_files;

import com.pellezo.filereader.documentedit.screens.activities.SplashActivity;

public class HandleOpenFileActivity extends SplashActivity {
}
