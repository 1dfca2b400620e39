/*
 * Shows a bottom sheet of actions for one file. The constructor styles the window and fills the
 * header with the file's icon, name, date, size, path and bookmark state. It also hides print for
 * ZIP and RAR files, shows merge and split only for PDFs, and routes every button to onClick.
 * onClick forwards most actions to the FileActionListener and then closes the sheet. Rename,
 * details, bookmark and copy keep it open and handle their work here. Copy runs through
 * FileUtils.chooseSaveLocation: its start callback registers a disposable and shows a loading
 * dialog, and its completion shows a toast and dismisses. dismiss clears those disposables and
 * hides the loading dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads2.AdUnitIds;
import app.ads3.AdManager;
import app.animation.OperationCallback;
import app.files.FileUtils;
import app.files.ToastUtils;
import com.bumptech.glide.Glide;
import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pellezo.filereader.documentedit.view.widget.BookmarkImageView;
import com.pellezo.filereader.documenteditor.R;
import devtools.ToolType;

import java.io.File;

public class MoreFileDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    /**
     * onClick returns at once while this is null, so no button works without a listener, including
     * rename, copy and bookmark.
     */
    public FileActionListener listener;
    public File file;
    public BookmarkImageView bookmarkView;
    /**
     * Collects the disposables handed over by copy operations; clear in dismiss disposes them and
     * leaves the container reusable.
     */
    public io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Created on first use by showLoading(true) and reused afterwards.
     */
    public LoadingDialog loadingDialog;

    public MoreFileDialog(@NonNull Activity context, File file, FileActionListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_bottom_more_file);

        this.activity = context;
        this.file = file;
        Window window = getWindow();
        // The window is used without a null check, unlike in the other bottom dialogs.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        window.setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.listener = listener;
        // bindFile looks up views, so it has to run after setContentView above.
        bindFile(file);

        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_rename).setOnClickListener(this);
        findViewById(R.id.btn_print).setOnClickListener(this);
        findViewById(R.id.btn_create_sc).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_detail).setOnClickListener(this);
        findViewById(R.id.btn_convert).setOnClickListener(this);
        findViewById(R.id.btn_split).setOnClickListener(this);
        findViewById(R.id.btn_merge).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.imv_item_item_file__bookmark).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);

        AdManager.instance.updateAdState(getContext(), AdUnitIds.INSTANCE.getBannerSixth());
    }

    /**
     * Does nothing without a file. A confirmed new name closes this sheet, then passes the
     * original file and the new name to the listener.
     */
    public final void showRenameDialog() {
        if (file == null)
            return;

        RenameDialog renameDialog = new RenameDialog(getContext(), file.getName());
        renameDialog.setListener(new RenameDialog.Listener() {
            @Override
            public void onRenamed(String newName) {
                dismiss();
                if (listener != null)
                    listener.onRename(file, newName);
            }

            @Override
            public boolean isNameAvailable(String name) {
                // A name counts as available only when FileUtils.siblingFile(file, name) does not
                // exist on disk.
                File targetFile = FileUtils.siblingFile(file, name);
                return !targetFile.exists();
            }
        });
        renameDialog.show();
    }

    public final void bindFile(File file) {
        ImageView imvIcon = findViewById(R.id.imv_item_file__file);

        // Images get a center-cropped Glide thumbnail with a placeholder while loading; every
        // other type shows its type's icon resource.
        FileIconType iconType = FileUtils.detectFileType(file);
        switch (iconType) {
            case IMAGE:
                Glide.with(getContext())
                        .load(file.getAbsolutePath())
                        .centerCrop()
                        .placeholder(R.drawable.ic_image_item)
                        .into(imvIcon);
                break;

            default:
                imvIcon.setImageResource(iconType.iconRes);
                break;
        }


        TextView txvTitle = findViewById(R.id.txv_item_item_file__title);
        txvTitle.setText(file.getName());

        // Print is hidden for ZIP and RAR archives and visible for all other types.
        findViewById(R.id.btn_print).setVisibility(
                iconType == FileIconType.ZIP || iconType == FileIconType.RAR ? View.GONE : View
                        .VISIBLE);

        findViewById(R.id.btn_merge).setVisibility(
                iconType == FileIconType.PDF ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_split).setVisibility(
                iconType == FileIconType.PDF ? View.VISIBLE : View.GONE);

        TextView txvDate = findViewById(R.id.txt_item_item_file___date);
        txvDate.setText(FileUtils.formatModifiedDate(file));

        TextView txvSize = findViewById(R.id.txt_item_item_file___size);
        txvSize.setText(FileUtils.formatFileSize(file.length()));

        TextView txvPath = findViewById(R.id.tvPath);
        txvPath.setText(file.getAbsolutePath());

        bookmarkView = findViewById(R.id.imv_item_item_file__bookmark);
        // The bookmark state is read from FileDatabase using the file's absolute path.
        boolean bookmarked = FileDatabase.isBookmarked(file.getAbsolutePath());
        bookmarkView.setBookmark(bookmarked);
    }

    public final void showLoading(boolean show) {
        // Showing is skipped when the dialog is already visible. Otherwise the existing loading
        // dialog is reused or one is created.
        if (show) {
            if (loadingDialog != null && loadingDialog.isShowing())
                return;

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // Khi hiển thị dialog từ activity, cần kiểm tra activity có đang bị hủy không; nếu có thì không dismiss
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Disposes any copy operation registered through onStart and hides the loading dialog
        // before this window closes. onComplete also ends up here after a copy.
        disposables.clear();
        showLoading(false);
        super.dismiss();
    }

    /**
     * The current state is read from the database rather than the icon, then flipped and written
     * back. For example, a bookmarked file is removed, its icon shows false, and the listener
     * receives onBookmarkChanged(file, false).
     */
    public final void toggleBookmark() {
        if (file == null || bookmarkView == null)
            return;

        boolean bookmarked = !FileDatabase.isBookmarked(file.getAbsolutePath());
        if (bookmarked) {
            FileDatabase.addBookmark(getContext(), file);
        } else {
            FileDatabase.removeBookmark(getContext(), file);
        }
        bookmarkView.setBookmark(bookmarked);
        if (listener != null)
            listener.onBookmarkChanged(file, bookmarked);
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;

        // Cases that return keep the sheet open (copy, rename, details, bookmark). Cases that
        // break fall through to dismiss below, and a tap on root only dismisses.
        switch (v.getId()) {
            case R.id.btn_copy:
                copyFile();
                return;

            case R.id.btn_open:
                listener.open();
                break;

            case R.id.btn_delete:
                listener.onDelete();
                break;
            case R.id.btn_rename:
                showRenameDialog();
                return;
            case R.id.btn_share:
                listener.onShare();
                break;
            case R.id.btn_detail:
                // The details dialog opens on top while this sheet stays visible.
                FileDetailDialog dialog = new FileDetailDialog(getContext(), file);
                dialog.show();
                return;
            case R.id.imv_item_item_file__bookmark:
                toggleBookmark();
                return;

            case R.id.btn_convert:
                // Convert, merge and split open the tools screen with this file and then close the
                // sheet.
                DevelopmentToolsActivity.launchWithFile(getContext(), ToolType.CONVERT, file);
                break;
            case R.id.btn_merge:
                DevelopmentToolsActivity.launchWithFile(getContext(), ToolType.MERGE, file);
                break;
            case R.id.btn_split:
                DevelopmentToolsActivity.launchWithFile(getContext(), ToolType.SPLIT, file);
                break;
            case R.id.btn_print:
                listener.onPrint();
                break;
            case R.id.btn_create_sc:
                listener.onCreateShortcut();
                break;

            case R.id.root:
                break;
        }
        dismiss();
    }

    public interface FileActionListener {
        void onShare();

        void onPrint();

        void onCreateShortcut();

        void onBookmarkChanged(File file, boolean bookmarked);

        void onRename(File file, String newName);

        void onDelete();

        void open();
    }

    /**
     * The callback's onStart registers the work and shows loading. onComplete shows a success or
     * error toast and dismisses.
     */
    public final void copyFile() {
        FileUtils.chooseSaveLocation(activity, file, new OperationCallback() {
            @Override
            public void onComplete(boolean success) {
                // The success flag picks between the copy success and copy error strings. The
                // dismiss that follows also hides the loading dialog.
                ToastUtils.showSingleToast(getContext(), getContext().getString(success ? R.string.text_copy_success : R.string.text_error_copy));
                dismiss();
            }

            @Override
            public void onStart(io.reactivex.rxjava3.disposables.Disposable disposable) {
                disposables.add(disposable);
                showLoading(true);
            }
        });
    }
}
