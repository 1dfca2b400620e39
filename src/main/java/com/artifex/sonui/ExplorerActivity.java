/*
 * Runs the document explorer screen: after a storage-permission check it builds the layout, lists
 * storage roots and folder contents, shows grids of recent files, new documents and templates, and
 * opens a preview panel with file actions. showMode switches between the panels and records the
 * chosen mode (1 storage, 2 recent, 3 create), which back handling, preview exit and resume logic
 * read later. Browsing rests on the static currentFolder and the currentPath list. Clicks and
 * breadcrumbs set them and post refreshRunnable, which lists the folder asynchronously, sorts it
 * with sortCompare into filteredFiles and applies the search filter. The static helpers forward to
 * instance members so anonymous listeners and companion classes can reach them. Viewer, slideshow
 * and print launches pass state through intent extras, SessionHolder or StringFormatter.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.supportv1.v7.widget.RecyclerView;
import android.supportv1.v7.widget.k0_2;
import android.supportv1.v7.widget.r0_2;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.artifex.solib.ConfigOptions;
import com.artifex.solib.FileUtils;
import com.artifex.sonui.editor.DocumentSession;
import com.artifex.sonui.editor.SOEditText;
import com.artifex.sonui.editor.SOTextView;
import com.artifex.sonui.editor.SessionHolder;
import com.artifex.sonui.editor.SlideShowActivity;
import com.artifex.sonui.editor.ToolbarButton;
import com.artifex.sonui.editor.StringFormatter;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.pageview.BaseActivity;
import app.pageview.EditorActionListener;
import app.pageview.EditorState;
import app.pageview.FileState;
import app.pageview.FileStateStore;
import resources.ResourceIds;
import screen.ScreenSetup;

/**
 * Nearly every view field stays null until setupLayout runs, so methods that touch views depend on
 * the storage permission having been granted first.
 */
