/*
 * Shows a long toast with the removed-file string, resolved through the given context.
 */
package com.pellezo.filereader.documentedit.repository.db

import android.content.Context
import com.pellezo.filereader.documenteditor.R
import app.files.ToastUtils

fun removeBookmarkToast(context: Context) {
    ToastUtils.showLongToast(context, context.getString(R.string.toast_removed_file))
}
