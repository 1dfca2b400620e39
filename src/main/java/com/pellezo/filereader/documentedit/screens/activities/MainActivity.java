package com.pellezo.filereader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellezo.filereader.documenteditor.R;

import base.BaseActivity;

import java.io.File;

import app.filebrowser.AllDocumentsFragment;
import app.files.FileUtils;
import app.files.ToastUtils;
import app.ui.ConfirmDialog;
import app.ui.FileDetailDialog;
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import file.actions.FileActionListener;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The home screen: a toolbar over fragment_container, which shows one screen at a time. The file
 * lists' actions (open, share, delete to the recycle bin, rename, bookmark, shortcut) run here.
 */
public class MainActivity extends BaseActivity implements FileActionListener {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Shows the fragment in place of the current one; back returns to the one before. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The scan tool of the tools grid: the camera scanner is not part of the app yet. */
    public void showRequestHelper() {
        ToastUtils.showSingleToast(this, getString(R.string.coming_soon));
    }

    /** The file manager tool of the tools grid: every document, as in the "all" tile. */
    public void refreshLifecycle() {
        showFragment(new AllDocumentsFragment());
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onFileOpen(File file) {
        FileUtils.openFileAtPage(this, file, 0);
    }

    @Override
    public void onFileMove(File file) {
        FileUtils.openFileAtPage(this, file, 0);
    }

    @Override
    public void onFileShare(File file) {
        FileUtils.shareFile(this, file);
    }

    @Override
    public void onFileInfo(File file) {
        new FileDetailDialog(this, file).show();
    }

    @Override
    public void onFileDelete(File file) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.delete);
        dialog.setMessage(getString(R.string.text_delete_file_message, file.getName()));
        dialog.setIconRes(R.drawable.ic_dialog_delete);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                disposables.add(RecycleBinRepository.INSTANCE.moveFileToRecycleBin(MainActivity.this, file));
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void onFileFavorite(File file) {
        FileDatabase.addBookmark(this, file);
    }

    @Override
    public void onFileCopy(File file) {
        FileDatabase.removeBookmark(this, file);
    }

    @Override
    public void onFileRename(File file, String name) {
        disposables.add(FileUtils.renameFileAsync(this, file, name));
    }

    @Override
    public void onFilePrint(File file) {
        // Printing goes through the document engine's PdfPrinter, which is not in the build yet.
    }

    @Override
    public void onCreateShortcut(File file) {
        FileUtils.createShortcut(this, file);
    }
}
