package app.animation

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import app.analytics.Analytics
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.FeatureFlags
import app.files.AppPrefs
import app.files.FileUtils
import app.files.ToastUtils
import document.DocumentFormat
import app.ui.AskDefaultDialog
import com.pellezo.filereader.documentedit.screens.activities.FActivity
import com.pellezo.filereader.documentedit.screens.activities.ResetDefaultActivity
import com.pellezo.filereader.documenteditor.R
import java.io.File

/**
 * Ask Default Editor helper.
 */
object DefaultAppManager {

    private var activeDialog: AskDefaultDialog? = null
    private var dialogShowing = false
    private var pendingAction: Runnable? = null

    /** Drops the pending action. */
    @JvmStatic
    fun clearPendingAction() {
        pendingAction = null
    }

    /**
     * Shows the ask-default dialog for PDF if the popup hasn't been shown yet,
     * this app isn't the default viewer and the remote flag allows it.
     * Returns true if dialog was displayed.
     */
    @JvmStatic
    fun showAskDefaultPopup(activity: Activity): Boolean {
        val assetFilePath = FileUtils.getBlankTemplateName(DocumentFormat.PDF)
        val assetUri = buildAssetUri(activity, assetFilePath)
        // Cheapest checks run first. The popup is marked shown only after a dialog really
        // appeared, so a declined flag or a busy dialog leaves it eligible later.
        if (AppPrefs.isAskDefaultPopupShown(activity)) return false
        if (isDefaultEditor(activity, assetUri)) return false
        // The home popup stays off while the total open count is within the home threshold.
        if (shouldShowHomePrompt(activity)) return false
        val flag = FeatureFlags.isEnabled("use_ask_default_popup")
        if (!flag || !showDefaultDialog(activity, assetUri)) return false
        AppPrefs.setAskDefaultPopupShown(activity)
        return true
    }

    /**
     * For an opened doc: if this app isn't its default viewer and the open count
     * matches the show criteria, show the dialog before running the [onReady] action.
     * Otherwise [onReady] is called directly.
     */
    @JvmStatic
    fun setDefaultForFile(activity: Activity, filePath: String?, onReady: Runnable?) {
        // Clears any deferred action from an earlier file so it cannot run after this file's
        // chooser returns. Every early exit below runs onReady, so the caller always continues.
        pendingAction = null
        val path = filePath ?: run { onReady?.run(); return }
        if (path.isBlank()) { onReady?.run(); return }
        // Tries the file's own share Uri first, then the bundled sample for its extension. If
        // neither exists, the check is skipped.
        val uri = FileUtils.getFileUri(activity, File(path))
            ?: resolveAssetUri(activity, path)
            ?: run { onReady?.run(); return }

        if (isDefaultEditor(activity, uri)) { onReady?.run(); return }
        if (!needsDefaultPrompt(activity, path)) { onReady?.run(); return }

        showDefaultDialog(activity, uri, onReady)
    }

    fun buildAssetUri(context: Context, filePath: String): Uri {
        return Uri.parse("content://" + context.packageName + ".asset/" + filePath)
    }

    /** Returns the default asset Uri for the given file's extension, or null if there is none. */
    fun resolveAssetUri(context: Context, filePath: String): Uri? {
        val fileType = DocumentFormat.fromExtension(
            File(filePath).extension.lowercase())
        val assetFilePath = FileUtils.getBlankTemplateName(fileType)
        return if (assetFilePath.isNullOrBlank()) null
        else buildAssetUri(context, assetFilePath)
    }

    private const val ASK_DEFAULT_RESULT = "ACTION_ASK_DEFAULT_RESULT"

