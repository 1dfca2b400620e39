/*
 * A bottom-sheet options menu for an open document that lets the user bookmark, rename, copy,
 * delete, save, share or print the file, adjust night mode, keep-screen-on and brightness, or
 * launch the split, merge and convert tools. Building the sheet inflates its layout, wires click
 * and switch listeners, hides buttons that do not apply to this document, and then fills in the
 * file's title, path, icon and toggle states. Simple actions are handled inside the sheet. Actions
 * that need the editor, such as printing, saving as or jumping to a page, are passed to the
 * supplied callback after the sheet is dismissed. Actions that touch the file on disk first go
 * through the editor activity's unsaved-changes check.
 */
package app.editor.options

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.artifex.sonui.MainApp
import com.artifex.sonui.editor.NUIDocView
import com.pellezo.filereader.documenteditor.R
import com.pellezo.filereader.documentedit.model.FileIconType
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository
import com.pellezo.filereader.documentedit.repository.db.FileDatabase
import com.pellezo.filereader.documentedit.screens.activities.ViewEditorActivity
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity
import com.pellezo.filereader.documentedit.view.widget.OptionItemView
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.ui.ConfirmDialog
import app.ui.FileDetailDialog
import app.ui.LoadingDialog
import app.ui.RenameDialog
import app.animation.OperationCallback
import app.analytics.Analytics
import app.files.AppPrefs
import app.files.Disposables
import app.files.FileUtils
import app.files.SettingsStore
import app.files.NightModeManager
import app.files.ToastUtils
import devtools.ToolType
import file.actions.ResultCallback
import java.io.File
import kotlin.math.roundToInt

/**
 * A null or blank filePath leaves file null, so every action that needs the file silently does
 * nothing. When isTemplate is true, the path line shows the template label and the buttons that
 * change the file are hidden.
 */