@SuppressWarnings("EmptyMethod")
public class ExplorerActivity extends BaseActivity
    {
    /**
     * Read by sortCompare: 2 sorts by name descending, 3 and 4 by date, 5 and 6 by extension, 7
     * and 8 by size. 1 and any other value sort by name ascending.
     */
    public int sortOrder = 1;
    /**
     * List of the current folder or of the roots; rows are filled through fileAdapter, never
     * directly.
     */
    public FileListView fileListView;
    /**
     * Holds one ItemHolder per visible row. refreshRunnable, the search-clear handler, the search
     * watcher and filterFiles empty it and refill it.
     */
    public FileListAdapter fileAdapter;
    /**
     * Static, so it is shared by every instance and outlives one. null means the root list is
     * shown, and setupLayout resets it for that reason.
     */
    public static DocumentEntry currentFolder;
    /**
     * Folders from the root down to currentFolder, one per breadcrumb after the storage button. A
     * breadcrumb click cuts it back to the clicked entry.
     */
    public List<DocumentEntry> currentPath = new ArrayList<>();
    /**
     * Rebuilt by loadRootFolders on each refresh at the root. It stays null until the first root
     * refresh, which is why the search-clear paths check it.
     */
    public List<DocumentEntry> rootFolders;
    /**
     * Set at the start of setupLayout; resumeExplorer restores panels or refreshes only after this
     * is true.
     */
    public boolean initialized = false;
    /**
     * True while a folder listing is in flight. refreshRunnable returns early while it is set, so
     * listings never overlap.
     */
    public boolean loading = false;
    public SOTextView pageCounter;
    public ToolbarButton copyButton;
    public ToolbarButton deleteButton;
    public ToolbarButton printButton;
    public ToolbarButton renameButton;
    public ToolbarButton shareButton;
    public ToolbarButton presentButton;
    /**
     * Index 0 is the storage-root button and the last one is the current folder, so size - 2 is
     * the parent used by back navigation.
     */
    public ArrayList<Button> breadcrumbButtons = new ArrayList<Button>();
    public SOTextView noDocumentsView;
    public SOTextView noRecentView;
    public RecyclerView previewPager;
    public ConfigOptions config;

    /**
     * Buttons that share the preview toolbar row. buildToolbarList refills it, and
     * layoutToolbarWeights sizes the row from its count.
     */
    public ArrayList<ToolbarButton> toolbarButtons;
    /**
     * Set true in setupLayout; when true, applyResponsiveLayout compacts the toolbar buttons on
     * phones and expands them otherwise.
     */
    public boolean toolbarCompact = false;
    /**
     * Layout mode chosen by ToolbarButton.findLayoutMode for the current button set.
     */
    public int toolbarLayoutId = 0;

    public CreateGridView recentGrid;
    public GridAdapter recentAdapter;

    /**
     * Last panel chosen through showMode for modes 1 to 3. Mode 4 never overwrites it, so leaving
     * a preview returns to the panel it was opened from.
     */
    public int mode;

    /**
     * Created in setupLayout on the thread running it, so posted refreshes run on that thread's
     * looper; postRefresh does nothing while it is null.
     */
    public Handler handler;
    public Runnable refreshRunnable;

    /**
     * Directories and supported files of the current folder, already sorted, before the search
     * term is applied. filterFiles rebuilds the visible list from it.
     */
    public ArrayList<DocumentEntry> filteredFiles = new ArrayList<>();
    public SortMenu sortMenu;
    /**
     * The folder listed by the last successful refresh. When the next refresh lists the same
     * folder, the scroll position is kept instead of jumping to the top.
     */
    public DocumentEntry pendingFile = null;
    public SOEditText searchInput;
    public boolean showLocalFiles = true;
    /**
     * Blocks handleFileClick from starting a second access check or fetch until the first one's
     * callback clears it.
     */
    public boolean busy = false;

    /**
     * Filled by initTemplates with six create-new entries and shown in the create grid.
     */
    public static final TemplateEntry[] createItems = new TemplateEntry[6];
    /**
     * Filled by initTemplates with twelve template entries and shown in the templates grid.
     */
    public static final TemplateEntry[] templateItems = new TemplateEntry[12];
    /**
     * The entry shown in the preview panel; the preview toolbar actions (copy, delete, share,
     * rename, print) work on it.
     */
    public DocumentEntry previewFile = null;
    /**
     * Set when a slideshow is started from the preview. While set, page-counter updates are
     * ignored, and resumeExplorer uses it to restore the previous panel.
     */
    public boolean previewBusy = false;

    /**
     * Created once on demand, added to the search box by attachSearchWatcher and removed in
     * onPause.
     */
    public TextWatcher searchWatcher = null;

    /**
     * Replaces the toolbar list on each call (from setupLayout and from every resume). Copy,
     * delete, rename and present are always added; share and print are added only when they exist
     * in the layout and the configuration enables them.
     */
    public final void buildToolbarList()
        {
        toolbarButtons = new ArrayList<ToolbarButton>();
        toolbarButtons.add(copyButton);
        toolbarButtons.add(deleteButton);
        toolbarButtons.add(renameButton);
        toolbarButtons.add(presentButton);

        // A hidden button is set to GONE and left out of the list, so it takes no space and no
        // weight in the row.
        if (shareButton != null)
            {
            if (config.isShareEnabled())
                {
                shareButton.setVisibility(View.VISIBLE);
                toolbarButtons.add(shareButton);
                }
            else
                {
                shareButton.setVisibility(View.GONE);
                }
            }

        if (printButton != null)
            {
            // Print is offered if either normal or secure printing is enabled; it is hidden only
            // when both are off.
            if (config.isPrintingEnabled() || config.isSecurePrintingEnabled())
                {
                printButton.setVisibility(View.VISIBLE);
                toolbarButtons.add(printButton);
                }
            else
                {
                printButton.setVisibility(View.GONE);
                }
            }
        }

    // update the toolbar buttons
    public final void layoutToolbarWeights()
        {
        // The count is taken before any use so that the row's weight sum matches the buttons laid
        // out. For example, all six buttons give a weight sum of 6, and with share and print
        // disabled it is 4.
        int count = toolbarButtons.size();
        // A layout mode is first chosen from the whole set and then applied to every button, so
        // all buttons use the same mode.
        toolbarLayoutId = ToolbarButton.findLayoutMode(toolbarButtons.toArray(new ToolbarButton[count]));
        ToolbarButton.setLayoutMode(toolbarLayoutId, toolbarButtons.toArray(new ToolbarButton[toolbarButtons.size()]));

        LinearLayout layout = (LinearLayout) findViewById(ResourceIds.id("box5"));
        layout.setWeightSum(count);
        }

    /**
     * Builds the root list in display order: My Documents first, then the app's private folder,
     * then device locations, then the cloud roots. A new list replaces the old one on each call.
     */
    public final void loadRootFolders()
        {
        rootFolders = new ArrayList<DocumentEntry>();

        // My documents
        LocalFolderEntry myDoc = new LocalFolderEntry(FileUtils.getMyDocsDir(this).getAbsolutePath(), getString(ResourceIds.string("sodk_editor_my_documents")));
        // My Documents is always present, since setupLayout creates the folder if it is missing.
        rootFolders.add(myDoc);

        // documents in the app's private files folder
        if (showLocalFiles)
            {
            // The private files folder is offered only when it holds at least one visible
            // supported document.
            File ours = getFilesDir();
            if (ours.exists())
                {
                // Only the folder's top level is scanned; subfolders are not searched.
                File[] files = ours.listFiles(new FileFilter()
                    {
                    @Override
                    public boolean accept(File file)
                        {
                        String name = file.getName();
                        // Names starting with a dot are rejected before the type check, so
                        // ".notes.docx" is skipped even if its type is supported.
                        if (name.startsWith("."))
                            return false;
                        if (StringFormatter.isSupportedFile(ExplorerActivity.this, name))
                            return true;
                        return false;
                        }
                    });
                // listFiles can return null when the folder cannot be read, which is treated the
                // same as an empty folder.
                if (files != null && files.length > 0)
                    {
                    DocumentEntry localFiles = new LocalFolderEntry(ours.getAbsolutePath(), getString(ResourceIds.string("sodk_editor_my_documents2")));
                    rootFolders.add(localFiles);
                    }
                }
            }

        // device storage locations
        if (FileUtils.showDeviceStorage(this))
            {
            // Download
            LocalFolderEntry file = new LocalFolderEntry(StringFormatter.getDownloadDir(this).getAbsolutePath(),
                    getString(ResourceIds.string("sodk_editor_download")));
            // Download and the storage root are added only when FileUtils.showDeviceStorage allows
            // device storage for this context.
            rootFolders.add(file);

            // all files
            file = new LocalFolderEntry(StringFormatter.getStorageRoot(this).getAbsolutePath(),
                    getString(ResourceIds.string("sodk_editor_all")));
            rootFolders.add(file);

            // SD Card
            String sdPath = StringFormatter.getSdCardPath(this);
            // A null SD card path means no card root is added.
            if (sdPath != null)
                {
                file = new LocalFolderEntry(sdPath, "SD Card");
                rootFolders.add(file);
                }
            }

        // Google Drive
        DocumentEntry driveFile = CloudFolders.createGoogleDrive("root", "Google Drive",
                true, true);
        // Each cloud factory may return null, and only non-null roots are added. The order here is
        // the order shown in the list.
        if (driveFile != null)
            rootFolders.add(driveFile);

        // Box
        driveFile = CloudFolders.createBox("0", "Box",
                true, true);
        if (driveFile != null)
            rootFolders.add(driveFile);

        // Dropbox
        driveFile = CloudFolders.createDropbox("/", "Dropbox",
                true, true);
        if (driveFile != null)
            rootFolders.add(driveFile);
        }

    /**
     * The static forwarders below each read, write or call exactly one instance member of the
     * given activity. Anonymous classes and companion classes use them to reach this activity's
     * state.
     */
    public static boolean isLoading(ExplorerActivity activity)
    {
        return activity.loading;
    }

    /**
     * Returns the value just assigned, like the other set helpers below.
     */
    public static boolean setLoading(ExplorerActivity activity, boolean tf)
    {
        return activity.loading = tf;
    }

    public static SOTextView getNoDocumentsView(ExplorerActivity activity)
    {
        return activity.noDocumentsView;
    }

    public static void loadRoots(ExplorerActivity activity)
    {
        activity.loadRootFolders();
    }

    public static FileListAdapter getFileAdapter(ExplorerActivity activity)
    {
        return activity.fileAdapter;
    }

    public static void rebuildBreadcrumbs(ExplorerActivity activity)
    {
        activity.rebuildNamesBar();
    }

    public static void applyFilter(ExplorerActivity activity)
    {
        activity.filterFiles();
    }

    public static DocumentEntry getPendingFile(ExplorerActivity activity)
    {
        return activity.pendingFile;
    }

    public static void scheduleRefresh(ExplorerActivity activity)
    {
        activity.postRefresh();
    }

    /**
     * Static and not tied to an instance: the folder change is seen by every user of
     * getCurrentFolder until it is changed again.
     */
    public static DocumentEntry setCurrentFolder(DocumentEntry folder)
    {
        currentFolder =  folder;
        return currentFolder;
    }

    public static DocumentEntry setPendingFile(ExplorerActivity activity, DocumentEntry entry)
    {
        return activity.pendingFile = entry;
    }

    public static FileListView getFileListView(ExplorerActivity activity)
    {
        return activity.fileListView;
    }

    /**
     * Used as the comparator body when refreshRunnable sorts a listing.
     */
    public static int compareFiles(ExplorerActivity explorerActivity, DocumentEntry a, DocumentEntry b)
    {
        return explorerActivity.sortCompare(a, b);
    }

    public static DocumentEntry getCurrentFolder()
    {
        return currentFolder;
    }

    public static SOEditText getSearchInput(ExplorerActivity activity)
    {
        return activity.searchInput;
    }

    public static Runnable getRefreshRunnable(ExplorerActivity activity)
    {
        return activity.refreshRunnable;
    }

    public static Handler getHandler(ExplorerActivity activity)
    {
        return activity.handler;
    }

    /**
     * Moves up one folder by clicking the parent breadcrumb; does nothing at the root.
     */
    public static void clickPreviousButton(ExplorerActivity activity)
    {
        activity.clickBreadcrumbBack();
    }

    public static void copyOrMoveFile(ExplorerActivity activity, DocumentEntry f1, DocumentEntry f2)
    {
        activity.moveOrCopyFile(f1, f2);
    }

    public static void exportFile(ExplorerActivity activity, DocumentEntry entry, String newName, ItemCallback callback)
    {
        activity.saveFileLocally(entry, newName, callback);
    }

    public static void onFileItemClick(ExplorerActivity activity, ListView listView, View view, int position, long id)
    {
        activity.handleFileClick(listView, view, position, id);
    }

    public static boolean setBusy(ExplorerActivity activity, boolean tf)
    {
        return activity.busy = tf;
    }

    public static DocumentEntry getPreviewFile(ExplorerActivity activity)
    {
        return activity.previewFile;
    }

    public static ToolbarButton getRenameButton(ExplorerActivity activity)
    {
        return activity.renameButton;
    }

    public static ToolbarButton getDeleteButton(ExplorerActivity activity)
    {
        return activity.deleteButton;
    }

    public static ToolbarButton getCopyButton(ExplorerActivity activity)
    {
        return activity.copyButton;
    }

    public static void openSlideshowFor(ExplorerActivity explorerActivity, DocumentSession slideshow, int page, DocumentEntry entry)
    {
        explorerActivity.startSlideshow(slideshow, page, entry);
    }

    public static boolean setPreviewBusy(ExplorerActivity activity, boolean tf)
    {
        return activity.previewBusy = tf;
    }

    public static RecyclerView getPreviewPager(ExplorerActivity activity)
    {
        return activity.previewPager;
    }

    public static boolean isPreviewBusy(ExplorerActivity activity)
    {
        return activity.previewBusy;
    }

    public static SortMenu getSortMenu(ExplorerActivity activity)
    {
        return activity.sortMenu;
    }

    public static ToolbarButton getPrintButton(ExplorerActivity activity)
    {
        return activity.printButton;
    }

    public static ToolbarButton getShareButton(ExplorerActivity activity)
    {
        return activity.shareButton;
    }

    public static ToolbarButton getPresentButton(ExplorerActivity activity)
    {
        return activity.presentButton;
    }

    public static void openTemplate(ExplorerActivity activity, TemplateEntry template)
    {
        activity.openTemplateFile(template);
    }

    public static void showPreviewFile(ExplorerActivity activity, DocumentEntry entry)
    {
        activity.showPreview(entry);
    }

    public static void shareFile(ExplorerActivity explorerActivity, DocumentEntry entry)
    {
        explorerActivity.shareFileIntent(entry);
    }

    public static void showPanelFromMode(ExplorerActivity activity, int mode)
    {
        activity.showPanel(mode);
    }

    public static String getSearchText(ExplorerActivity activity)
    {
        return activity.readSearchText();
    }

    public static int getMode(ExplorerActivity activity)
    {
        return activity.mode;
    }

    public static void showRenameDialogFor(ExplorerActivity activity, DocumentEntry entry, boolean b)
    {
        activity.showRenameDialog(entry, b);
    }

    public static GridAdapter getRecentAdapter(ExplorerActivity activity)
    {
        return activity.recentAdapter;
    }

    public static void setupViews(ExplorerActivity activity)
    {
        activity.setupLayout();
    }

    public static void layoutToolbar(ExplorerActivity activity)
    {
        activity.layoutToolbarWeights();
    }

    public static boolean isToolbarCompact(ExplorerActivity activity)
    {
        return activity.toolbarCompact;
    }

    public static void showMenuPanel(ExplorerActivity activity)
    {
        activity.showMenuPanelAnimated();
    }

    public static void hideMenuPanel(ExplorerActivity activity)
    {
        activity.hideMenuPanelAnimated();
    }

    // turns a search term into a regular expression; '*' matches anything,
    // and a term without '*' matches anywhere in the name
    public static String globToRegex(String glob)
    {
        // True when the term contains '*' anywhere, not only at the start. In that case the
        // pattern is not wrapped in ".*", and String.matches must then match the whole name.
        boolean leadingStar = glob.contains("*");
        // Built one character at a time; every regex metacharacter handled below is escaped so it
        // matches literally.
        String regex = "";

        for (int i = 0; i < glob.length(); i++)
        {
            char c = glob.charAt(i);

            regex = switch (c)
            {
                // Each '*' becomes ".*". For example, "*.pdf" gives ".*\.pdf", which matches
                // "notes.pdf" but not "notes.pdf.bak".
                case '*' -> regex + ".*";
                // A backslash becomes an escaped backslash, so it matches one literal backslash in
                // the name.
                case '\\' -> regex + "\\\\";
                // These characters are escaped, so "a?b" matches a literal question mark rather
                // than an optional character.
                case '?', '.', '+', '[', '{', '}', '(', ')', '^', '$', '|', '/' -> regex + "\\" + c;
                default -> regex + c;
            };
        }
        // A term without '*' matches anywhere in the name. For example, "rep" becomes ".*rep.*"
        // and matches "report.docx".
        if (!leadingStar)
            regex = ".*" + regex + ".*";

        return regex;
    }

    /**
     * Posts the refresh instead of running it, so it runs after the current callback returns. It
     * is a no-op until setupLayout has created the handler.
     */
    public final void postRefresh()
    {
        if (handler != null)
            handler.post(refreshRunnable);
    }

    /**
     * Reloads recent entries from the store, which also prunes invalid ones, and swaps in a new
     * adapter. recentGrid must already exist, so this only works after setupLayout.
     */
    public final void refreshRecent()
    {
        // update recent files list
        TemplateEntry[] recentItems = loadRecentEntries();

        // create grid adapter
        int defaultColor = ResourceIds.color("sodk_filegrid_default_text");
        // The value obtained for the color resource id is passed to the adapter as the grid's text
        // color.
        int textColor = t.a_2.b(getBaseContext(), defaultColor);
        recentAdapter = new GridAdapter(getBaseContext(), recentItems, textColor);
        recentGrid.setAdapter(recentAdapter);

        // The "no recent documents" message appears exactly when the pruned list is empty.
        if (recentItems.length == 0)
            noRecentView.setVisibility(View.VISIBLE);
        else
            noRecentView.setVisibility(View.GONE);
    }

    /**
     * Returns the path unchanged. It is the only path mapping applied before sharing, and it is
     * non-final, so a subclass can override it.
     */
    public String transformPath(String path) {
        return path;
    }

    /**
     * The layout is built at once only if write-storage permission is already granted. Otherwise a
     * permission listener is registered and the request is issued with request code 1, and the
     * method returns without building anything.
     */
    public void checkStoragePermission()
        {
        int permission = t.a_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED)
            {
            // Registered before the request is issued, so the listener is in place when the result
            // arrives.
            BaseActivity.setPermissionListener(new ExplorerActivity$PermissionListener(this ,this));
            String[] PERMISSIONS_STORAGE =
            {
                "android.permission.WRITE_EXTERNAL_STORAGE"
            };
            s.a_2.g(this,
                    PERMISSIONS_STORAGE,
                    1
            );
            // Returning here leaves every view field null until setupLayout runs later.
            return;
            }

        setupLayout();
        }

    /**
     * Runs once from onCreate. config is read before the permission check because setupLayout
     * calls buildToolbarList, which reads it.
     */
    public  void initialize()
        {
        // ViewerActivity's static state is reset before any viewer launch from this screen.
        ViewerActivity.reset();
        config = ConfigOptions.getInstance();

        Bundle bundle = getIntent().getExtras();

        // May build the full layout synchronously, or only request permission and defer the build.
        checkStoragePermission();

        ScreenSetup.apply(this,true);
        }

    public final void showUserGuide(String guidePath)
        {
        // extractAsset returns null when the asset cannot be extracted; the guide path is then
        // added to the error text.
        String filePath = FileUtils.extractAsset(getBaseContext(), guidePath);
        if (filePath != null)
            {
            // Guides open at start page 1, the same page openTemplateFile uses.
            openFileViewer(filePath, 1);
            }
        else
            {
            StringFormatter.showMessage(ExplorerActivity.this, "", getString(ResourceIds.string("sodk_editor_error_opening")) + guidePath);
            }
        }

    public void onClickCreateNew(View view)
        {
        // The slide-out menu is closed before the panel changes; on tablets hideMenuPanelAnimated
        // leaves the menu itself visible.
        hideMenuPanelAnimated();
        showPanel(3);
        }

    public void onClickUserGuide(View view)
        {
        showUserGuide(getString(ResourceIds.string("USER_GUIDE")));
        }

    public void onClickGettingStarted(View view)
        {
        showUserGuide(getString(ResourceIds.string("GETTING_STARTED")));
        }

    public void onClickRecent(View view)
        {
        hideMenuPanelAnimated();
        // Recent entries are reloaded here, and showMode reloads them again when mode 2 is
        // entered.
        refreshRecent();
        showPanel(2);
        }

    public void onClickStorage(View view)
        {
        hideMenuPanelAnimated();
        // showPanel(1) already posts a refresh, so the refresh below is queued behind it.
        showPanel(1);
        postRefresh();
        }

    public void onClickRestorePurchase(View view)
        {

        }

    public void onClickSupport(View view)
        {
        // Starts with the InvocationTargetException text because that catch block leaves msg
        // unchanged.
        String msg = "onClickSupport: InvocationTargetException";
        try {
            // The static show(Activity) method is found and called by reflection, so a missing or
            // changed signature shows up at run time.
            Method show = SupportHelper.class.getMethod("show", Activity.class);
            show.invoke(null, (Activity)this);
            // On success nothing is logged. Every handled failure falls through to one log line
            // naming the exception type.
            return;
        }
        catch (LinkageError e) {
            msg = "onClickSupport:  LinkageError";
        }
        catch (NoSuchMethodException e) {
            msg = "onClickSupport: NoSuchMethodException"; }
        catch (SecurityException e) {
            msg = "onClickSupport: SecurityException";}
        catch (IllegalAccessException e) {
            msg = "onClickSupport: IllegalAccessException";}
        catch(InvocationTargetException e) {
            // do nothing
        }

        Log.e("ExplorerActivity", msg);
        }

    public void onClickBuyPro(View view)
        {

        }

    public void onClickSubscribeYear(View view)
    {

    }

    public void onClickSubscribeMonth(View view)
    {

    }

    /**
     * Never returns null: a missing search box or null text both yield "", so callers can call
     * isEmpty directly.
     */
    public final String readSearchText()
    {
        String term = "";
        boolean haveSearchInput = searchInput != null;
        if (haveSearchInput)
        {
            haveSearchInput = searchInput.getText() != null;
            if (haveSearchInput)
            {
                term = searchInput.getText().toString();
            }
        }
        return term;
    }

    /**
     * Case-insensitive: both the name and the term are lower-cased before the glob is turned into
     * a regex.
     */
    public final boolean matchesSearch(DocumentEntry entry)
    {
        boolean found = false;
        String searchTerm = readSearchText();
        // An empty term lets every entry through.
        if (! searchTerm.isEmpty())
        {
            String entryName = entry.getName().toLowerCase();
            searchTerm = searchTerm.toLowerCase();
            String regex = globToRegex(searchTerm);
            // String.matches needs the whole name to match. For example, term "Rep" becomes
            // ".*rep.*" and matches "report.docx", and "*.XLSX" matches "budget.xlsx".
            found = entryName.matches(regex);
        }
        else
            found = true;

        return found;
    }

    public void onClickMenuCover(View v)
    {
        hideMenuPanelAnimated();
    }
    // back button
    @Override
    public void onBackPressed()
    {
        // if previewing
        View v = findViewById(ResourceIds.id("preview_panel"));
        // Back first leaves a preview. The adapter is paused and closed before the panel switch,
        // and showPanel(mode) restores the panel that was open before the preview.
        if (v.getVisibility() == View.VISIBLE)
        {
            PreviewAdapter adapter = (PreviewAdapter)previewPager.getAdapter();
            adapter.pause();
            adapter.close();
            showPanel(mode);
            return;
        }

        // or if the panel is showing (when min size)
        View pv = findViewById(ResourceIds.id("menu_panel"));
        // On phones the menu is a dismissible overlay. On tablets it stays visible, so back does
        // not close it.
        if (StringFormatter.isPhone(this))
        {
            if (pv.getVisibility() == View.VISIBLE)
            {
                hideMenuPanelAnimated();
                return;
            }
        }

        // or if browsing filesystem
        View mainView = findViewById(ResourceIds.id("storage_panel"));
        // In the storage panel, back moves up to the parent folder while one exists. Otherwise the
        // task is moved to the back, which keeps this activity alive instead of finishing it.
        if (mainView.getVisibility() == View.VISIBLE)
        {
            // More than one breadcrumb means a folder is open; clicking the second-to-last one
            // runs the same truncation as a user tap.
            if (breadcrumbButtons.size() > 1)
            {
                breadcrumbButtons.get(breadcrumbButtons.size() - 2).performClick();
                return;
            }
        }

        // else do the same thing we otherwise would
        this.moveTaskToBack(true);
    }


    /**
     * Refills both static arrays on every setupLayout. The indices must stay within the sizes of 6
     * and 12 given where the arrays are declared.
     */
    public final void initTemplates() {
        createItems[0] = new TemplateEntry("document-blank.docx", "docx-2007.png", "Document.docx");
        createItems[1] = new TemplateEntry("presentation-blank.pptx", "pptx-2007.png", "Presentation.pptx");
        createItems[2] = new TemplateEntry("spreadsheet-blank.xlsx", "xlsx-2007.png", "Spreadsheet.xlsx");
        // The three legacy-format entries pass an extra fourth name argument to TemplateEntry.
        createItems[3] = new TemplateEntry("document-office2003.doc", "doc-1997.png", "2003 document.doc", "Document.docx");
        createItems[4] = new TemplateEntry("presentation-office2003.ppt", "ppt-1997.png", "2003 presentation.ppt", "Presentation.pptx");
        createItems[5] = new TemplateEntry("spreadsheet-office2003.xls", "xls-1997.png", "2003 spreadsheet.xls", "Spreadsheet.xlsx");

        templateItems[0] = new TemplateEntry("template-docx-a.docx", "template-docx-a.png", "Resume.docx");
        templateItems[1] = new TemplateEntry("template-docx-b.docx", "template-docx-b.png", "Report II.docx");
        templateItems[2] = new TemplateEntry("template-pptx-a.pptx", "template-pptx-a.png", "Dark II.pptx");
        templateItems[3] = new TemplateEntry("template-pptx-b.pptx", "template-pptx-b.png", "Light II.pptx");
        templateItems[4] = new TemplateEntry("template-xlsx-a.xlsx", "template-xlsx-a.png", "Expenses II.xlsx");
        templateItems[5] = new TemplateEntry("template-xlsx-b.xlsx", "template-xlsx-b.png", "Invoice.xlsx");
        templateItems[6] = new TemplateEntry("document-letter.docx", "document-letter.png", "Letter.docx");
        templateItems[7] = new TemplateEntry("document-report.docx", "document-report.png", "Report I.docx");
        templateItems[8] = new TemplateEntry("presentation-dark-amber.pptx", "presentation-dark-amber.png", "Dark I.pptx");
        templateItems[9] = new TemplateEntry("presentation-light-bubbles.pptx", "presentation-light-bubbles.png", "Light I.pptx");
        templateItems[10] = new TemplateEntry("spreadsheet-chart-data.xlsx", "spreadsheet-chart-data.png", "Chart.xlsx");
        templateItems[11] = new TemplateEntry("spreadsheet-expense-budget.xlsx", "spreadsheet-expense-budget.png", "Expenses I.xlsx");
    }

    /**
     * 1 selects the create-new tab and 2 selects the templates tab; any other value changes
     * nothing. Each branch sets both the header's selected state and the panel's visibility, so
     * exactly one pair is active.
     */
    public final void selectCreateTab(int which)
    {
        int templatesPanel = ResourceIds.id("templates_sub_panel");
        int templatesHeader = ResourceIds.id("templates_header");

        int createPanel = ResourceIds.id("create_new_sub_panel");
        int createHeader = ResourceIds.id("create_new_header");

        View panel;

        switch (which)
        {
            case 1:
                panel = findViewById(createHeader);
                panel.setSelected(true);
                panel = findViewById(createPanel);
                panel.setVisibility(View.VISIBLE);

                panel = findViewById(templatesHeader);
                panel.setSelected(false);
                panel = findViewById(templatesPanel);
                panel.setVisibility(View.GONE);
                break;

            case 2:
                panel = findViewById(createHeader);
                panel.setSelected(false);
                panel = findViewById(createPanel);
                panel.setVisibility(View.GONE);

                panel = findViewById(templatesHeader);
                panel.setSelected(true);
                panel = findViewById(templatesPanel);
                panel.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onClickCreateHeader(View v)
    {
        selectCreateTab(1);
    }

    public void onClickTemplatesHeader(View v)
    {
        selectCreateTab(2);
    }


    // starts the viewer activity
    public final void startViewerFor(FileState recentItem, int startPage)
{
    // Returns silently unless the stored state carries foreign data or its opened path is local.
    if (! (recentItem.hasForeignData() || FileUtils.isLocalFile(recentItem.getOpenedPath())))
        return;

    // The keyboard is hidden before the viewer starts so it does not stay over the new screen.
    StringFormatter.hideKeyboard(this);

    Intent intent = new Intent(this, ViewerActivity.class);
    intent.setAction(Intent.ACTION_VIEW);
    intent.putExtra("STARTED_FROM_EXPLORER", true);
    intent.putExtra("START_PAGE", startPage);

    // The whole stored state goes to the viewer as a string in the STATE extra instead of as a
    // data URI.
    String recentDataString = FileState.serialize(recentItem);
    intent.putExtra("STATE", recentDataString);

    // Request code 1 is used by every viewer and slideshow launch here; onActivityResult does
    // nothing beyond the base class.
    startActivityForResult(intent, 1);
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final void setupLayout()
    {
        // Set first so that resumeExplorer, which can run as soon as this returns, treats the
        // layout as built.
        initialized = true;
        // Every findViewById below depends on this layout having been inflated.
        setContentView(ResourceIds.layout("sodk_explorer"));

        // always ensure my documents exists
        File myDocs = FileUtils.getMyDocsDir(this);
        // Creates My Documents if it is missing, so the first root entry points at an existing
        // folder.
        if (! myDocs.exists())
        {
            myDocs.mkdir();
        }

        pageCounter = (SOTextView) findViewById(ResourceIds.id("preview_page_counter"));
        copyButton = (ToolbarButton) findViewById(ResourceIds.id("preview_copy_button"));
        deleteButton = (ToolbarButton) findViewById(ResourceIds.id("preview_delete_button"));
        printButton = (ToolbarButton) findViewById(ResourceIds.id("preview_print_button"));
        renameButton = (ToolbarButton) findViewById(ResourceIds.id("preview_rename_button"));
        shareButton = (ToolbarButton) findViewById(ResourceIds.id("preview_share_button"));
        presentButton = (ToolbarButton) findViewById(ResourceIds.id("preview_present_button"));

        // Set before the responsive layout runs, which reads it to choose between compacting and
        // expanding the buttons.
        toolbarCompact = true;
        // Each toolbar label has its spaces turned into line breaks before buildToolbarList
        // measures the row.
        wrapButtonText(copyButton);
        wrapButtonText(deleteButton);
        wrapButtonText(printButton);
        wrapButtonText(renameButton);
        wrapButtonText(shareButton);
        wrapButtonText(presentButton);
        buildToolbarList();

        // Have the local alternate store exist
        FileUtils.createStorageDirs(this);

        // Have the recents database initialize
        FileStateStore.init(this);

        // Static, so a folder left over from an earlier instance would otherwise be listed. null
        // makes the first refresh show the roots.
        currentFolder = null; // initialized after layout

        // The two static arrays must be filled before the grid adapters below are built from them.
        initTemplates();

        sortMenu = (SortMenu) findViewById(ResourceIds.id("sort_menu"));
        // The listener overrides nothing; sort menu choices get no extra handling here.
        sortMenu.setSortOrderListener(new SortMenu.SortOrderListener() {});


        // Starts on the storage panel, which also queues the first refresh, with the create-new
        // tab preselected for later.
        showPanel(1);
        selectCreateTab(1);

        // build create new items grid
        int color = t.a_2.b(this, ResourceIds.color("sodk_filegrid_template_text"));
        CreateGridView createGrid = (CreateGridView)findViewById(ResourceIds.id("create_new_grid"));
        final GridAdapter adapter = new GridAdapter(getBaseContext(), createItems, color);
        createGrid.setAdapter(adapter);
        // A tapped grid position is mapped to its TemplateEntry and opened: the asset is extracted
        // and the viewer starts at page 1.
        createGrid.setListener(new CreateGridView.Listener()
        {
            @Override
            public void gridItemClicked(int n)
            {
                TemplateEntry entry = (TemplateEntry)adapter.getItem(n);
                openTemplate(ExplorerActivity.this, entry);
            }
        });

        // build templates  grid
        CreateGridView templatesGrid = (CreateGridView)findViewById(ResourceIds.id("templates_grid"));
        final GridAdapter templatesAdapter = new GridAdapter(getBaseContext(), templateItems, color);
        templatesGrid.setAdapter(templatesAdapter);
        templatesGrid.setListener(new CreateGridView.Listener()
        {
            @Override
            public void gridItemClicked(int n)
            {
                TemplateEntry entry = (TemplateEntry)templatesAdapter.getItem(n);
                openTemplate(ExplorerActivity.this, entry);
            }
        });

        // update recent files list
        TemplateEntry[] recentItems = loadRecentEntries();

        // create grid adapter
        int defaultColor = ResourceIds.color("sodk_filegrid_default_text");
        int textColor = t.a_2.b(this, defaultColor);
        // Assigned here and reused by refreshRecent, which replaces only its adapter.
        recentGrid = (CreateGridView)findViewById(ResourceIds.id("recent_grid"));
        recentAdapter = new GridAdapter(getBaseContext(), recentItems, textColor);
        recentGrid.setAdapter(recentAdapter);
        // Taps in the recent grid are handled by ExplorerActivity$RecentGridListener, which is
        // given this activity.
        recentGrid.setListener(new ExplorerActivity$RecentGridListener(this ,this));

        // the storage icon steps back one folder
        View.OnClickListener callback = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                clickPreviousButton(ExplorerActivity.this);
            }
        };
        // The storage icon acts like back in the browser: it clicks the parent breadcrumb when one
        // exists.
        findViewById(ResourceIds.id("storage_icon")).setOnClickListener(callback);

        // The preview pager's layout manager is configured before it is attached below.
        r0_2 layout = new PreviewLayoutManager(this);
        layout.o2(0);
        previewPager = (RecyclerView) findViewById(ResourceIds.id("preview_pager"));
        previewPager.setLayoutManager(layout);
        previewPager.setItemAnimator(new k0_2());

        fileListView = (FileListView) findViewById(ResourceIds.id("fileListView"));
        // List taps go through the static forwarder to handleFileClick, which is where the busy
        // guard and the online check apply.
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                onFileItemClick(ExplorerActivity.this, getFileListView(ExplorerActivity.this), view, i, l);
                }
            });
        fileAdapter = new FileListAdapter(getLayoutInflater(), true);
        fileListView.setAdapter(fileAdapter);
        noDocumentsView = (SOTextView) findViewById(ResourceIds.id("explorer_no_documents_found"));
        noRecentView = (SOTextView) findViewById(ResourceIds.id("no_recent_documents_found"));
        // Bound to the looper of the thread running setupLayout, so posted refreshes run on that
        // same thread.
        handler = new Handler();

        // refreshes the files and side buttons after the list has been modified,
        // or other state changes have occurred.
        refreshRunnable = new Runnable() {
            @Override
            public void run()
                {
                // A listing is still in flight; its callback will fill the list, and this run is
                // dropped, not queued.
                if (isLoading(ExplorerActivity.this))
                    return;

                // The activity is handed to DocumentEntry before any listing starts.
                DocumentEntry.setActivity(ExplorerActivity.this);
                findViewById(ResourceIds.id("enumerate_progress")).setVisibility(View.GONE);
                getNoDocumentsView(ExplorerActivity.this).setVisibility(View.GONE);

                // At the root the roots are rebuilt each time, so a private folder that gained
                // documents or a cloud root that became available appears on the next refresh.
                if (getCurrentFolder() == null)
                   {
                   filteredFiles.clear();
                   loadRoots(ExplorerActivity.this);
                   getFileAdapter(ExplorerActivity.this).removeAll();
                   for (int i = 0; i < rootFolders.size(); i++)
                       {
                       getFileAdapter(ExplorerActivity.this).addItem(new ItemHolder(rootFolders.get(i)));
                       }
                   // The open-folder marker and the path are cleared so the breadcrumbs show only
                   // the storage button.
                   DocumentEntry.openFolder = null;
                   currentPath.clear();
                   rebuildBreadcrumbs(ExplorerActivity.this);
                   }
                else
                    {
                    // A folder that is no longer valid sends the browser back to the root with a
                    // fresh posted refresh, not an inline one.
                    if (!getCurrentFolder().isValid())
                        {
                        setCurrentFolder(null);
                        scheduleRefresh(ExplorerActivity.this);
                        return;
                        }

                    // Set before the asynchronous listing. The callback clears it on both the
                    // success and the failure path.
                    setLoading(ExplorerActivity.this, true);
                    // remember the scroll position, to restore it when returning to the same folder
                    final int listViewPosition = getFileListView(ExplorerActivity.this).getFirstVisiblePosition();

                    findViewById(ResourceIds.id("enumerate_progress")).setVisibility(View.VISIBLE);
                    getNoDocumentsView(ExplorerActivity.this).setVisibility(View.GONE);
                    getFileAdapter(ExplorerActivity.this).removeAll();
                    getCurrentFolder().listFiles(new DocumentEntry.ListCallback() {
                        @Override
                        public void onList(ArrayList<DocumentEntry> list)
                            {
                            int progressDialogId = ResourceIds.id("enumerate_progress");
                            // A null list means the listing failed. The browser state is reset to
                            // the root, but no refresh is posted, so the list stays empty until
                            // the next one.
                            if (list != null)
                                {
                                filteredFiles = new ArrayList<>();
                                for (DocumentEntry entry : list)
                                    {
                                    // Folders are always kept; files are kept only when
                                    // DocumentEntry reports them supported.
                                    if (entry.isDirectory() || entry.isSupported(ExplorerActivity.this))
                                        filteredFiles.add(entry);
                                    }
                                // Sorted once here by the current sortOrder. Search filtering
                                // keeps this order.
                                Collections.sort(filteredFiles, new Comparator<DocumentEntry>() {
                                    @Override
                                    public int compare(DocumentEntry a, DocumentEntry b) {
                                        return compareFiles(ExplorerActivity.this, a, b);
                                        }
                                    });
                                // filterFiles fills the adapter from filteredFiles with the
                                // current search term and shows "no documents" when nothing
                                // matches.
                                applyFilter(ExplorerActivity.this);
                                findViewById(progressDialogId).setVisibility(View.GONE);

                                // if we are returning to the current entry, return the list to its old location
                                if ((getPendingFile(ExplorerActivity.this) != null) && (getCurrentFolder() != null) &&
                                        (getPendingFile(ExplorerActivity.this).isSame(getCurrentFolder())))
                                    getFileListView(ExplorerActivity.this).setSelection(listViewPosition);
                                else
                                    getFileListView(ExplorerActivity.this).setSelection(0);

                                // Recorded after the scroll choice. Refreshing the same folder,
                                // for example after a delete, restores the old position, while a
                                // newly opened folder starts at the top.
                                setPendingFile(ExplorerActivity.this, getCurrentFolder());
                                }
                            else
                                {
                                // A new empty path list drops all breadcrumbs back to the storage
                                // root.
                                setCurrentFolder(null);
                                currentPath = new ArrayList<DocumentEntry>();

                                findViewById(progressDialogId).setVisibility(View.GONE);
                                // didn't enumerate all the files. reset.
                                getFileListView(ExplorerActivity.this).setSelection(0);
                                }
                            // Cleared on both outcomes, so a later refresh is not blocked.
                            setLoading(ExplorerActivity.this, false);
                            }
                        });
                    }

                // rebuild breadcrumbs
                rebuildBreadcrumbs(ExplorerActivity.this);
                }
            };

            // Panel sizes depend on measured widths, so the work is deferred to the next layout
            // pass.
            applyResponsiveLayout();

            // consume touches so clicking on the menu doesn't display the filesystem behind the scrim.
            // and use the menu button to display the menu
        findViewById(ResourceIds.id("menu")).setOnTouchListener(
                new View.OnTouchListener()
                    {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                        {
                        // Runs on every touch event, down and up alike, and returns true, so the
                        // touch never reaches the views behind the scrim.
                        showMenuPanel(ExplorerActivity.this);
                        return true;
                        }
                    });

            // consume touches so clicking on the menu doesn't display the filesystem behind the scrim.
            findViewById(ResourceIds.id("menu2")).setOnTouchListener(
                    new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            showMenuPanel(ExplorerActivity.this);
                            return true;

                        }
                    });

            // consume touches so clicking on the menu doesn't display the filesystem behind the scrim.
            findViewById(ResourceIds.id("menu3")).setOnTouchListener(
                    new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            showMenuPanel(ExplorerActivity.this);
                            return true;
                        }
                    });

        searchInput = (SOEditText) findViewById(ResourceIds.id("explorer_search_text_input"));
        // Called after searchInput is assigned, because attachSearchWatcher reads that field.
        attachSearchWatcher();

        searchInput.setOnEditorActionListener(new EditorActionListener() {
            @Override
            public boolean onEditorAction(SOEditText view, int actionId, KeyEvent event)
            {
                // Done hides the keyboard and consumes the action; any other IME action is left to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    StringFormatter.hideKeyboard(ExplorerActivity.this);
                    return true;
                }
                return false;
            }
        });


        ImageView searchClear = (ImageView) findViewById(ResourceIds.id("search_text_clear"));
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                EditText edit = getSearchInput(ExplorerActivity.this);
                // Setting empty text also fires the attached watcher, which performs the same
                // root-or-filter reset as the code below.
                edit.setText("");
                // At the root the saved roots are shown again without calling loadRootFolders.
                // rootFolders can still be null before the first root refresh.
                if (getCurrentFolder() == null)
                    {
                    filteredFiles.clear();
                    getFileAdapter(ExplorerActivity.this).removeAll();
                    if (rootFolders != null)
                        {
                        for (int i = 0; i < rootFolders.size(); i++)
                            getFileAdapter(ExplorerActivity.this).addItem(new ItemHolder(rootFolders.get(i)));
                        }
                    getNoDocumentsView(ExplorerActivity.this).setVisibility(View.GONE);
                    }
                else applyFilter(ExplorerActivity.this);
            }
        });


        ImageView searchIcon = (ImageView) findViewById(ResourceIds.id("search_icon"));
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
                {
                  // Focusing the box before opening the keyboard sends typed text to the search
                  // field.
                  getSearchInput(ExplorerActivity.this).requestFocus();
                  StringFormatter.showKeyboard(ExplorerActivity.this.getBaseContext());
                }
        });

        // Get the 'files and folders'
        postRefresh();
        // Recent entries are loaded a second time here; this pass also removes invalid stored
        // states.
        refreshRecent();

        View v = findViewById(ResourceIds.id("main_explorer_layout"));
        if (v != null)
            v.setVisibility(View.VISIBLE);

        // A stored auto-open state is cleared before the viewer starts, so it opens only once even
        // if setupLayout runs again.
        FileState recentItem = FileState.getAutoOpen(this);
        if (recentItem != null)
            {
            FileState.clearAutoOpen(this);
            startViewerFor(recentItem, 0);
            }

        ScreenSetup.apply(this,true);
    }

    // update file list with filter applied
    public final void filterFiles()
    {
        // Rebuilt from scratch from filteredFiles on every call, so search results never come from
        // the previous filter's output.
        fileAdapter.removeAll();
        if (! filteredFiles.isEmpty()) {
            // filter the files
            for (DocumentEntry entry : filteredFiles)
                {
                if (matchesSearch(entry))
                    fileAdapter.addItem(new ItemHolder(entry));
                }
        }

        // The same message covers both an empty folder and a search with no matches.
        if (fileAdapter.getCount() == 0)
            noDocumentsView.setVisibility(View.VISIBLE);
        else
            noDocumentsView.setVisibility(View.GONE);
    }

    // wrap the buttons with long text onto 2 lines
    public final void wrapButtonText(ToolbarButton button)
        {
        // Each run of whitespace becomes one line break. For example, "Save  As" becomes
        // "Save\nAs", and a leading space gives a leading line break.
        String text = button.getText().toString();
        String wrapped = new String();
        boolean spaceLast = false;
        for (int i = 0 ; i < text.length(); i++)
            {
            char c = text.charAt(i);
            if (Character.isWhitespace(c))
                {
                if (!spaceLast)
                    wrapped += "\n";
                spaceLast = true;
                }
            else
                {
                wrapped += c;
                spaceLast = false;
                }
            }
        button.setText(wrapped);
        }

    public final void showPanel(int which)
    {
        // Always refreshes; showMode uses the flag only for mode 1.
        showMode(which, true);
    }

    public final void hideMenuPanelAnimated()
    {
        // Closes the menu overlay: the scrim is hidden and the right panel's negative margin is
        // reset to 0. The menu view itself is hidden only on phones, so on tablets it stays in
        // place.
        final View menuPanel = findViewById(ResourceIds.id("menu_panel"));
        final View rightPanel = findViewById(ResourceIds.id("right_panel"));
        final View cover = findViewById(ResourceIds.id("menu_cover"));

        cover.setVisibility(View.GONE);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rightPanel.getLayoutParams();

        lp.rightMargin = 0;
        rightPanel.setLayoutParams(lp);

        if (StringFormatter.isPhone(this))
            menuPanel.setVisibility(View.GONE);
    }

    public final void showMenuPanelAnimated()
    {
        // Opens the menu overlay. The scrim is shown and the right panel's right margin is set to
        // minus the menu's layout width, so the panel shifts right by that width. For example, a
        // 300 px menu gives a margin of -300.
        final View menuPanel = findViewById(ResourceIds.id("menu_panel"));
        final View rightPanel = findViewById(ResourceIds.id("right_panel"));
        final View cover = findViewById(ResourceIds.id("menu_cover"));

        cover.setVisibility(View.VISIBLE);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rightPanel.getLayoutParams();

        int width = menuPanel.getLayoutParams().width;
        lp.rightMargin = -width;
        rightPanel.setLayoutParams(lp);

        // Any horizontal offset on the menu is cleared before it is made visible.
        menuPanel.setTranslationX(0);
        menuPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Applies phone or tablet styling once the main layout has been measured. It runs from
     * setupLayout and again on every configuration change, each time with a new one-shot listener.
     */
    public final void applyResponsiveLayout()
    {
        final View mainLayout = findViewById(ResourceIds.id("main_explorer_layout"));
        final BaseActivity activity = this;

        // There is nothing to adjust if the layout is not inflated yet.
        if (mainLayout == null)
            return;

        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed on the first callback, so each call of applyResponsiveLayout adjusts the
                // layout only once.
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                boolean atPhoneSize = StringFormatter.isPhone(activity);

                final int menuPanelId = ResourceIds.id("menu_panel");
                final int myDocsHeaderId = ResourceIds.id("device_files_header");
                final int menu1 = ResourceIds.id("menu");
                final int menu2 = ResourceIds.id("menu2");
                final int menu3 = ResourceIds.id("menu3");
                final int menuSearch = ResourceIds.id("menu_and_search");
                final int buyProId = ResourceIds.id("buy_pro_container");
                final int recentMarginId = ResourceIds.dimen("sodk_recent_files_top_margin");
                final int recentFileContainerId = ResourceIds.id("recent_file_container");

                final int createNewContainerId = ResourceIds.id("create_new_container");

                // Phone styling: menu hidden behind the three menu buttons, section headers
                // hidden, phone backgrounds, margins and padding, and the toolbar compacted.
                if (atPhoneSize)
                {
                    final int width = (int) getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_menu_panel_width"));
                    findViewById(menuPanelId).getLayoutParams().width = width;
                    findViewById(menuPanelId).setVisibility(View.GONE);
                    findViewById(menu1).setVisibility(View.VISIBLE);
                    findViewById(menu2).setVisibility(View.VISIBLE);
                    findViewById(menu3).setVisibility(View.VISIBLE);

                    findViewById(myDocsHeaderId).setVisibility(View.GONE);
                    findViewById(ResourceIds.id("device_files_container")).setBackgroundResource(ResourceIds.drawable("sodk_explorer_my_documents_phone"));
                    int padding = (int) getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_my_doc_padding_phone"));
                    findViewById(ResourceIds.id("storage_panel")).setPadding(padding, 0, padding, 0);

                    int transY = (int) getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_sort_menu_y_trans_phone"));
                    findViewById(ResourceIds.id("sort_menu")).setTranslationY(transY);

                    findViewById(ResourceIds.id("recent_files_header")).setVisibility(View.GONE);
                    findViewById(ResourceIds.id("recent_file_grid")).setBackgroundResource(ResourceIds.drawable("sodk_explorer_recent_file_grid_wrapper_phone"));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(recentFileContainerId).getLayoutParams();
                    int topMargin = (int)getBaseContext().getResources().getDimension(recentMarginId);
                    int margin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_recent_files_margin_phone"));
                    lp.setMargins(margin,topMargin,margin,margin);
                    findViewById(recentFileContainerId).setLayoutParams(lp);

                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((LinearLayout)findViewById(buyProId)).getLayoutParams();
                    topMargin = (int)getBaseContext().getResources().getDimension(recentMarginId);
                    margin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_recent_files_margin_phone"));
                    lp1.setMargins(margin,topMargin,margin,margin);
                    findViewById(buyProId).setLayoutParams(lp1);

                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) findViewById(createNewContainerId).getLayoutParams();
                    topMargin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_create_new_top_margin"));
                    margin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_create_new_margin_phone"));
                    lp2.setMargins(margin,topMargin,margin,margin);
                    findViewById(createNewContainerId).setLayoutParams(lp2);
                    findViewById(ResourceIds.id("create_new_sub_panel")).setBackgroundResource(ResourceIds.drawable("sodk_explorer_file_grid_wrapper_phone"));
                    findViewById(createNewContainerId).setBackgroundResource(ResourceIds.drawable("sodk_explorer_create_panel_bg_phone"));
                    findViewById(ResourceIds.id("create_new_header")).setBackgroundResource(ResourceIds.drawable("sodk_create_new_header_bg_phone"));
                    findViewById(ResourceIds.id("templates_header")).setBackgroundResource(ResourceIds.drawable("sodk_templates_header_bg_phone"));

                    LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) findViewById(menuSearch).getLayoutParams();
                    lp3.gravity = 0;
                    findViewById(menuSearch).setLayoutParams(lp3);

                    // Buttons are compacted only when setupLayout marked the toolbar compact.
                    if (isToolbarCompact(ExplorerActivity.this))
                        {
                        getCopyButton(ExplorerActivity.this).compact();
                        getDeleteButton(ExplorerActivity.this).compact();
                        getPrintButton(ExplorerActivity.this).compact();
                        getRenameButton(ExplorerActivity.this).compact();
                        getShareButton(ExplorerActivity.this).compact();
                        getPresentButton(ExplorerActivity.this).compact();
                        }

                    SOTextView name = (SOTextView) findViewById(ResourceIds.id("preview_short_name"));
                    // Preview text is 10sp on phones and 18sp otherwise.
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10);

                    name = (SOTextView) findViewById(ResourceIds.id("preview_long_name"));
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10);

                    pageCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10);

                    // 1dp of padding around the preview box on phones, against 10dp otherwise.
                    int px = StringFormatter.dpToPx((float)1.0);
                    findViewById(ResourceIds.id("box2")).setPadding(px, px, px, px);
                }
                else
                {
                    // Tablet styling: menu always visible, menu buttons hidden, headers shown,
                    // search row right-aligned and toolbar buttons expanded.
                    final int width = (int) getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_menu_panel_width_phone"));
                    findViewById(menuPanelId).getLayoutParams().width = width;
                    findViewById(menuPanelId).setVisibility(View.VISIBLE);
                    findViewById(menu1).setVisibility(View.GONE);
                    findViewById(menu2).setVisibility(View.GONE);
                    findViewById(menu3).setVisibility(View.GONE);

                    findViewById(myDocsHeaderId).setVisibility(View.VISIBLE);

                    findViewById(ResourceIds.id("device_files_container")).setBackgroundResource(ResourceIds.drawable("sodk_explorer_my_documents"));
                    int padding = (int) getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_my_doc_padding"));
                    findViewById(ResourceIds.id("storage_panel")).setPadding(padding, 0, padding, 0);

                    int transY = (int) getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_sort_menu_y_trans"));
                    findViewById(ResourceIds.id("sort_menu")).setTranslationY(transY);

                    findViewById(ResourceIds.id("recent_files_header")).setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.id("recent_file_grid")).setBackgroundResource(ResourceIds.drawable("sodk_explorer_recent_file_grid_wrapper"));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(recentFileContainerId).getLayoutParams();
                    int topMargin = (int)getBaseContext().getResources().getDimension(recentMarginId);
                    int margin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_recent_files_margin"));
                    lp.setMargins(margin,topMargin,margin,margin);
                    findViewById(recentFileContainerId).setLayoutParams(lp);

                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((LinearLayout)findViewById(buyProId)).getLayoutParams();
                    topMargin = (int)getBaseContext().getResources().getDimension(recentMarginId);
                    margin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_recent_files_margin"));
                    lp1.setMargins(margin,topMargin,margin,margin);
                    findViewById(buyProId).setLayoutParams(lp1);

                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) findViewById(createNewContainerId).getLayoutParams();
                    topMargin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_create_new_top_margin"));
                    margin = (int)getBaseContext().getResources().getDimension(ResourceIds.dimen("sodk_create_new_margin"));
                    lp2.setMargins(margin,topMargin,margin,margin);
                    findViewById(createNewContainerId).setLayoutParams(lp2);
                    findViewById(ResourceIds.id("create_new_sub_panel")).setBackgroundResource(ResourceIds.drawable("sodk_explorer_file_grid_wrapper"));
                    findViewById(createNewContainerId).setBackgroundResource(ResourceIds.drawable("sodk_explorer_create_panel_bg"));
                    findViewById(ResourceIds.id("create_new_header")).setBackgroundResource(ResourceIds.drawable("sodk_create_new_header_bg"));
                    findViewById(ResourceIds.id("templates_header")).setBackgroundResource(ResourceIds.drawable("sodk_templates_header_bg"));

                    LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) findViewById(menuSearch).getLayoutParams();
                    lp3.gravity = Gravity.RIGHT;
                    findViewById(menuSearch).setLayoutParams(lp3);

                    if (isToolbarCompact(ExplorerActivity.this))
                        {
                        getCopyButton(ExplorerActivity.this).expand();
                        getDeleteButton(ExplorerActivity.this).expand();
                        getPrintButton(ExplorerActivity.this).expand();
                        getRenameButton(ExplorerActivity.this).expand();
                        getShareButton(ExplorerActivity.this).expand();
                        getPresentButton(ExplorerActivity.this).expand();
                        }

                    SOTextView name = (SOTextView) findViewById(ResourceIds.id("preview_short_name"));
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 18);

                    name = (SOTextView) findViewById(ResourceIds.id("preview_long_name"));
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 18);

                    pageCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 18);

                    // The pixel padding is converted from dp, so it scales with screen density.
                    int px = StringFormatter.dpToPx((float)10.0);
                    findViewById(ResourceIds.id("box2")).setPadding(px, px, px, px);

                    // hide the menu panel
                    hideMenuPanel(ExplorerActivity.this);
                    }

                // layout the main panel
                int width = (int) findViewById(ResourceIds.id("main_explorer_layout")).getWidth();
                // Widths are split in pixels: the left width comes from an integer resource in dp,
                // and the right panel gets the rest. For example, a 1080 px layout with a 300 px
                // left panel leaves 780 px.
                int leftWidth = StringFormatter.dpToPx(activity.getResources().getInteger(ResourceIds.integer("sodk_editor_explorer_left_width")));

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)findViewById(menuPanelId).getLayoutParams();
                // Overrides the menu widths set in both branches above.
                lp.width = leftWidth;

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) findViewById(ResourceIds.id("right_panel")).getLayoutParams();
                lp2.width = width - leftWidth;

                // sort menu needs to be set when the view is laid out
                mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {

                    @Override
                    public void onGlobalLayout()
                        {
                        // The sort menu is refreshed on the layout pass after these size changes,
                        // since its position depends on them.
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        getSortMenu(ExplorerActivity.this).refresh(0);
                        }
                    });

                // layout the toolbar
                layoutToolbar(ExplorerActivity.this);
                }
            });
    }

    /**
     * Two local entries give a direct file copy and a refresh. If either side is remote, the
     * source is fetched, and its path is then uploaded through the destination.
     */
    public final void moveOrCopyFile(final DocumentEntry src, final DocumentEntry dst)
    {
        // both local: a plain file copy
        if (!src.isRemote() && !dst.isRemote())
        {
            // The final true is passed to FileUtils.copyFile as its third argument.
            FileUtils.copyFile(src.getLocalPath(), dst.getLocalPath(), true);
            postRefresh();
        }
        else
        {
            // someone is remote. sync instead
            final DocumentEntry srcCopy = src.cloneEntry();
            // The work is done on cloned entries, so changing the path for the upload does not
            // touch the entries shown in the list.
            final DocumentEntry dstCopy = dst.cloneEntry();

            srcCopy.fetch(ExplorerActivity.this, new DocumentEntry.ResultCallback()
            {
                @Override
                public void onResult(DocumentEntry.Result result)
                {
                    // The destination clone takes the source clone's path after the fetch, so the
                    // upload sends the fetched file. The fetch result is not checked before
                    // uploading.
                    dstCopy.path = srcCopy.path;
                    // The refresh is scheduled once the upload reports, whatever the result.
                    dstCopy.upload(ExplorerActivity.this, new DocumentEntry.ResultCallback()
                    {
                        @Override
                        public void onResult(DocumentEntry.Result result)
                        {
                            // the bytes are in the destination now; refresh the view
                            scheduleRefresh(ExplorerActivity.this);
                        }
                    });
                }
            });
        }

    }

    public final void shareOrCopyFile(final DocumentEntry file, boolean copy)
    {
        // When copy is false the entry is shared directly, which needs a local path. When copy is
        // true it is fetched first, so remote entries can be shared too.
        if (! copy)
        {
            shareFileIntent(file);
        }
        else
        {
            // fetch the file first, then share it; report any error
        final BaseActivity activity = this;
        file.fetch(ExplorerActivity.this, new DocumentEntry.ResultCallback()
        {
            @Override
            public void onResult(DocumentEntry.Result result)
            {
                // Shares only after a successful fetch. A cancelled fetch shows nothing, and any
                // other result shows the share error.
                if (result == DocumentEntry.Result.SUCCESS)
                    {
                    shareFile(ExplorerActivity.this, file);
                    }
                else if (result != DocumentEntry.Result.CANCELLED)
                {
                    StringFormatter.showMessage(
                            activity,
                            activity.getString(ResourceIds.string("sodk_editor_share_error_title")),
                            activity.getString(ResourceIds.string("sodk_editor_share_error_body")));
                }
            }
        });
    }
    }

    public final void shareFileIntent(DocumentEntry entry)
        {
        // Only local paths can be shared; anything else gets the error message at the end.
        if (FileUtils.isLocalFile(entry.getPath()))
            {
            File file = new File(transformPath(entry.getPath()));
            Uri ruri;
            try
                {
                Context context = ExplorerActivity.this;
                // The content URI is obtained with the authority built from the package name plus
                // ".provider", using the path after transformPath.
                ruri = t.b_2.c(context, context.getPackageName() + ".provider", file);
                }
            catch (Exception e)
                {
                // (no documents found)
                StringFormatter.showMessage(ExplorerActivity.this,
                        getString(ResourceIds.string("sodk_editor_share_error_title")),
                        getString(ResourceIds.string("sodk_editor_no_documents_found")));
                // If no URI can be made, a share error is shown and no intent is sent.
                return;
                }

            // The MIME type is derived from the URI string, so it follows the file's extension.
            String mime = StringFormatter.getMimeType(ruri.toString());
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, ruri);
            share.setType(mime);
            // Grants the receiving app read access to the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser is always shown, so the user picks the target app each time.
            startActivity(Intent.createChooser(share, getString(ResourceIds.string("sodk_editor_share_with"))));
            return;
            }

        StringFormatter.showMessage(ExplorerActivity.this,
                getString(ResourceIds.string("sodk_editor_share_error_title")),
                getString(ResourceIds.string("sodk_editor_no_documents_found")));

        }

    public final void handleFileClick(ListView listView, View view, int i, long l)
    {
        // A click while a previous click is still being handled is ignored.
        if (busy)
            return;
        busy = true;
        ItemHolder itemHolder = (ItemHolder)fileAdapter.getItem(i);
        if (itemHolder != null)
        {
            // can't operate with a remote file unless we have net
            if ( itemHolder.owner.isRemote() && !DocumentEntry.isOnline())
            {
                // Remote entries need a connection; busy is cleared so the next tap is accepted.
                StringFormatter.showMessage(ExplorerActivity.this,
                        getString(ResourceIds.string("sodk_editor_connection_error_title")),
                        getString(ResourceIds.string("sodk_editor_connection_error_body")));
                busy = false;
                return;
            }

            // Folders are entered only after DocumentEntry.checkAccess succeeds. On failure
            // nothing changes except that busy is cleared.
            if (itemHolder.owner.isDirectory())
            {
                final DocumentEntry entry = itemHolder.owner;
                DocumentEntry.checkAccess(ExplorerActivity.this, entry, new DocumentEntry.AccessCallback()
                {
                    @Override
                    public void onChecked(boolean success)
                    {
                        if (success)
                        {
                            // The path grows before the refresh runs, so the rebuilt breadcrumbs
                            // include the new folder.
                            currentPath.add(entry);
                            setCurrentFolder(entry);
                            getHandler(ExplorerActivity.this).post(getRefreshRunnable(ExplorerActivity.this));
                        }
                        // Cleared whether or not access was granted.
                        setBusy(ExplorerActivity.this, false);
                    }
                });
            }
            else
            {
                // if remote, pull the file before being able to preview or do anything else
                final BaseActivity activity = this;
                final DocumentEntry entry = itemHolder.owner;
                DocumentEntry.ResultCallback callback = new DocumentEntry.ResultCallback()
                {
                    @Override
                    public void onResult(DocumentEntry.Result result)
                    {
                            // A file is previewed only after a successful fetch. A cancel is
                            // silent, and other results report a copy-from-remote error.
                            if (result == DocumentEntry.Result.SUCCESS)
                            {
                                showPreviewFile(ExplorerActivity.this, entry);
                            }
                            else if (result != DocumentEntry.Result.CANCELLED)
                            {
                                StringFormatter.showMessage(activity,
                                        getString(ResourceIds.string("sodk_editor_error")),
                                        getString(ResourceIds.string("sodk_editor_error_copying_from_remote")));
                            }
                            // Cleared after every fetch result, so the list accepts taps again.
                            setBusy(ExplorerActivity.this, false);
                    }
                };

                // Local files go through the same fetch path as remote ones.
                entry.fetch(ExplorerActivity.this, callback);
            }
        }
    }

    public final int sortCompare(DocumentEntry a, DocumentEntry b)
    {
        String nameA;
        String nameB;
        switch (sortOrder)
        {
            // Name order ignores case, so "apple" and "Apple" compare equal.
            case 2:
                // name, descending
                return b.getName().compareToIgnoreCase(a.getName());

            case 3:
                // date, ascending
                long tdA = a.lastModified();
                long tdB = b.lastModified();
                // Ascending date puts older files first. For example, times 100 and 200 give -1,
                // so the 100 entry comes first.
                if (tdA > tdB)
                    return 1;
                if (tdB > tdA)
                    return -1;
                return 0;

            case 4:
                // date, descending
                tdA = a.lastModified();
                tdB = b.lastModified();
                // Descending date reverses the signs so the newest entry comes first.
                if (tdA > tdB)
                    return -1;
                if (tdB > tdA)
                    return 1;
                return 0;

            case 5:
                // format, ascending
                nameA = "000";
                // Folders get the key "000". Digits sort before letters, so in ascending order
                // folders come before files such as "pdf", and in descending order after them.
                nameB = "000";
                if (!a.isDirectory())
                    nameA = FileUtils.getExtension(a.getName());
                if (!b.isDirectory())
                    nameB = FileUtils.getExtension(b.getName());
                return nameA.compareToIgnoreCase(nameB);

            case 6:
                // format, descending
                nameA = "000";
                nameB = "000";
                if (!a.isDirectory())
                    nameA = FileUtils.getExtension(a.getName());
                if (!b.isDirectory())
                    nameB = FileUtils.getExtension(b.getName());
                // The arguments are swapped to give descending extension order.
                return nameB.compareToIgnoreCase(nameA);

            case 7:
                // size, ascending
                long sizeA = a.size();
                long sizeB = b.size();
                // Ascending size puts smaller files first.
                if (sizeA > sizeB)
                    return 1;
                if (sizeB > sizeA)
                    return -1;
                return 0;

            case 8:
                // size, descending
                sizeA = a.size();
                sizeB = b.size();
                // Descending size puts the larger file first.
                if (sizeA > sizeB)
                    return -1;
                if (sizeB > sizeA)
                    return 1;
                return 0;

            default:
                // Covers sortOrder 1 and any value not listed: name ascending, ignoring case.
                DocumentEntry df1 = a;
                DocumentEntry df2 = b;
                return df1.getName().compareToIgnoreCase(df2.getName());
        }
    }

    /**
     * Adds one breadcrumb button to the bar and to breadcrumbButtons in the same order. The
     * button's tag holds its folder; null stands for the storage root.
     */
    public final void addBreadcrumb(DocumentEntry owner, String name, LinearLayout layout)
    {

        final LayoutInflater inflater = LayoutInflater.from(this);
        final Button breadcrumb = (Button) inflater.inflate(ResourceIds.layout("sodk_breadcrumb_button"), null);

        // The root button has an explicit label; folder buttons use the entry's own name.
        breadcrumb.setText(name == null ? owner.getName() : name);
        breadcrumb.setTag(owner);
        breadcrumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<DocumentEntry> entries = new ArrayList<DocumentEntry>();
                DocumentEntry entry = (DocumentEntry) v.getTag();
                // The path is kept up to and including the clicked folder, matched with isSame.
                // For example, [Docs, Work, 2024] with Work clicked gives [Docs, Work]. If no
                // match is found, the whole path is kept.
                if (entry != null) {
                    // keep the path up to the clicked entry
                    for (DocumentEntry ent : currentPath) {
                        entries.add(ent);
                        if (ent.isSame(entry))
                            break;
                    }
                    currentPath = entries;
                } else {
                    // The root button clears the path, so the next refresh lists the roots.
                    entry = null;
                    // back to the storage root
                    currentPath = new ArrayList<>();
                }

                setCurrentFolder(entry);
                // The refresh rebuilds the breadcrumb bar, which replaces this button along with
                // the others.
                getHandler(ExplorerActivity.this).post(getRefreshRunnable(ExplorerActivity.this));
            }
            });
        // Added to the bar and to the list in the same order, so a list index equals a breadcrumb
        // position.
        layout.addView(breadcrumb);
        breadcrumbButtons.add(breadcrumb);
        }

    public final void rebuildNamesBar()
        {
        LinearLayout namesBar = (LinearLayout)findViewById(ResourceIds.id("names_bar"));
        // Rebuilt from scratch on each refresh: the storage button first, then a slash label and a
        // button for each folder. For example, [Docs, Work] gives Storage / Docs / Work with three
        // buttons.
        namesBar.removeAllViews();
        breadcrumbButtons = new ArrayList<Button>();
        addBreadcrumb(null, getString(ResourceIds.string("sodk_editor_storage")), namesBar);
        for (DocumentEntry entry : currentPath)
            {
            LayoutInflater inflater = LayoutInflater.from(this);
            SOTextView label = (SOTextView) inflater.inflate(ResourceIds.layout("sodk_breadcrumb_slash"), null);
            namesBar.addView(label);
            addBreadcrumb(entry, null, namesBar);
            }

        }

    // clicks the breadcrumb before the last one
    public final void clickBreadcrumbBack()
        {
        // With fewer than two buttons the browser is at the root, and nothing happens.
        int count = breadcrumbButtons.size();
        if (count >= 2)
            {
            Button button = breadcrumbButtons.get(count - 2);
            if (button != null)
                button.performClick();
            }
        }

    // modes: 1 storage, 2 recent, 3 create new, 4 preview
    public final void showMode(int nMode, boolean refresh)
    {
        // The keyboard is hidden and the sort menu is made invisible first. Only mode 1 shows the
        // sort menu again.
        StringFormatter.hideKeyboard(this);

        sortMenu.setVisibility(View.INVISIBLE);

        final int getStartedPanelId =   ResourceIds.id("gettingStarted");
        final int menu1 =               ResourceIds.id("create_new");
        final int menu2 =               ResourceIds.id("recent");
        final int menu3 =               ResourceIds.id("storage");
        final int buyProId =            ResourceIds.id("buy_pro_panel");
        final int createPanelId =       ResourceIds.id("create_new_panel");
        final int recentPanelId =       ResourceIds.id("recent_panel");
        final int previewPanelId =      ResourceIds.id("preview_panel");
        final int mainPanelId =         ResourceIds.id("storage_panel");

        // Mode 1 selects the storage menu item, shows the storage and getting-started panels, and
        // hides the others.
        if (nMode == 1)
        {
            // The sort menu is refreshed before it is made visible again.
            sortMenu.refresh(0);
            sortMenu.setVisibility(View.VISIBLE);

            View v = findViewById(menu3);
            v.setSelected(true);
            v = findViewById(menu2);
            v.setSelected(false);
            v = findViewById(menu1);
            v.setSelected(false);

            v = findViewById(mainPanelId);
            v.setVisibility(View.VISIBLE);
            v = findViewById(previewPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(recentPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(createPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(buyProId);
            v.setVisibility(View.GONE);

            v = findViewById(getStartedPanelId);
            v.setVisibility(View.VISIBLE);

            mode = nMode;
            // The flag affects only this mode; it posts a refresh of the current folder or the
            // roots.
            if (refresh)
            {
                postRefresh();
            }
        }
        else if (nMode == 2)
        {
            View v = findViewById(menu3);
            v.setSelected(false);
            v = findViewById(menu2);
            v.setSelected(true);
            v = findViewById(menu1);
            v.setSelected(false);

            v = findViewById(mainPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(previewPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(recentPanelId);
            v.setVisibility(View.VISIBLE);
            v = findViewById(createPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(buyProId);
            v.setVisibility(View.GONE);

            v = findViewById(getStartedPanelId);
            v.setVisibility(View.VISIBLE);

            mode = nMode;
            // Entering recent mode reloads the recent grid every time.
            refreshRecent();
        }
        else if (nMode == 3)
        {
            View v = findViewById(menu3);
            v.setSelected(false);
            v = findViewById(menu2);
            v.setSelected(false);
            v = findViewById(menu1);
            v.setSelected(true);

            v = findViewById(mainPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(previewPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(recentPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(createPanelId);
            v.setVisibility(View.VISIBLE);
            v = findViewById(buyProId);
            v.setVisibility(View.GONE);

            v = findViewById(getStartedPanelId);
            v.setVisibility(View.VISIBLE);

            // The create panel is shown without changing which tab is selected.
            mode = nMode;
        }
        else if (nMode == 4)
        {
            // Mode 4 changes only panel visibility. mode, the menu selection and the
            // getting-started panel are left as they were, so the previous mode can be restored.
            View v = findViewById(mainPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(previewPanelId);
            v.setVisibility(View.VISIBLE);
            v = findViewById(recentPanelId);
            v.setVisibility(View.GONE);
            v = findViewById(createPanelId);
            v.setVisibility(View.GONE);

            v = findViewById(buyProId);
            v.setVisibility(View.GONE);
        }
    }

    public final void openFileViewer(String path, int startPage)
    {
        StringFormatter.hideKeyboard(this);

        // The file is passed to the viewer as a file URI in the intent data, unlike
        // startViewerFor, which passes a stored state.
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(this, ViewerActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", startPage);
        startActivityForResult(intent, 1);
    }

    public final void openTemplateFile(TemplateEntry template)
    {
        // The template asset is extracted to a file first. A null path means extraction failed,
        // and the error names the asset.
        String filePath = FileUtils.extractAsset(getBaseContext(), template.fileName);
        if (filePath != null)
            {
            openFileViewer(filePath, 1);
            }
        else
            {
            StringFormatter.showMessage(ExplorerActivity.this, "", getString(ResourceIds.string("sodk_editor_error_opening")) + template.fileName);
            }
        }

    public final void copyToFolder(DocumentEntry srcFile)
    {
        // The source entry is handed to ExplorerActivity$CopyListener, and its name is passed as
        // the last argument of the chooser call.
        ChoosePathActivity.choose(this, 3, false, new ExplorerActivity$CopyListener(this, this, srcFile), srcFile.getName());
    }

    public final void showPreview(DocumentEntry entry)
    {
        StringFormatter.hideKeyboard(this);
        // Reset because a new preview starts with no slideshow running.
        previewBusy = false;
        // Switches the panel first. Mode 4 does not overwrite mode, so back and go-back return to
        // the earlier panel.
        showPanel(4);

        previewFile = entry;

        // The entry's color is used to tint the size and last-viewed icons.
        int textColor = entry.getColor(getBaseContext());
        int iconId = entry.getIconResource();

        // set the icon
        ImageView image = (ImageView)findViewById(ResourceIds.id("preview_icon"));
        image.setImageResource(iconId);

        // set the image colour
        image =  (ImageView)findViewById(ResourceIds.id("preview_file_size_icon"));
        image.getDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        image =  (ImageView)findViewById(ResourceIds.id("preview_last_viewed_icon"));
        image.getDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

        // long filename
        SOTextView name = (SOTextView) findViewById(ResourceIds.id("preview_long_name"));
        String longName = entry.getDisplayPath();

        String externalPath = FileUtils.getMyDocsDir(this).getAbsolutePath();
        // Paths under My Documents are shown with its label in place of the folder path. For
        // example, "<myDocs>/a/b.docx" becomes the label followed by "/a/b.docx".
        if (longName.startsWith(externalPath))
            longName = getString(ResourceIds.string("sodk_editor_my_documents")) + longName.substring(externalPath.length());

        String internalPath = getFilesDir().getAbsolutePath();
        // Paths under the private files folder get the second documents label in the same way.
        if (longName.startsWith(internalPath))
            longName = getString(ResourceIds.string("sodk_editor_my_documents2")) + longName.substring(internalPath.length());

        name.setText(longName);
        name.setTextColor(t.a_2.b(getBaseContext(), ResourceIds.color("sodk_explorer_preview_text_color")));

        // short filename
        name = (SOTextView) findViewById(ResourceIds.id("preview_short_name"));
        name.setText(entry.getName());
        name.setTextColor(t.a_2.b(getBaseContext(), ResourceIds.color("sodk_explorer_preview_text_color")));

        // file size
        float sizeKB = ((float)entry.size() / 1000.0f);
        // Uses decimal kilobytes with one decimal place: 2500 bytes gives "2.5 KB", and 0 bytes
        // gives "0.0 KB".
        String fs = String.format("%.1f KB", sizeKB);
        SOTextView fileSize = (SOTextView) findViewById(ResourceIds.id("preview_file_size_string"));
        fileSize.setText(fs);

        // Starts from the file's modification time. The stored access time replaces it when the
        // store has a state for this path.
        long lastViewed = entry.lastModified();
        // entry from our recents list may have more up to date timestamp
        String id = entry.getPath();
        FileStateStore store = FileStateStore.getInstance();
        FileState recentItem = store.getState(id);
        if (recentItem != null)
            lastViewed = recentItem.getLastAccess();
        // format the timestamp
        SimpleDateFormat formatter = new SimpleDateFormat("d/M/yyyy HH:mm");
        // Formatted as day/month/year with a 24-hour time, without zero-padding the day or month.
        String last = formatter.format(new Date(lastViewed));

        // fill in last viewed
        SOTextView lastViewedText = (SOTextView) findViewById(ResourceIds.id("preview_last_viewed_string"));
        lastViewedText.setText(last);

        // Re-enabled for each preview, because a load error in an earlier preview disables it.
        printButton.setEnabled(true);

        // set the adapter
        previewPager.setAdapter(new PreviewAdapter(previewPager,
                new PreviewAdapter.SlideshowListener()
                {
                    @Override
                    public void onSlideshow(DocumentSession slideshow, int page)
                    {
                        // start slide show
                        PreviewAdapter adapter = (PreviewAdapter) getPreviewPager(ExplorerActivity.this).getAdapter();
                        // The preview is paused and marked busy before the slideshow starts, so
                        // page updates stop and resume logic knows to restore the panel.
                        adapter.pause();
                        setPreviewBusy(ExplorerActivity.this, true);
                        openSlideshowFor(ExplorerActivity.this, slideshow, page, getPreviewFile(ExplorerActivity.this));
                    }
                },
                new PreviewAdapter.PageListener()
                {
                    @Override
                    public void onPageChanged(int p1, int p2, int p3)
                    {
                        // While a slideshow started from the preview is running, page changes do
                        // not update the counter.
                        if (!isPreviewBusy(ExplorerActivity.this))
                            {
                            int currentPage = p1;
                            // When the second and third values are equal, the second is shown. For
                            // example, 4, 5, 5 is shown as page 5 of 5.
                            if (p2 == p3) currentPage = p2;
                            String pageString = ExplorerActivity.this.getString(ResourceIds.string("sodk_editor_page_d_of_d"));
                            pageString = String.format(pageString, currentPage, p3);
                            // The page string resource supplies the format with two %d
                            // placeholders, for the page and the total.
                            pageCounter.setText(pageString);
                            }
                    }
                },
                new PreviewAdapter.SessionListener()
                {
                    // Ending the session closes the preview as the go-back button would.
                    @Override
                    public void onSessionEnded()
                    {
                        // the session ended; leave the preview
                        onClickPreviewGoBack(null);
                    }

                    @Override
                    public void onError(int sodkErrorCode, int displayErrorCode)
                    {
                        // exit
                        getPrintButton(ExplorerActivity.this).setEnabled(false);
                        // The message is shown on whatever activity is current, which may not be
                        // this one.
                        final Activity activity = BaseActivity.currentActivity();
                        String title = activity.getString(ResourceIds.string("sodk_editor_unable_to_load_document_title"));
                        String message = StringFormatter.getErrorMessage(activity, sodkErrorCode);
                        // Waits for the message to be dismissed before closing the preview.
                        StringFormatter.showMessageAndWait(BaseActivity.currentActivity(), title, message,
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onClickPreviewGoBack(null);
                            }
                        });
                    }
                }));

        // detect when the current preview page changes and update the size of the view
        previewPager.l(
                new RecyclerView.t_2()
                {
                    @Override
                    public void b(RecyclerView recyclerView, int dx, int dy)
                    {
                        // The base callback runs first; then the adapter is told about the scroll
                        // so it can resize for the new page.
                        super.b(recyclerView, dx, dy);
                        ((PreviewAdapter) getPreviewPager(ExplorerActivity.this).getAdapter()).onScrolled();
                    }
                });

        //  set the full doc title. this will trigger the loading of the document.
        final PreviewAdapter adapter = (PreviewAdapter)previewPager.getAdapter();
        adapter.setDocument(ExplorerActivity.this, entry.getPath());

        // When no document is open, the present and print buttons keep their previous visibility
        // and the preview is not resized.
        if (!adapter.hasDocument()) return; // no preview can be generated.

        // show present button if presentation
        String ext = FileUtils.getExtension(entry.getPath());
        // The present button is shown only for "ppt" or "pptx" extensions, in any case.
        if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx"))
            {
            presentButton.setVisibility(View.VISIBLE);
            }
        else
            {
            presentButton.setVisibility(View.GONE);
            }

        // hide print unless both the document and the configuration allow it
        DocumentSession slideshow = adapter.getSession();
        // Print is hidden if the document forbids printing or if the configuration disables both
        // print modes.
        if (!slideshow.getDocument().canPrint() || (!config.isPrintingEnabled() && !config.isSecurePrintingEnabled()))
            {
            printButton.setVisibility(View.GONE);
            }
        else
            {
            printButton.setVisibility(View.VISIBLE);
            }

        // set the sizes correctly for the first page
        updatePreviewSize();
    }

    /**
     * Builds the recent grid entries newest first. Templates, entries without foreign data and
     * remote entries are skipped but kept in the store. A null state or a missing local file or
     * icon removes the entry from the store and deletes its state.
     */
    public final TemplateEntry[] loadRecentEntries()
    {
        final Context context = this;
        FileStateStore store = FileStateStore.getInstance();
        ArrayList<FileStateStore.Entry> items = store.getEntries();

        // Sort in descending order of timestamp.
        Collections.sort(items, new Comparator<FileStateStore.Entry>()
        {
            @Override
            public int compare(FileStateStore.Entry i1, FileStateStore.Entry i2)
            {
                long t1 = i1.state.getLastAccess();
                long t2 = i2.state.getLastAccess();
                // Descending by access time. For example, 100 against 200 returns 1, so the entry
                // accessed at 200 comes first.
                if (t1 < t2) return 1;
                if (t1 > t2) return -1;
                return 0;
            }
        });

        ArrayList<TemplateEntry> recalculated = new ArrayList<TemplateEntry>();
        for (int i = 0; i < items.size(); i++)
        {
            FileStateStore.Entry item = items.get(i);
            FileState storedItem = item.state;
            // A null state skips every check and goes straight to removal.
            if (storedItem != null)
            {
                // skip templates
                String path = storedItem.getOpenedPath();
                // Documents opened from the templates folder are not listed as recent, but they
                // stay stored.
                if (path.contains(FileUtils.getTemplatesDir(context)))
                    continue;

                // skip if the inner entry is null
                String storedId = storedItem.getForeignData();
                // Without foreign data the entry cannot be rebuilt, so it is skipped but kept.
                if (storedId == null)
                    continue;

                // skip remote files
                DocumentEntry entry = DocumentEntry.fromString(storedId);
                // Remote entries are left out of the grid but kept in the store.
                if (entry.isRemote())
                    continue;

                // add the item if both files are local
                String id = entry.getPath();
                String iconPath = storedItem.getInternalPath();
                // Both the document and its stored icon file must be local; otherwise the entry
                // falls through to removal.
                if (FileUtils.isLocalFile(id) && FileUtils.isLocalFile(iconPath))
                {
                    String name = entry.getName();
                    // The internal path of the stored state becomes the grid icon, and the rebuilt
                    // DocumentEntry is passed along with it.
                    TemplateEntry thumb = new TemplateEntry(name, iconPath, name, entry.getDisplayPath(), entry);
                    recalculated.add(thumb);
                    continue;
                }
            }

            // it's invalid; delete it.
            store.remove(item.key);
            if (storedItem != null)
                storedItem.delete();
        }

        // convert
        TemplateEntry[] returnArray = new TemplateEntry[recalculated.size()];
        // toArray copies into an array of exactly the list's size.
        recalculated.toArray(returnArray);

        return returnArray;
    }

    // once the container is laid out, size the preview pager to it
    public final void updatePreviewSize()
    {
        // Returns quietly before setupLayout has run or before a preview adapter is set.
        if (previewPager == null)
            return;

        final PreviewAdapter adapter = (PreviewAdapter)previewPager.getAdapter();
        if (adapter == null)
            return;

        // The page position is captured now and restored once the new size is applied.
        final int position = adapter.getCurrentPosition();
        final View container = findViewById(ResourceIds.id("preview_pager_container"));

        final ViewTreeObserver vto = container.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed at once, so each call resizes the preview only once.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                container.getWidth();
                int h = container.getHeight();

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getPreviewPager(ExplorerActivity.this).getLayoutParams();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                // The pager gets 80% of the container height. For example, 1000 px gives 800 px,
                // and integer division drops any fraction.
                lp.height = h * 8 / 10;
                getPreviewPager(ExplorerActivity.this).setLayoutParams(lp);

                // now we know the size, fix it in the adapter so when it rebinds itself it uses this size.
                adapter.fixSize();

                // The page position captured before the resize is handed back to the pager.
                getPreviewPager(ExplorerActivity.this).g1(position);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Both methods wait for the next layout pass, so they see the new configuration's sizes.
        updatePreviewSize();
        applyResponsiveLayout();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Runs after the base onCreate, so BaseActivity setup is done before the permission check
        // and layout build.
        initialize();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public final void showRenameDialog(final DocumentEntry entry, final boolean closeOnSave)
    {
        String filename = entry.getName();
        String ext = FileUtils.getExtension(filename);
        // The extension and its dot are cut off for editing. For example, if getExtension returns
        // "txt" for "notes.txt", the length 9 - 3 - 1 = 5 leaves "notes". The extension goes to
        // the rename listener.
        if (ext != null && !ext.isEmpty())
            filename = filename.substring(0, filename.length() - ext.length() - 1);
        final String extension = ext;

        final SOEditText input = new SOEditText(this);
        input.setText(filename);
        // The cursor is placed at the end of the name.
        input.setSelection(filename.length());
        input.setSingleLine();

        int renameId = ResourceIds.string("sodk_editor_rename");
        String title = getString(renameId);
        // The message's format string receives the name without its extension.
        String msg = String.format(getString(ResourceIds.string("sodk_editor_enter_a_new_name")), filename);

        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceIds.style("sodk_dialog_style"));

        final ExplorerActivity activity = this;
        // Confirming hands the input, the entry, the closeOnSave flag and the removed extension to
        // ExplorerActivity$RenameListener.
        builder.setTitle(title)
                .setMessage(msg)
                .setView(input)
                .setPositiveButton(renameId, new ExplorerActivity$RenameListener(this ,input, this ,entry ,closeOnSave, extension))
                .setNegativeButton(getString(ResourceIds.string("sodk_editor_cancel")), new DialogInterface.OnClickListener()
                    {
                    // Cancel only hides the keyboard for the input field; the dialog closes as a
                    // normal AlertDialog button does.
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                        {
                        StringFormatter.hideKeyboardFor(activity, input);
                        }
                    })
                .show();
    }

    // renames the entry and moves its stored state along with it
    public final void saveFileLocally(final DocumentEntry entry, final String newName, final ItemCallback callback)
    {
        final FileStateStore store = FileStateStore.getInstance();
        // The stored state is looked up under the old path, before the rename can change it.
        final FileState storedItem = store.getState(entry.path);
        entry.rename(newName, this, new DocumentEntry.ResultCallback()
        {
            // The state transfer below runs for every result, and callback.onDone is called in
            // every case.
            @Override
            public void onResult(DocumentEntry.Result result)
            {
                if (storedItem != null)
                {
                    String oldInternalPath = storedItem.getInternalPath();
                    // The old key is removed before the entry's name and paths are updated.
                    store.remove(entry.path);
                    entry.name = newName;
                    storedItem.setOpenedPath(entry.path);
                    storedItem.setUserPath(entry.path);
                    // The thumbnail or internal file is duplicated to a new internal path and not
                    // moved, so the old file is left in place.
                    String internalPath = FileStateStore.newInternalPath();
                    FileUtils.duplicateFile(oldInternalPath, internalPath);
                    storedItem.setInternalPath(internalPath);
                    // The renamed entry is serialized into the foreign data, which
                    // loadRecentEntries reads back.
                    storedItem.setForeignData(entry.toString());
                }
                callback.onDone(entry);
            }
        });
    }

    @Override
    public void onPause()
    {
        // Editing state is marked inactive only when a document is open.
        if (StringFormatter.isDocumentOpen(this))
            EditorState.setActive(false);

        // Removed before pausing, so text changes while paused do not re-filter the list.
        detachSearchWatcher();

        super.onPause();
    }

    public final void attachSearchWatcher()
    {
        // The watcher is created on first use; later calls reuse the same instance.
        if (searchWatcher == null)
            createSearchWatcher();

        EditText text = searchInput;
        if (text != null)
        {
            text.addTextChangedListener(searchWatcher);
        }
    }

    public final void detachSearchWatcher()
    {
        EditText text = searchInput;

        // Nothing happens if either the search box or the watcher is missing.
        if (text != null)
            if (searchWatcher != null)
                text.removeTextChangedListener(searchWatcher);
    }

    public final void createSearchWatcher()
    {
        searchWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
                // Any exception during filtering is caught and logged, so typing cannot crash the
                // screen.
                try
                {
                    // if search box is emptied, reload the top level filesystem
                    String t = getSearchText(ExplorerActivity.this);
                    // An emptied box at the root restores the saved roots. Inside a folder, and
                    // for any non-empty text, the folder listing is re-filtered.
                    if (t.isEmpty())
                     {
                    if (getCurrentFolder() == null)
                        {
                        filteredFiles.clear();
                        getFileAdapter(ExplorerActivity.this).removeAll();
                        if (rootFolders != null)
                            {
                            for (int i1 = 0; i1 < rootFolders.size(); i1++)
                                getFileAdapter(ExplorerActivity.this).addItem(new ItemHolder(rootFolders.get(i1)));
                            }
                        getNoDocumentsView(ExplorerActivity.this).setVisibility(View.GONE);
                        }
                    else applyFilter(ExplorerActivity.this);
                    }
                      else applyFilter(ExplorerActivity.this);
                }
                catch (Exception e)
                {
                    Log.e("ExplorerActivity", "onTextChanged: " + e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        };
    }

    public void resumeExplorer()
        {
        attachSearchWatcher();
        buildToolbarList();

        // The recent grid is reloaded only when that panel is current.
        if (mode == 2)
            refreshRecent();

        if (initialized)
            {
            // A set previewBusy means a slideshow from the preview was running. The previous panel
            // is restored and the flag cleared, which also ends page-counter suppression.
            if (previewBusy)
                {
                // didn't get the callback on "done". restore internal state.
                showMode(mode, true);
                previewBusy = false;
                }
            // active file activity may have changed fs
            else
                {
                // On the storage panel the folder is re-listed, since another activity may have
                // changed files.
                if (mode == 1)
                    {
                    postRefresh();
                    }
                }
            }
        }

    @Override
    public void onResume()
        {
        super.onResume();
        resumeExplorer();
        }

    public final void startSlideshow(DocumentSession slideshow, int startPage, DocumentEntry entry)
    {
        StringFormatter.hideKeyboard(this);

        Intent intent = new Intent(this, ViewerActivity.class);
        intent.putExtra("SESSION", true);
        // The session is handed over through SessionHolder; the intent carries only the SESSION
        // flag, the start page and the entry's string form.
        SessionHolder.setSession(slideshow);
        intent.putExtra("STARTED_FROM_EXPLORER", true);
        intent.putExtra("START_PAGE", startPage);
        intent.putExtra("FOREIGN_DATA", entry.toString());
        startActivityForResult(intent, 1);
    }

    /**
     * Called by saveFileLocally after each rename attempt, with the entry carrying the new name.
     */
    public interface ItemCallback
        {
        void onDone(DocumentEntry entry);
        }

    public void onPreviewSlideshow(View view)
        {
        StringFormatter.hideKeyboard(this);

        // The current preview session is passed to SlideShowActivity through its static setter
        // before launching. previewBusy is not set on this path.
        PreviewAdapter adapter = (PreviewAdapter)previewPager.getAdapter();
        DocumentSession slideshow = adapter.getSession();
        SlideShowActivity.setSession(slideshow);

        Intent intent = new Intent(this, SlideShowActivity.class);
        intent.putExtra("SESSION", true);
        startActivityForResult(intent, 1);
        }

    public void onPreviewCopy(View view)
        {
        // Copies the previewed entry; the destination is chosen in ChoosePathActivity.
        copyToFolder(previewFile);
        }

    public void onPreviewDelete(View view)
        {
        String name = previewFile.getName();
        // The confirmation text includes the file name through the format string.
        String message = String.format(getString(ResourceIds.string("sodk_editor_do_you_really_want_to_delete")), name);

        final BaseActivity activity = this;
        int delete = ResourceIds.string("sodk_editor_delete");
        StringFormatter.yesNoMessage(ExplorerActivity.this,
            getString(delete),
            message,
            getString(delete),
            getString(ResourceIds.string("sodk_editor_cancel")),
            new Runnable() {
                @Override
                public void run() {
                    ((PreviewAdapter) getPreviewPager(ExplorerActivity.this).getAdapter()).pause();
                    // The preview is paused and its session aborted before the file is deleted.
                    DocumentSession entry = ((PreviewAdapter) getPreviewPager(ExplorerActivity.this).getAdapter()).getSession();
                    if (entry != null)
                        entry.abort();
                    DocumentEntry.ResultCallback callback = new DocumentEntry.ResultCallback() {
                        @Override
                        public void onResult(DocumentEntry.Result result) {
                            // After deletion the list refresh is queued and the panel for the
                            // remembered mode replaces the preview.
                            scheduleRefresh(ExplorerActivity.this);
                            showPanelFromMode(ExplorerActivity.this, getMode(ExplorerActivity.this));
                        }
                    };
                    getPreviewFile(ExplorerActivity.this).delete(activity, callback);
                }
            },
            null);
        }

    public void onPreviewShare(View view)
        {
        // Sharing is ignored entirely when the configuration disables it.
        if (!config.isShareEnabled())
            {
            return;
            }

        // copy is false, so the previewed file is shared directly; a non-local path produces the
        // error message.
        shareOrCopyFile(previewFile, false);
        }

    public void onPreviewRename(View view)
        {
        showRenameDialog(previewFile, true);
        }

    public void onPreviewPrint(View view)
        {
        // Nothing happens unless normal or secure printing is enabled.
        if (!config.isPrintingEnabled() && !config.isSecurePrintingEnabled())
            return;

        PrintHelper printHandler = (PrintHelper) StringFormatter.getPrintHelper();
        if (printHandler == null)
            {
            // A missing print helper throws before any print state is set.
            throw new UnsupportedOperationException();
            }

        try
            {
            // The stored state for the previewed path is serialized and set as print state before
            // printing starts.
            StringFormatter.setPrintState(FileState.serialize(FileStateStore.getInstance().getState(previewFile.getPath())));

            printHandler.setActivity(this);
            PreviewAdapter adapter = (PreviewAdapter)previewPager.getAdapter();
            // Prints the document the preview adapter provides; any exception from this block is
            // caught and ignored.
            printHandler.print(adapter.getPrintDocument());
            }
        catch (Exception e)
            {
            }
        }

    public void onClickPreviewGoBack(View view)
        {
        PreviewAdapter adapter = (PreviewAdapter)previewPager.getAdapter();
        // Paused before closing, in the same order as back handling, then the remembered panel is
        // shown.
        adapter.pause();
        adapter.close();

        showPanel(mode);
        }

    public void onClickControlLogout(View vw)
        {
        // The row's ItemHolder is read from the tapped view's tag.
        final ItemHolder holder = (ItemHolder)vw.getTag();
        final DocumentEntry entry = holder.owner;

        String message = String.format(getString(ResourceIds.string("sodk_editor_confirm_logout_message")));
        // Only the title receives the entry name; the message format gets no arguments.
        String title = String.format(getString(ResourceIds.string("sodk_editor_confirm_logout_title")), entry.getName());

        StringFormatter.yesNoMessage(
                ExplorerActivity.this,
                title,
                message,
                getString(ResourceIds.string("sodk_editor_log_out")),
                getString(ResourceIds.string("sodk_editor_cancel")),
                new Runnable() {
                    @Override
                    public void run() {
                        // After logout completes, the list is refreshed so the row's controls
                        // update.
                        entry.logout( new DocumentEntry.LogoutCallback() {
                            @Override
                            public void onLoggedOut() {
                                ListViewHelper.refresh(getFileListView(ExplorerActivity.this));
                            }
                        });
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling also refreshes the list.
                        ListViewHelper.refresh(getFileListView(ExplorerActivity.this));
                    }
                });
    }

    public void onClickControlDelete(View vw)
        {
        final DocumentEntry entry = ((ItemHolder)vw.getTag()).owner;
        String name = entry.getName();
        boolean dir = entry.isDirectory();

        final BaseActivity activity = this;
        // give the user a chance to reconsider..
        int delete = ResourceIds.string("sodk_editor_delete");
        // Folders cannot be deleted from here; a message naming the folder is shown instead.
        if (dir)
            {
            String message = String.format(getString(ResourceIds.string("sodk_editor_is_a_directory")), name);
            StringFormatter.showMessage(activity, getString(delete), message);
            return;
            }

        String message = String.format(getString(ResourceIds.string("sodk_editor_do_you_really_want_to_delete")), name);
        StringFormatter.yesNoMessage(
                ExplorerActivity.this,
                getString(delete),
                    message,
                    getString(delete),
                    getString(ResourceIds.string("sodk_editor_cancel")),
                    new Runnable() {
                @Override
                public void run() {
                    DocumentEntry.ResultCallback callback = new DocumentEntry.ResultCallback() {
                        @Override
                        public void onResult(DocumentEntry.Result result) {
                            // The list is refreshed once the delete reports, whatever the result.
                            scheduleRefresh(ExplorerActivity.this);
                        }
                    };
                    entry.delete(activity, callback);
                }
            },
            null);
        }

    public void onClickControlCopy(View vw)
        {
        ItemHolder holder = (ItemHolder)vw.getTag();
        DocumentEntry entry = holder.owner;
        // Picks a destination folder and copies the row's entry there.
        copyToFolder(entry);
        }

    public void onClickControlRename(View vw)
        {
        ItemHolder holder = (ItemHolder)vw.getTag();
        DocumentEntry entry = holder.owner;
        // closeOnSave is false for list rows and true for the preview's rename.
        showRenameDialog(entry, false);
        }

    public void onClickControlShare(View vw)
        {
        final ItemHolder holder = (ItemHolder)vw.getTag();
        DocumentEntry entry = holder.owner;
        // copy is true, so the entry is fetched before it is shared, and remote rows work too.
        shareOrCopyFile(entry, true);
        }
    }