    /** Handle the ACTION_ASK_DEFAULT_RESULT broadcast from launched app chooser. */
    @JvmStatic
    fun handleAskDefaultResult(context: Context?, data: Intent?): Boolean {
        // Returns false only for intents that are not ask-default results. A result without extras
        // still returns true, but it triggers nothing.
        if (context == null || data == null || !data.getBooleanExtra("is_ask_default_app", false)) return false
        data.extras?.let { it ->
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(ASK_DEFAULT_RESULT)
                    .putExtras(it))
            // Now launch pending action after user returns from chooser
            pendingAction?.run()
            pendingAction = null
            // Show confirmation toast if user set us as default
            val uri = data.data
            if(uri != null && isDefaultEditor(context, uri)) {
                ToastUtils.showSingleToast(context.applicationContext,
                    context.getString(R.string.text_set_default_successfuly))
                Analytics.logEvent("ask_default_set_successfully")
            }
        }
        return true
    }

    /** Returns true if this file type should show the ask-default dialog this time. */
    fun needsDefaultPrompt(context: Context, filePath: String): Boolean {
        val count = AppPrefs.getOpenDocumentCount(context,
            FileUtils.detectFileType(File(filePath)).name)
        // With the defaults of 5 and 15, counts 0, 1, 5, 15, 30 and 45 prompt, and counts 2, 3 and
        // 16 do not.
        return count <= 1
                || matchesFirstShowCount(count)
                || matchesEditorShowFreq(count)
    }

    /** Check if the resolved app for a VIEW intent is this app. */
    fun isDefaultEditor(context: Context, uri: Uri): Boolean {
        val resolved = resolveViewActivity(context, uri)
        return resolved != null && resolved.packageName == context.packageName
    }

    /** True while the total opened document count is within the configured home threshold. */
    fun shouldShowHomePrompt(activity: Activity): Boolean {
        val freq = FeatureFlags.getValue("show_ask_default_home_first_show_doc_count", 1, Int::class.java)
        // A non-positive threshold turns this off. With the default of 1, it is true while the
        // total is 0 or 1.
        if (freq <= 0) return false
        val count = AppPrefs.getTotalOpenDocument(activity).toLong()
        return count <= freq
    }

    /** Does this file count match the first-show count config? */
    @JvmStatic
    fun matchesFirstShowCount(count: Int): Boolean {
        val cfg = FeatureFlags.getValue("show_ask_default_editor_first_show_doc_count", 5, Int::class.java)
        return count == cfg
    }

    @JvmStatic
    fun matchesEditorShowFreq(count: Int): Boolean {
        val freq = FeatureFlags.getValue("show_ask_default_editor_doc_count_freq", 15, Int::class.java)
        return freq != 0 && count % freq == 0
    }

    fun resolveViewActivity(context: Context, uri: Uri): ComponentName? {
        val query =
            Intent("android.intent.action.VIEW").apply {
                setData(uri)
                // Built with the same flags as the intent in launchDefaultAppChooser, so both
                // resolve alike.
                addFlags(1)
            }
        return query.resolveActivity(context.packageManager)
    }

    fun launchDefaultAppChooser(
        context: Context,
        fileUri: Uri,
        data: Bundle = Bundle(),
    ) {
        val intent =
            Intent("android.intent.action.VIEW").apply {
                putExtra("is_ask_default_app", true)
                setData(fileUri)
                addFlags(1)
                putExtras(data)
            }
        val pm = context.packageManager
        val dummy = ComponentName(context, FActivity::class.java)
        // FActivity is enabled only while resolving and launching. It is disabled again on both
        // the normal path and the fallback path.
        setComponentEnabled(pm, dummy, true)
        try {
            val resolved = intent.resolveActivity(pm)
            // A null or empty component, or the "android" package (the system resolver), means no
            // default app is set, so the intent opens the picker directly. Otherwise another app
            // holds the default, and its package goes to ResetDefaultActivity.
            if (isUnresolvedActivity(resolved)) {
                context.startActivity(intent)
            } else {
                ResetDefaultActivity.Companion
                    .launch(context, resolved!!.packageName, fileUri, data)
            }
        } catch (e: Exception) {
            context.startActivity(
                Intent.createChooser(
                    intent,
                    "Select ${context.getString(R.string.app_name)} to set default",
                ),
            )
        }
        setComponentEnabled(pm, dummy, false)
    }

    /** Launch the app chooser for an asset file. */
    fun launchDefaultAppChooserForAsset(
        context: Context,
        assetFilePath: String,
        data: Bundle,
    ) {
        val assetUri = buildAssetUri(context, assetFilePath)
        launchDefaultAppChooser(context, assetUri, data)
    }

    fun setComponentEnabled(pm: PackageManager, component: ComponentName, enabled: Boolean) {
        val state =
            if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        // DONT_KILL_APP keeps this process alive while the component is toggled. Failures are
        // ignored so they never stop the launch.
        try {
            pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
        } catch (_: Exception) {}
    }

    fun isUnresolvedActivity(component: ComponentName?): Boolean {
        if (component != null) {
            if (component.packageName!!.isNotEmpty() &&
                component.className!!.isNotEmpty() &&
                component.packageName != "android") {
                return false
            }
            return true
        } else {
            return true
        }
    }

    /**
     * Show the confirmation dialog and launch the app chooser on start.
     * If the user went on to the chooser, [onReady] becomes the pending action;
     * otherwise it runs directly.
     * Returns true if the dialog was shown.
     */
    fun showDefaultDialog(
        context: Context,
        assetUri: Uri,
        onReady: Runnable? = null,): Boolean {
        // Only one dialog at a time. A second request runs onReady at once and reports that
        // nothing was shown.
        if (dialogShowing || activeDialog != null) {
            onReady?.run()
            return false
        }
        dialogShowing = true
        AppPrefs.setAskDefaultPopupShown(context)
        val dlg = AskDefaultDialog(context, object : AskDefaultDialog.AskListener {
            override fun onDismissed(selected: Boolean) {
                activeDialog = null
                dialogShowing = false
                // If the user went on to the chooser, onReady waits for handleAskDefaultResult.
                // Otherwise it runs now.
                if (selected) {
                    pendingAction = onReady
                } else {
                    onReady?.run()
                }
            }

            override fun onStart() {
                launchDefaultAppChooser(context, assetUri)
            }
        })
        dlg.show()
        activeDialog = dlg
        return true
    }

    fun isDefaultEditorForAsset(context: Context, assetPath: String): Boolean {
        return isDefaultEditor(context, buildAssetUri(context, assetPath))
    }
}
