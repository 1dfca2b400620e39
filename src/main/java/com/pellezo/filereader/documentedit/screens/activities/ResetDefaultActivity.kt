package com.pellezo.filereader.documentedit.screens.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.ui.ResetDefaultAppDialog

/**
 * Shown when another app is the default viewer for a document type: the dialog names that app,
 * and "continue" opens its system settings page, where its defaults are cleared. Closing the
 * dialog closes this screen.
 */
class ResetDefaultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the package name or the file Uri there is nothing to show, so the screen closes
        // at once; `return finish()` returns Unit out of onCreate.
        val packageName = intent.getStringExtra(EXTRA_PACKAGE) ?: return finish()
        val fileUri = intent.data ?: return finish()
        // The first lambda runs when the dialog is closed, the trailing one on "continue".
        ResetDefaultAppDialog(this, fileUri, packageName, { finish() }) {
            // The "package:" scheme makes Settings open that app's own details page.
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }.show()
    }

    companion object {
        private const val EXTRA_PACKAGE = "package_name"

        /**
         * putExtras runs last, so a "package_name" key inside data replaces the package name given
         * here.
         */
        fun launch(context: Context, packageName: String, fileUri: Uri, data: Bundle) {
            context.startActivity(
                Intent(context, ResetDefaultActivity::class.java)
                    .setData(fileUri)
                    .putExtra(EXTRA_PACKAGE, packageName)
                    .putExtras(data)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
