/*
 * Shows a long toast with the added-bookmark string, resolved through the given context.
 */
package com.pellezo.filereader.documentedit.repository.db

import android.content.Context
import com.pellezo.filereader.documenteditor.R
import app.files.ToastUtils

fun addBookmarkToast(context: Context) {
    ToastUtils.showLongToast(context, context.getString(R.string.toast_added_bookmark))
}
