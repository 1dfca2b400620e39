/*
 * Has no own code and acts just as HandleOpenFileActivity.
 */
package com.pellezo.filereader.documentedit.screens.activities.handle_files;

public class HandleOpenFile5Activity extends HandleOpenFileActivity {
}
