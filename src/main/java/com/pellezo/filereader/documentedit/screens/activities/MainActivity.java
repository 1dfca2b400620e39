package com.pellezo.filereader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.artifex.sonui.editor.PdfPrinter;
import com.pellezo.filereader.documenteditor.R;

import base.BaseActivity;

import java.io.File;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pellezo.filereader.documentedit.repository.FileRepository;

import app.animation.AdGate;
import app.animation.CameraPermission;
import app.filebrowser.AllDocumentsFragment;
import app.filebrowser.BookmarkFragment;
import app.filebrowser.FileHomeFragment;
import app.filebrowser.RecentFragment;
import app.files.FileUtils;
import app.ui.ConfirmDialog;
import app.ui.FileDetailDialog;
import com.pellezo.filereader.documentedit.repository.RecycleBinRepository;
import com.pellezo.filereader.documentedit.repository.db.FileDatabase;
import com.pellezo.filereader.documentedit.widget.QuickWidgetProvider;
import file.actions.FileActionListener;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The home screen: a toolbar over fragment_container, which shows one screen at a time. The file
 * lists' actions (open, share, delete to the recycle bin, rename, bookmark, shortcut) run here.
 */
public class MainActivity extends BaseActivity implements FileActionListener {
    private static final String TAB_TAG = "main_tab";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final FileRepository.ChangeListener scanListener = this::onFilesScanned;
    private CameraPermission requestHelper;
    private PdfPrinter pdfPrinter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setOnItemSelectedListener(item -> showTab(item.getItemId()));
        ((MaterialToolbar) findViewById(R.id.lnl_main_root_toolbar)).setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menuSettings) SettingsActivity.start(this);
            return true;
        });
        if (savedInstanceState == null) showStartScreen();
        FileRepository.getInstance().addListener(scanListener);
        // A document shared to the shortcut or print target arrives as a path under these keys.
        String shortcutPath = getIntent().getStringExtra("createShortcutFile");
        if (savedInstanceState == null && shortcutPath != null) onCreateShortcut(new File(shortcutPath));
        String printPath = getIntent().getStringExtra("printFile");
        if (savedInstanceState == null && printPath != null) onFilePrint(new File(printPath));
        if (savedInstanceState == null) AdGate.showAdOnce(this);
    }

    /**
     * The first screen: the tab a widget button names (search opens the recently added list, which
     * searches; tools are on the home tab), else the home tab.
     */
    protected void showStartScreen() {
        String action = String.valueOf(getIntent().getAction());
        if (action.equals(QuickWidgetProvider.searchAction)) ListAddedRecentlyActivity.start(this, null);
        BottomNavigationView bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setSelectedItemId(action.equals(QuickWidgetProvider.recentAction) ? R.id.menuRecent
                : action.equals(QuickWidgetProvider.bookmarkAction) ? R.id.menuBookmark : R.id.menuHome);
    }

    /** A single file list in place of the tabs, as the lists of the app's own folders show. */
    protected void showList(Fragment list) {
        findViewById(R.id.bottomBar).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, list).commit();
    }

    /** The bottom bar's tabs: home, recent documents, bookmarks; each starts a fresh back stack. */
    private boolean showTab(int itemId) {
        Fragment tab = itemId == R.id.menuRecent ? new RecentFragment()
                : itemId == R.id.menuBookmark ? new BookmarkFragment() : new FileHomeFragment();
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, tab, TAB_TAG).commit();
        return true;
    }

    /** A finished storage scan updates the home tiles' counts and the open file list. */
    private void onFilesScanned() {
        Fragment tab = getSupportFragmentManager().findFragmentByTag(TAB_TAG);
        if (tab instanceof FileHomeFragment) {
            ((FileHomeFragment) tab).updateFileSizes();
            ((FileHomeFragment) tab).refreshAllFragments();
        }
    }

    /** Shows the fragment in place of the current one; back returns to the one before. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The scan tool of the tools grid: the scan modes' picker, camera or gallery. */
    public void showRequestHelper() {
        if (requestHelper == null) requestHelper = new CameraPermission(this);
        requestHelper.showSourcePicker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestHelper != null) requestHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The file manager tool of the tools grid: every document, as in the "all" tile. */
    public void refreshLifecycle() {
        showFragment(new AllDocumentsFragment());
    }

    @Override
    protected void onDestroy() {
        FileRepository.getInstance().removeListener(scanListener);
        disposables.clear();
        if (pdfPrinter != null) pdfPrinter.disposeSubscription();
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
        if (pdfPrinter != null) pdfPrinter.disposeSubscription();
        pdfPrinter = PdfPrinter.create(this, file).start(null);
    }

    @Override
    public void onCreateShortcut(File file) {
        FileUtils.createShortcut(this, file);
    }
}
