/*
 * Saves the recent-file info to app preferences through MainApp's context.
 */
package com.pellezo.filereader.documentedit.repository.db

import com.artifex.sonui.MainApp
import app.file.RecentFileInfo
import app.files.AppPrefs

fun updateRecentDocument(recentFileInfo: RecentFileInfo) {
    AppPrefs.saveRecentDocument(MainApp.getContext(), recentFileInfo)
}