class DocumentOptionsDialog(
    private val activity: Activity,
    private val filePath: String?,
    private val isTemplate: Boolean,
    private val docView: NUIDocView,
    private val callback: OptionsCallback,
) : BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme),
    View.OnClickListener {

    /**
     * The sheet hands these actions to the host editor rather than performing them itself, and it
     * always dismisses itself before calling any of them.
     */
    interface OptionsCallback {
        fun onSlideshow()
        fun onPrint()
        fun onShare()
        fun onSavePdf()
        fun onSaveAs()
        fun onShowPages()
        fun onGoToPage(page:Int)
    }
    companion object {
        /**
         * Constructing the dialog runs init, so the sheet is fully built and configured before
         * show() is called.
         */
        @JvmStatic
        fun show(
            activity: Activity,
            nuiDocView: NUIDocView,
            filePath: String?,
            isTemplate: Boolean,
            callback: OptionsCallback
        ) {
            DocumentOptionsDialog(activity, filePath, isTemplate, nuiDocView, callback).show()
        }
    }
    /**
     * Holds the disposable from each copy operation so that detaching the dialog can dispose any
     * copy still in progress.
     */
    private val disposables = CompositeDisposable()
    /**
     * Created on first use and then reused, so repeated progress requests never stack several
     * loading dialogs.
     */
    private var progressDialog: LoadingDialog? = null

    private val file: File? by lazy { filePath?.takeIf { it.isNotBlank() }?.let { File(it) } }
    /**
     * A blank or null path resolves to OTHER, which makes configureButtons hide the save, save-as
     * and show-pages buttons.
     */
    private val fileIconType by lazy {
        when {
            filePath.isNullOrBlank() -> FileIconType.OTHER
            else -> FileUtils.resolveFileTypeFromPath(context, filePath)
        }
    }

    /**
     * These views are resolved lazily, so they must not be read before setContentView in init. A
     * lookup made earlier would cache null permanently.
     */
    private val bookmarkButton: OptionItemView? by lazy { findViewById(R.id.bookmark_button) }
    private val themeButton: OptionItemView? by lazy { findViewById(R.id.theme_button) }
    private val screenOnButton: OptionItemView? by lazy { findViewById(R.id.screen_on_button) }
    private val showPagesButton: OptionItemView? by lazy { findViewById(R.id.show_tab_pages_button) }


    /**
     * The order matters here. The layout must exist before the listeners and visibility changes
     * can find their views, and bindFileInfo runs last so the toggle states are set from the
     * current preferences.
     */
    init {
        setContentView(R.layout.dialog_bottom_sheet_document_options)
        setupListeners()
        configureButtons()
        bindFileInfo()
    }

    /**
     * The sheet is dismissed before the action runs, so anything the action opens appears on the
     * editor instead of under the sheet. The event is logged after the action returns.
     */
    private fun dismissAndRun(eventName: String, action: () -> Unit) {
        dismiss()
        action()
        Analytics.logEvent(eventName)
    }

    /**
     * The current state is read from the database and then flipped, and the icon is updated to
     * match. The click is logged even when there is no file to bookmark.
     */
    private fun toggleBookmark() {
        file?.apply {
            if (FileDatabase.isBookmarked(filePath ?: "")) {
                FileDatabase.removeBookmark(context, this)
                updateBookmarkIcon(false)
            } else {
                FileDatabase.addBookmark(context, this)
                updateBookmarkIcon(true)
            }
        }
        Analytics.logEvent("click_editor_bookmark")

    }

    /**
     * Keep-screen-on is stored in both AppPrefs and SettingsStore, and the switch is kept in step
     * with the stored value.
     */
    private fun setScreenOn(isChecked: Boolean) {
        AppPrefs.setKeepScreenOn(context, isChecked)
        screenOnButton?.setChecked(isChecked)
        SettingsStore.setKeepScreenOn(activity, isChecked)
        Analytics.logEvent("click_editor_screen_on")
    }

    /**
     * The global night-mode flag and the document view's colour inversion are switched together,
     * so the page colours match the theme.
     */
    private fun setNightTheme(enabled: Boolean) {
        NightModeManager.getInstance().setNightMode(enabled)
        themeButton?.setChecked(enabled)
        docView.setInverseColor(enabled)
        Analytics.logEvent("click_editor_theme")
    }

    /**
     * Copying only happens when the host is the editor activity, and it waits until the
     * unsaved-changes check lets it continue.
     */
    private fun copyFile() {
        file?.let { file ->
                val editActivity = activity as? ViewEditorActivity
                if (editActivity != null) {
                    editActivity.runAfterUnsavedCheck { copyDocument(file, editActivity) }
                    Analytics.logEvent("click_editor_copy")
                }
            }
    }

    /**
     * The copy shows the loading dialog when the operation starts and hides it on completion. A
     * toast then reports success or failure based on the flag it receives.
     */
    private fun copyDocument(file: File, activity: ViewEditorActivity) {
        FileUtils.chooseSaveLocation(this.activity, file, object : OperationCallback {
            override fun onStart(disposable: Disposable) {
                disposables.add(disposable)
                showProgress(true)
            }

            override fun onComplete(success: Boolean) {
                showProgress(false)
                ToastUtils.showSingleToast(
                    context,
                    activity.getString(if (success) R.string.text_copy_success else R.string.text_error_copy)
                )
            }
        })
    }

    /**
     * Does nothing and logs nothing when there is no file.
     */
    private fun createShortcut() {
        file?.apply {
            FileUtils.createShortcut(context, this)
            Analytics.logEvent("click_editor_create_shortcut")
        }

    }

    /**
     * The file is moved to the recycle bin, not deleted outright, and only after the user
     * confirms. The editor page is then refreshed if the host is the editor activity.
     */
    private fun confirmDelete() {
        file?.let { file ->
            ConfirmDialog(context).apply {
                setTitle(R.string.text_delete_file)
                setMessageRes(R.string.text_delete_file_message)
                setIconRes(R.drawable.ic_dialog_delete)
                setContinueText(R.string.suggest_ok)
                setListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        RecycleBinRepository.moveFileToRecycleBin(this@DocumentOptionsDialog.context, file)
                        (activity as? ViewEditorActivity)?.refreshPage()
                    }
                    override fun onCancel() {}
                })
            }.show()
            Analytics.logEvent("click_editor_delete")
        }
    }

    /**
     * The picker is limited by the document's page count. A chosen page goes to goToPage, which
     * closes this sheet and passes the page to the callback.
     */
    private fun showGotoPageDialog() {
        GoToPageDialog(context, docView.pageCount) {page->goToPage(page) }.show()
        Analytics.logEvent("click_editor_goto_page")

    }
    private fun goToPage(page:Int) {
        dismiss()
        callback.onGoToPage(page)
    }
    /**
     * The new name is checked against sibling files in the same folder. The rename runs only after
     * the unsaved-changes check and then completes asynchronously.
     */
    private fun showRenameDialog() {
        file?.let { currentFile ->
            val dialog = RenameDialog(context, currentFile.name)
            dialog.setListener(object : RenameDialog.Listener {

                override fun onRenamed(newName: String) {
                    (activity as? ViewEditorActivity)?.apply {
                        runAfterUnsavedCheck {
                            FileUtils.renameFileAsync(
                                this@DocumentOptionsDialog.context,
                                currentFile,
                                newName,
                                object : ResultCallback {
                                    override fun onSuccess(newFile: File) {
                                        this@DocumentOptionsDialog.dismiss()
                                        // The page is read before refreshPage, so the renamed file
                                        // reopens at the page that was showing when the rename
                                        // succeeded.
                                        val currentPage: Int = docView.currentPage
                                        refreshPage()
                                        FileUtils.openFileAtPage(MainApp.g(),newFile,currentPage)
                                    }

                                    override fun onError(e: Throwable) {}
                                })
                        }

                    }
                }

                // A name is rejected when a file with that name already exists next to the current
                // file.
                override fun isNameAvailable(newName: String) =
                    !FileUtils.siblingFile(currentFile, newName).exists()
            })
            dialog.show()
        }
    }

    /**
     * The sheet closes first, and then the two document-view calls run in this order.
     */
    private fun saveDocument() {
        dismiss()
        docView.apply {
            e4()
            C1()
        }
        Analytics.logEvent("click_editor_save")
    }

    private fun showDetails() {
        file?.let { FileDetailDialog(context, it).show() }
    }

    /**
     * When there is no file, the title shows the editor error string and the path is empty. A
     * template shows the template label instead of a path.
     */
    private fun bindFileInfo() {
        findViewById<TextView>(R.id.txv_item_item_file__title)?.text = file?.nameWithoutExtension ?: context.getString(R.string.sodk_editor_error)
        findViewById<TextView>(R.id.tvPath)?.text = when {
            isTemplate -> context.getString(R.string.template)
            else -> file?.absolutePath ?: ""

        }

        findViewById<ImageView>(R.id.imv_item_file__file)?.setImageResource(fileIconType.iconRes)

        updateBookmarkIcon(FileDatabase.isBookmarked(filePath ?: ""))
        themeButton?.setChecked(NightModeManager.getInstance().isNightMode(context))
        screenOnButton?.setChecked(AppPrefs.isKeepScreenOn(context))
        updateTabPagesOption()

    }

    /**
     * Every listed button routes to onClick. The switch and seek-bar listeners are attached
     * separately because they report a checked state or a progress value rather than a click.
     */
    private fun setupListeners() {
        setClickListeners(
            R.id.jump_pages_button,
            R.id.rename_button,
            R.id.bookmark_button,
            R.id.copy_file_button,
            R.id.save_button,
            R.id.save_as_button,
            R.id.save_pdf_button,
            R.id.export_button,
            R.id.split_button,
            R.id.merge_button,
            R.id.detail_file_button,
            R.id.create_short_cut_button,
            R.id.print_button,
            R.id.share_button,
            R.id.delete_file_button,
            R.id.slideshow_button,
            R.id.show_tab_pages_button,
            R.id.view_mode_button,
            R.id.info_file_button
        )

        themeButton?.setSwitchListener { _, isChecked ->
            setNightTheme(isChecked)
        }
        screenOnButton?.setSwitchListener { _, isChecked ->
            setScreenOn(isChecked)
        }

        findViewById<SeekBar>(R.id.seekbar_brightness)?.apply {
            // The two-argument setProgress with animation exists only from API 24. Older devices
            // set the progress directly without animation.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                setProgress(AppPrefs.getBrightness(context), true)
            else
                progress = AppPrefs.getBrightness(context)

            setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }
                override fun onProgressChanged(seekBar: SeekBar,progress:Int,fromUser:Boolean) {
                    // Only changes made by the user are saved and applied, so the initial
                    // setProgress above does not write the stored brightness back or reset the
                    // screen.
                    if(fromUser) {
                        AppPrefs.setBrightness(seekBar.context,progress)
                        Disposables.setScreenBrightness(activity,progress)
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
        }
        // The panel is sized here, after the layout has been inflated, so its layout params can be
        // read.
        adjustContentHeight()
    }

    /**
     * Ids that are missing from the layout are skipped because findViewById returns null for them.
     */
    private fun setClickListeners(vararg ids: Int) {
        ids.forEach { id ->
            findViewById<View>(id)?.setOnClickListener(this@DocumentOptionsDialog)
        }
    }

    private fun setVisibilityOf(visibility: Int, vararg ids: Int) {
        ids.forEach { id -> findViewById<View>(id)?.visibility = visibility }
    }

    /**
     * Hiding uses GONE, so a hidden button takes up no space in the list.
     */
    private fun setVisibilityOfIds(visible: Boolean, vararg ids: Int) {
        setVisibilityOf(if (visible) View.VISIBLE else View.GONE, *ids)
    }

    /**
     * Calling this with true while the dialog is already showing does nothing. Calling it with
     * false when nothing is showing is also a no-op.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            if (progressDialog?.isShowing == true)
                return
            progressDialog = progressDialog ?: LoadingDialog(context)
            progressDialog?.show()
        } else if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * The active icon is passed a colour of 0, while the inactive icon is tinted with the
     * option-item colour.
     */
    private fun updateBookmarkIcon(isBookmarked: Boolean) {
        bookmarkButton?.setIcon(
            if (isBookmarked) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark_none,
            if (isBookmarked) 0 else ContextCompat.getColor(
                context,
                R.color.color_icon_option_item_vertical
            )
        )
    }

    /**
     * The content panel is fixed at 80% of the screen height. For example, a 2000-pixel-tall
     * display gives round(1600.0) = 1600 pixels.
     */
    private fun adjustContentHeight() {
        findViewById<View>(R.id.ll_content)?.apply {
            val heightSize = (context.resources.displayMetrics.heightPixels * 0.8).roundToInt()
            layoutParams.height = heightSize
            // Reassigning the same params object lets the view pick up the changed height and
            // request a new layout.
            layoutParams = layoutParams
        }
    }

    /**
     * A null view or an unknown id matches no branch and is ignored. Bookmark, jump-to-page,
     * rename, create-shortcut, delete and view-mode leave the sheet open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.jump_pages_button -> showGotoPageDialog()
            R.id.rename_button -> showRenameDialog()
            R.id.bookmark_button -> toggleBookmark()
            R.id.copy_file_button -> dismissAndRun("click_editor_rename") { copyFile() }
            R.id.save_button -> saveDocument()
            R.id.save_as_button -> dismissAndRun("click_editor_save_as") { callback.onSaveAs() }
            R.id.save_pdf_button -> dismissAndRun("click_editor_save_pdf") { callback.onSavePdf() }
            // Export, split and merge close the sheet and then wait for the unsaved-changes check
            // before opening the tool. Nothing opens when the host is not the editor activity.
            R.id.export_button -> dismissAndRun("click_editor_export") {
                (activity as? ViewEditorActivity)?.runAfterUnsavedCheck {
                    launchTool(ToolType.CONVERT)
                }
            }

            R.id.split_button -> dismissAndRun("click_editor_split") {
                (activity as? ViewEditorActivity)?.runAfterUnsavedCheck {
                    launchTool(ToolType.SPLIT)
                }
            }

            R.id.merge_button -> dismissAndRun("click_editor_merge") {
                (activity as? ViewEditorActivity)?.runAfterUnsavedCheck {
                    launchTool(ToolType.MERGE)
                }
            }

            // Both the detail and info buttons open the same detail dialog.
            R.id.detail_file_button, R.id.info_file_button -> dismissAndRun("click_editor_detail") { showDetails() }
            R.id.create_short_cut_button -> createShortcut()
            R.id.print_button -> dismissAndRun("click_editor_print") { callback.onPrint() }
            R.id.share_button -> dismissAndRun("click_editor_share") { callback.onShare() }
            R.id.delete_file_button -> confirmDelete()
            R.id.slideshow_button -> {
                dismiss()
                callback.onSlideshow()
            }

            R.id.show_tab_pages_button -> dismissAndRun("click_editor_show_page") {
                callback.onShowPages()
            }

            R.id.view_mode_button -> {
                ToastUtils.showSingleToast(context, context.getString(R.string.coming_soon))
                Analytics.logEvent("click_editor_view_mode")
            }
        }
    }

    /**
     * Does nothing when there is no file, so the tool screen is never opened without one.
     */
    private fun launchTool(type: ToolType) {
        val currentFile = file ?: return
        DevelopmentToolsActivity.startWithFile(context, type, currentFile)
    }

    /**
     * Clearing disposes every copy operation still registered. The composite can still accept new
     * disposables afterwards.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * When i2() returns true, the button shows the hide icon and title; otherwise it shows the
     * show icon and title. Both icons use the same tint.
     */
    private fun updateTabPagesOption() {
        val (iconRes, titleRes) = if (docView.i2()) {
            R.drawable.ic_hide_tab_pages to R.string.text_hide_tab_pages
        } else {
            R.drawable.ic_show_tab_pages to R.string.text_show_pages_tab
        }
        showPagesButton?.setIcon(
            iconRes, ContextCompat.getColor(
                context, R.color.color_icon_option_item
            )
        )
        showPagesButton?.setTitle(context.getString(titleRes))
    }

    /**
     * Visibility is applied in three passes, and later passes override earlier ones: first the
     * editor's config options, then the file type, then the template flag.
     */
    private fun configureButtons() {
        // When the view has no config options, this pass is skipped and the five buttons keep
        // their layout visibility.
        docView.configOptions?.apply {
            setVisibilityOfIds(p(), R.id.save_button)
            setVisibilityOfIds(d(), R.id.save_as_button)
            // Save-to-PDF appears only when both checks return true, while print appears when
            // either m() or n() returns true.
            setVisibilityOfIds(
                docView.z4() && e(),
                R.id.save_pdf_button
            )
            setVisibilityOfIds(h(), R.id.share_button)
            setVisibilityOfIds(m() || n(), R.id.print_button)
        }
        // For example, a PDF adds the split and merge buttons, a spreadsheet loses jump-to-page, a
        // presentation gains show-pages and slideshow, and a document keeps the layout defaults.
        when (fileIconType) {
            FileIconType.PDF -> {
                setVisibilityOf(View.VISIBLE, R.id.split_button, R.id.merge_button)
            }

            FileIconType.EXCEL -> {
                setVisibilityOf(View.GONE, R.id.jump_pages_button)
            }

            FileIconType.PPT -> {
                setVisibilityOfIds(true, R.id.show_tab_pages_button, R.id.slideshow_button)

            }

            FileIconType.DOC -> {
                // documents keep the default set of buttons
            }


            else -> {
                // Any other type, including OTHER for a missing path, hides save, save-as and
                // show-pages.
                setVisibilityOf(View.GONE, R.id.save_button, R.id.save_as_button,R.id.show_tab_pages_button)
            }
        }
        // This pass runs last, so a template never shows rename, shortcut, delete or bookmark,
        // whatever its file type.
        if (isTemplate) {
            setVisibilityOf(
                View.GONE,
                R.id.rename_button,
                R.id.create_short_cut_button,
                R.id.delete_file_button,
                R.id.bookmark_button
            )

        }
    }


}
