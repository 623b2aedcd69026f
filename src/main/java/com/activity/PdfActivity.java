package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.artifex.mupdf.android.PageView;
import com.artifex.mupdf.android.ReaderView;
import com.artifex.mupdf.android.SmediaMuPDFCore;
import com.artifex.mupdf.android.SmediaReaderView;
import com.dorvinor.smedia_sdk.R;
import com.util.cropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.pdfview.PdfPageAdapter;
import article.ArticleFragment;
import app.pdfview.SearchResultAdapter;

import model.Article;
import model.ClippingItem;

import config.AppConfig2;

import pdf.render.ArticleInfoStore;

import sheet.SheetDialogBuilder;

import app.herald.CacheDirs;
import app.herald.ClippingDatabase;
import app.herald.DisplayUtils;
import app.herald.LayoutManager;
import app.herald.PageDatabase;

import smedia.sdk.EventLogger;
import smedia.sdk.ImageRegion;
import smedia.sdk.ImageZoomControl;

import prefs.SettingsStore;

/**
 * Reader screen for one PDF issue. It keeps the page position across orientation changes and
 * restarts, searches articles, and saves clippings cropped from a screenshot of the page area. The
 * static instance and core are shared with other classes and are cleared in onDestroy.
 */
public class PdfActivity extends FragmentActivity {
    private static final String PDF_TAG = "PDFActivity";
    public static PdfActivity instance;
    public PageDatabase libraryManager;
    public String imageDir;
    public EventLogger outlineHelper;
    protected SmediaReaderView readerView;
    private static String newsfeedId;
    public int orientation;
    public static SmediaMuPDFCore core;
    public String copyright;
    public int currentPage = 1;
    protected SheetDialogBuilder dialog = null;
    private int pageNum;
    private String dateInfo = null;
    private String fileKey;
    private int pageCount;
    private boolean needCrop = false;
    private boolean twoPages = true;
    private boolean searchLibrary = false;
    private String publication;
    private TextView pageRangeText = null;
    private ListView resultList;
    private EditText searchField = null;
    private ImageView searchCloseButton = null;

    private Parcelable savedListState;
    private SearchResultAdapter searchAdapter;
    private RelativeLayout pageContainer;
    private RelativeLayout searchResultLayout;
    private PopupWindow popupWindow;
    private List<Article> searchResults;
    private boolean resumed = false;
    private boolean active = false;
    boolean keyboardOpen = false;
    private Point screenSize;
    private String basePath;
    private Handler handler = new Handler();

    /**
     * Posted by setupOrientation two seconds after start, so the screen stays locked to its
     * starting orientation until then.
     */
    private final Runnable orientationRunnable = this::setSensorOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smedia_64bit_activity_mainpdf);
        setupOrientation();
        // Set before the reader view and adapters are built, because they receive or read
        // PdfActivity.instance.
        instance = this;
        pageRangeText = findViewById(R.id.tv_page_range);
        TextView dateInfoView = findViewById(R.id.tv_date_info);
        searchField = findViewById(R.id.et_search_field);
        searchCloseButton = findViewById(R.id.search_field_close_btn);
        ImageView thumbnailButton = findViewById(R.id.btn_show_thumbnail);
        ImageView outlineButton = findViewById(R.id.btn_show_outline);
        LinearLayout clippingsButton = findViewById(R.id.btn_to_clippings);
        searchResultLayout = findViewById(R.id.search_result_rl);
        pageContainer = findViewById(R.id.page_container);
        // Default box mode. readIntentExtras may change it, so this has to run first.
        AppConfig2.articleBoxMode = 7;
        // Must run before initPaths and the saved-page lookup, which both use fileKey and
        // newsfeedId.
        readIntentExtras();
        initPaths();
        if (core == null) {
            finish();
            return;
        }
        int initialPage = 0;
        // A stored value of 0 means no position was saved, so initialPage stays 0.
        int savedPage = SettingsStore.getInstance(this).getSavedPage("saved" + newsfeedId);
        if (savedPage != 0) {
            if (!getResources().getBoolean(R.bool.smedia_portrait_only)) {
                int savedPages = SettingsStore.getInstance(this).getDisplayPages(newsfeedId + "displayPages");
                if (savedPages == 1 && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    initialPage = savedPage;
                } else if (savedPages == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE && !twoPages) {
                    initialPage = savedPage;
                } else if (savedPages == 2 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    initialPage = savedPage;
                } else if (savedPages == 2 && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // A two-page spread index read in portrait is turned into a single-page index,
                    // e.g. saved 3 gives 5.
                    initialPage = savedPage * 2 - 1;
                } else if (savedPages == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // A single-page index read in two-page landscape becomes the spread holding
                    // that page, e.g. saved 6 (page 7) gives 3 (pages 6-7).
                    initialPage = (savedPage + 1) / 2;
                } else {
                    initialPage = savedPage;
                }
            } else {
                initialPage = savedPage;
            }
        }
        // A search-library launch replaces the saved position. pageNum is 1-based, e.g. page 5
        // gives spread 2 in two-page landscape, or index 4 otherwise.
        if (searchLibrary) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && twoPages) {
                initialPage = pageNum / 2;
            } else {
                initialPage = pageNum - 1;
            }
        }

        // State restored after recreation wins over both the saved and the search-library
        // position.
        if (savedInstanceState != null) {
            int oldOrientation = savedInstanceState.getInt("orientation_val", orientation);
            // Small screens store a 0-based index, so it is made 1-based like currentPage.
            int oldPage = savedInstanceState.getInt("current_page_num", currentPage) + (LayoutManager.isLargeScreen(this) ? 0 : 1);
            List<Article> savedSearchResults = savedInstanceState.getParcelableArrayList("searchResults");
            String savedSearch = savedInstanceState.getString("searchText");
            // onSaveInstanceState always stores searchText, so it is non-null when restored from
            // this activity.
            if (!savedSearch.isEmpty() && savedSearchResults != null) {
                searchField.setText(savedSearch);
                LayoutManager.getInstance().setItems(savedSearchResults);
                // Delayed so the popup is anchored to searchResultLayout after the window is
                // attached. showAsDropDown needs an attached anchor.
                new Handler(Looper.getMainLooper()).postDelayed(() -> this.showSearchResults(savedSearchResults), 100);
            }
            needCrop = savedInstanceState.getBoolean("need_start_crop_image", false);
            Log.d(PDF_TAG, oldPage + " ----- saveInstanceState");
            initialPage = savedInstanceState.getInt("mShouldDisplayPage");
            twoPages = savedInstanceState.getBoolean("two_pages", true);
            // The page index is converted when the orientation differs from the saved one. Note
            // that --oldPage also changes oldPage.
            if (oldOrientation != orientation) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (twoPages) {
                        // Example: oldPage 4 gives (3 * 2) - 1 = 5.
                        initialPage = (--oldPage) * 2 - 1;
                    } else {
                        initialPage = --oldPage;
                    }
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (twoPages) {
                        // Example: oldPage 5 gives spread 2.
                        initialPage = oldPage / 2;
                    } else {
                        initialPage = oldPage - 1;
                    }
                }
            } else {
                initialPage = oldPage - 1;
            }
        }

        // Two pages are shown only in landscape (orientation 2) with twoPages on. This must be set
        // before the reader view is built, because the adapter and toDisplayIndex read it.
        core.setDisplayPages(orientation == Configuration.ORIENTATION_LANDSCAPE && twoPages ? 2 : 1);
        createReaderView(initialPage, twoPages, false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }

        // Keeps the screen on while the issue is open.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The popup and list built here are replaced by showSearchResults when results are
        // restored.
        popupWindow = new PopupWindow(getApplicationContext());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2F);
        }
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_white));
        resultList = new ListView(getApplicationContext());
        resultList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initSearchField();
    }

    private void initSearchField() {
        if (searchField != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            searchField.setOnFocusChangeListener(this::onSearchFocusChanged);
            searchField.setOnEditorActionListener((v, actionId, event) -> this.onSearchAction(imm, v, actionId, event));
            // The close button is shown only while the field holds text. Clearing the field
            // elsewhere hides it.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        searchCloseButton.setVisibility(View.VISIBLE);
                    } else {
                        searchCloseButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Converts a crop rect in screen pixels to page coordinates by removing the content offset and
     * dividing by the zoom. E.g. left 300, cvLeft 100, mScale 2 gives x1 = 100.
     */
    private Rect toPageRect(Rect rect, ClippingItem clippingItem) {
        final int x1 = (int) ((rect.left - readerView.cvLeft) / readerView.mScale);
        final int x2 = (int) (x1 + (rect.right - rect.left) / readerView.mScale);
        final int y1 = (int) ((rect.top - readerView.cvTop) / readerView.mScale);
        final int y2 = (int) (y1 + (rect.bottom - rect.top) / readerView.mScale);
        int pageNumber = toPageIndex(currentPage);
        // In two-page mode a rect that starts right of the screen middle belongs to the right-hand
        // page.
        if (core.getDisplayPages() == 2 && x1 > screenSize.x / 2) {
            pageNumber += 1;
        }
        // Placeholder id. onActivityResult overwrites it when the crop hits an article.
        clippingItem.setArticleId("not an article");
        clippingItem.setPageNumber(pageNumber);
        if (core.getDisplayPages() == 2 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A right-hand-page rect is shifted left by half the screen width, so it is relative
            // to that page.
            if (x1 > DisplayUtils.getScreenWidth(this) / 2) {
                return new Rect(x1 - DisplayUtils.getScreenWidth(this) / 2, y1, x2 - DisplayUtils.getScreenWidth(this) / 2, y2);
            }
        }
        return new Rect(x1, y1, x2, y2);
    }

    /**
     * Every file of an issue lives under the archive dir in a folder named by fileKey. If the PDF
     * can't be opened, core is null and libraryManager stays unset.
     */
    public void initPaths() {
        basePath = CacheDirs.getArchiveDir(this) + fileKey + "/";

        String pdfPath = basePath + fileKey + ".pdf";
        String dbPath = basePath + fileKey + ".sqlite";
        final String imageDir = basePath + "pagepng/";
        final String imageGallery = basePath + "ImageGallery/";
        final String clippingDir = basePath + ".clipping_info";
        setImageDir(imageDir);
        final Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        if ((core = openCore(pdfPath)) == null) {
            return;
        }
        libraryManager = PageDatabase.getInstance();
        initDocument(dbPath);
    }

    /**
     * Two-page mode: turns a 1-based spread number into the 0-based index of its left page, e.g. 3
     * gives 4. A value of 0 or less gives 1. Single-page mode returns the input unchanged.
     */
    private int toPageIndex(int pageNumber) {
        int pageIndex = 1;
        if (core.getDisplayPages() != 1) {
            if (pageNumber > 0) {
                pageIndex = pageNumber - 1;
                pageIndex *= 2;
            }
        } else {
            pageIndex = pageNumber;
        }
        return pageIndex;
    }

    public static PdfActivity getInstance() {
        return instance;
    }

    public static String getNewsfeedId() {
        return newsfeedId;
    }

    /**
     * countPages runs inside the try, so a file that opens but can't be read also yields null.
     */
    private SmediaMuPDFCore openCore(String pdfPath) {
        try {
            final SmediaMuPDFCore smediaMuPDFCore = new SmediaMuPDFCore(pdfPath);
            smediaMuPDFCore.countPages();
            return smediaMuPDFCore;
        } catch (
                Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initDocument(String dbPath) {
        pageCount = core.countPages();
        libraryManager.open(getApplicationContext(), dbPath, basePath);
    }

    public static boolean isTwoPageMode() {
        return core != null && core.getDisplayPages() == 2;
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            searchField.setHint("");
        }
    }

    /**
     * Runs for any editor action. An empty result list shows a "no result" text instead of the
     * list. Returning true consumes the action.
     */
    private boolean onSearchAction(InputMethodManager imm, TextView v, int actionId, KeyEvent event) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
        String query = searchField.getText().toString();
        List<Article> filteredList = libraryManager.searchArticles(query);
        searchResults = filteredList;
        LayoutManager.getInstance().setItems(filteredList);
        if (filteredList.size() > 0) {
            searchAdapter = new SearchResultAdapter(getApplicationContext(), filteredList, instance);
            resultList.setAdapter(searchAdapter);
            savedListState = resultList.onSaveInstanceState();
            resultList.setAdapter(searchAdapter);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
            popupWindow.setContentView(resultList);
            resultList.setOnItemClickListener((av, vi, pos, id) -> this.onSearchResultClicked(filteredList, av, vi, pos, id));
        } else {
            TextView textView = new TextView(getApplicationContext());
            textView.setText(getString(R.string.smedia_text_no_result_found_for, query));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.setContentView(textView);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(searchResultLayout);
        popupWindow.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return true;
    }

    /**
     * Clearing the field also hides the close button through the text watcher.
     */
    private void onSearchResultClicked(List<Article> results, AdapterView<?> a, View v, int position, long id) {
        selectSearchResult(results, position);
        searchField.getText().clear();
        popupWindow.dismiss();
    }

    /**
     * Jumps to the page of the chosen result and zooms to that article's headline rect.
     */
    public void selectSearchResult(List<Article> results, int position) {
        Article result = results.get(position);
        int pageNumber = result.getPage();
        int pageIndex = toDisplayIndex(pageNumber);
        readerView.setDisplayedViewIndex(pageIndex);
        readerView.zoomWithTitleRect(orientation, libraryManager.getArticleHeadline(result.getId()).getBounds());
        onDisplayChanged();
    }

    protected void onDisplayChanged() {
    }

    /**
     * Single-page mode: page 5 gives index 4. Two-page mode: page / 2, so page 1 is index 0 on its
     * own, pages 2 and 3 are index 1, and pages 4 and 5 are index 2.
     */
    public int toDisplayIndex(int pageNumber) {
        final int multiplier = core.getDisplayPages() == 1 ? 1 : 2;
        return core.getDisplayPages() == 1 ? pageNumber - 1 : pageNumber / multiplier;
    }

    protected void setDisplayIndex(int position) {
        readerView.setDisplayedViewIndex(position);
    }

    protected void zoomToRect(int pageNumber, Rect rect) {
        int pageIndex = toDisplayIndex(pageNumber);
        readerView.setDisplayedViewIndex(pageIndex);
        readerView.zoomWithTitleRect(orientation, rect);
    }

    public void zoomToTitle(int pageNumber, String articleId) {
        zoomToRect(pageNumber, libraryManager.getArticleHeadline(articleId).getBounds());
    }

    /**
     * Rebuilds the popup and list from scratch, replacing the instances created in onCreate, to
     * show restored results.
     */
    private void showSearchResults(List<Article> results) {
        popupWindow = new PopupWindow(getApplicationContext());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(2F);
        }
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_white));
        resultList = new ListView(getApplicationContext());
        resultList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (searchField != null) {
            searchAdapter = new SearchResultAdapter(getApplicationContext(), results, instance);
            resultList.setAdapter(searchAdapter);
            savedListState = resultList.onSaveInstanceState();
            resultList.setAdapter(searchAdapter);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
            popupWindow.setContentView(resultList);
            resultList.setOnItemClickListener((a, v, pos, id) -> onPopupItemClicked(results, a, v, pos, id));

        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(searchResultLayout);
        popupWindow.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onPopupItemClicked(List<Article> results, AdapterView<?> a, View v, int pos, long id) {
        selectSearchResult(results, pos);
        searchField.getText().clear();
        popupWindow.dismiss();
    }

    protected final List<ClippingItem> getClippings() {
        return ClippingDatabase.getInstance(this).getClippingsByNewsfeed(newsfeedId);
    }

    protected final long getClippingCount() {
        return ClippingDatabase.getInstance(this).countClippingsByNewsfeed(newsfeedId);
    }

    /**
     * Does nothing when the intent has no extras. date_info must be present and at least 4
     * characters long, since its last four characters are dropped, e.g. a 10-character value keeps
     * 6.
     */
    public void readIntentExtras() {
        final Bundle intentExtras = this.getIntent().getExtras();
        if (intentExtras != null) {
            // page_num is 1-based and defaults to the first page.
            pageNum = intentExtras.getInt("page_num", 1);
            fileKey = intentExtras.getString("file_key");
            newsfeedId = intentExtras.getString("newsfeed_id");
            dateInfo = intentExtras.getString("date_info");
            dateInfo = dateInfo.substring(0, dateInfo.length() - 4);
            searchLibrary = intentExtras.getBoolean("is_for_search_library");
            publication = intentExtras.getString("publication");
            AppConfig2.folderName = intentExtras.getString("folder_name");
            copyright = intentExtras.getString("copy_right_new");
            if (intentExtras.getBoolean("article_box_enabled")) {
                AppConfig2.articleBoxMode = 7;
            } else {
                AppConfig2.articleBoxMode = 0;
            }

            if (intentExtras.containsKey("publisher")) {
                intentExtras.getString("publisher");
            }
        }
    }

    /**
     * Request 1 is the crop started by startCrop. RESULT_OK carries crop-rect in screen pixels.
     * Code 80001 asks to crop again on the next layout pass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String action = data.getAction();
                Rect rect = data.getParcelableExtra("crop-rect");
                Rect itemRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                // The article hit test uses the screen rect, before toPageRect converts it.
                Article details = ((PageView) readerView.getDisplayedView()).getArticleIdByRect(itemRect);
                ClippingItem item = new ClippingItem();
                item.setAction(action);
                // Landscape clippings are marked as not single-page.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    item.setSinglePage(false);
                } else {
                    item.setSinglePage(true);
                }
                itemRect = toPageRect(rect, item);

                if (details != null) {
                    item.setFromArticle(true);
                    item.setArticleId(details.getId());
                    item.setDate(details.getDate());
                    item.setHeadline(details.getHeadline());
                    // An article match replaces the page number set by toPageRect.
                    item.setPageNumber(details.getPage());
                } else {
                    // The segment lookup uses the converted page rect.
                    ImageRegion region = ((PageView) readerView.getDisplayedView()).getPageSegmentByRect(itemRect);
                    // type 2 marks an image segment
                    if (region != null && region.getType() == 2) {
                        item.setImage(true);
                        item.setLabel(region.getLabel());
                    }
                }
                item.setValid(true);
                item.setRect(itemRect);
                item.setNewsfeedId(newsfeedId);
                ClippingDatabase.getInstance(this).saveClipping(item);
                needCrop = false;
            } else if (resultCode == 80001) {
                needCrop = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedHook();
        searchField.setText("");
    }

    private void onBackPressedHook() {
    }

    /**
     * core is static, so nulling it makes isTwoPageMode return false and makes pending
     * onMoveToChild calls stop early. Every reader child is expected to be an ImageZoomControl.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        if (readerView != null) {
            readerView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((ImageZoomControl) view).releaseBitmaps();
                }
            });
        }
        if (libraryManager != null) {
            libraryManager.close();
        }
        if (active) {
            active = false;
        }

        instance = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchField.setText(savedInstanceState.getString("searchText"));
        searchResults = savedInstanceState.getParcelableArrayList("searchResults");
        savedListState = savedInstanceState.getParcelable("state");
        if (savedListState != null) {
            searchField.getText().toString().equals("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A different file_key finishes this screen. A missing file_key keeps the current document.
     * page_num above 1 jumps to that page. Otherwise the current index (currentPage - 1) is shown
     * again.
     */
    public void handleNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        int pageNumber = 0;
        if (extras != null) {
            final String fileKeyNew = extras.getString("file_key");
            if (fileKeyNew != null && fileKeyNew.compareTo(fileKey) != 0) {
                finish();
            } else {
                if ((pageNumber = extras.getInt("page_num")) > 1) {
                    pageNumber = toDisplayIndex(pageNumber);
                } else {
                    pageNumber = currentPage - 1;
                }
                readerView.setDisplayedViewIndex(pageNumber);
                updatePageNumber(pageNumber);
            }
        }
    }

    public RelativeLayout getPageContainer() {
        return pageContainer;
    }

    /**
     * reverseDisplayIndex converts an index from the other page mode. Into two-page mode, (5 + 1)
     * / 2 = 3. Into single-page mode, 3 * 2 - 1 = 5.
     */
    public void createReaderView(int displayIndex, boolean twoPages, boolean reverseDisplayIndex) {
        updatePageNumber(displayIndex);
        final int pageNumber = displayIndex;
        final List<PageDatabase.TocEntry> tocEntries = libraryManager.getTableOfContents();
        try {
            readerView = new SmediaReaderView(this, PdfActivity.getNewsfeedId(), currentPage, outlineHelper) {
                @Override
                protected void onMoveToChild(int i) {
                    // Posted runnables are queued with what 0, so this cancels the pending task.
                    // Each page move restarts the two-second delay, and only the last move's task
                    // runs.
                    if (handler.hasMessages(0)) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    handler.postDelayed(() -> this.clearPassedSegments(tocEntries, i, pageNumber), 2000);
                    // Updated before the core check, so the page is still tracked after onDestroy
                    // has nulled core.
                    currentPage = i + 1;
                    if (core == null) {
                        return;
                    }
                    updatePageNumber(i);
                    super.onMoveToChild(i);
                }

                private void clearPassedSegments(List<PageDatabase.TocEntry> tocEntries, int pageNumber, int pageIndex) {
                    for (PageDatabase.TocEntry entry : tocEntries) {
                        if (entry.getPageNumber() <= pageNumber + 1) {
                            entry.getSectionName();
                        }
                    }
                }

                @Override
                protected void onDocMotion() {
                }

                @Override
                protected void onTapMainDocArea() {
                    // Opens the first article that the database holds for the page shown
                    for (ImageRegion region : ((PageView) getDisplayedView()).getPageLinks()) {
                        Article article = region.getType() == 1 ? libraryManager.getArticle(region.getLabel()) : null;
                        if (article != null) {
                            ArticleFragment articleView = ArticleFragment.getInstance(outlineHelper);
                            articleView.setArticle(article);
                            articleView.show(getSupportFragmentManager(), "article");
                            return;
                        }
                    }
                }
            };
        } catch (NullPointerException e) {
            try {
                recreate();
            } catch (Exception x) {
                onBackPressed();
            }
            return;
        }
        readerView.setAdapter(new PdfPageAdapter(this, core, libraryManager, outlineHelper, PdfActivity.getNewsfeedId(), currentPage));
        readerView.setDisplayedViewIndex(displayIndex);
        if (reverseDisplayIndex) {
            if (twoPages) {
                readerView.setDisplayedViewIndex(((displayIndex + 1) / 2));
            } else {
                readerView.setDisplayedViewIndex((displayIndex * 2) - 1);
            }
        }
        // setTwoPageMode removes the previous reader view before this add.
        pageContainer.addView(readerView);
        pageContainer.requestFocus();
        // Runs on every layout pass. A crop restored from saved state starts once the page is laid
        // out.
        readerView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutReady);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        if (pageContainer != null) {
            pageContainer.requestFocus();
        }
        super.onResume();
        resumed = true;
    }

    private void onLayoutReady() {
        if (needCrop) {
            startCrop();
        }
    }

    /**
     * Only crops while resumed, because it starts another activity for a result.
     */
    protected void startCrop() {
        if (!PdfActivity.instance.resumed) {
            return;
        } else if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        final View view = findViewById(R.id.page_container);
        final File file = saveViewAsImage(view);
        if (file != null) {
            final Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", file.getAbsolutePath());
            intent.putExtra("scale", true);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Writes the view's drawing cache as JPEG quality 40 to the first unused N.jpg in clip_dir,
     * starting at 0.jpg. Returns null when clip_dir can't be created or the image can't be written.
     */
    private File saveViewAsImage(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        File clippingDir = new File(basePath + "clip_dir");
        if (!clippingDir.exists()) {
            if (!clippingDir.mkdirs()) {
                return null;
            }
        }
        int index = 0;
        File imageFile;
        do {
            String imageName = index + ".jpg";
            imageFile = new File(clippingDir, imageName);
            index++;
        } while (imageFile.exists());
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
            v.destroyDrawingCache();
            return null;
        }
        v.destroyDrawingCache();
        return imageFile;
    }

    @Override
    protected void onStop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onStop();
    }

    /**
     * current_page_num holds the 0-based display index on small screens and the 1-based
     * currentPage on large screens. onCreate converts it when the orientation has changed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!LayoutManager.isLargeScreen(this)) {
            outState.putInt("current_page_num", readerView.getDisplayedViewIndex());
        } else {
            outState.putInt("current_page_num", currentPage);
        }
        outState.putInt("orientation_val", orientation);
        outState.putBoolean("need_start_crop_image", needCrop);
        ArticleInfoStore.getInstance(this).saveArticleInfo();
        outState.putBoolean("isKeyBoardOpen", keyboardOpen);
        outState.putString("searchText", searchField.getText().toString());
        outState.putInt("mShouldDisplayPage", readerView.getDisplayedViewIndex());
        outState.putParcelableArrayList("searchResults", (ArrayList<? extends Parcelable>) searchResults);
        outState.putParcelable("state", savedListState);
        // In landscape the stored mode follows the core. In portrait the user's twoPages choice is
        // kept.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            outState.putBoolean("two_pages", core.getDisplayPages() == 2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            outState.putBoolean("two_pages", twoPages);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onStopSearch(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchField.setText(null);
        searchCloseButton.setVisibility(View.GONE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    /**
     * No-op when the mode is already set. Otherwise it rebuilds the reader view and converts the
     * index so the same pages stay in view.
     */
    protected final void setTwoPageMode(boolean checked) {
        if (this.isTwoPageMode() == checked) {
            return;
        }
        twoPages = checked;
        core.setDisplayPages(checked ? 2 : 1);
        updatePageNumber(readerView.getDisplayedViewIndex());
        getPageContainer().removeView(readerView);
        createReaderView(readerView.getDisplayedViewIndex(), checked, true);
    }

    /**
     * pageIndex is 0-based, and currentPage is clamped to the range 1..pageCount.
     */
    protected void updatePageNumber(int pageIndex) {
        if (pageIndex > pageCount) {
            currentPage = pageCount;
        } else if (pageIndex < 0) {
            currentPage = 1;
        } else {
            currentPage = pageIndex + 1;
        }
        if (pageRangeText != null) {
            String frontCoverText = String.valueOf(currentPage);
            // Landscape two-page label: index 0 shows "1", index i shows pages 2i to 2i+1 (index 2
            // gives 4 to 5), and an index whose left page equals pageCount shows that last page
            // alone, e.g. pageCount 10, index 5 gives "10".
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2) {
                int fromPage = pageIndex * 2;
                int toPage = fromPage + 1;
                if (pageIndex * 2 == pageCount) {
                    frontCoverText = String.valueOf(pageCount);
                } else if (pageIndex != 0) {
                    frontCoverText = getString(R.string.page_range, fromPage, toPage);
                }
            }
            pageRangeText.setText(getString(R.string.page_numbers, frontCoverText, pageCount));
        }
    }

    /**
     * Locks to the current orientation first, then allows the sensor after two seconds.
     * Orientation 1 is portrait and 2 is landscape.
     */
    public void setupOrientation() {
        if (getResources().getBoolean(R.bool.smedia_portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT; // portrait
        } else {
            orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // Created on the main thread, so the runnable runs on the main looper.
            final Handler handler = new Handler();
            handler.postDelayed(orientationRunnable, 2000);
        }
    }

    /**
     * Changes Screen orientation to SCREEN_ORIENTATION_SENSOR
     */
    private void setSensorOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void setImageDir(String imagePath) {
        this.imageDir = imagePath;
    }

    public void refreshArticles() {
        if (outlineHelper != null) {
            outlineHelper.clearEvents();
        }
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public String getPublication() {
        return publication;
    }

    public boolean isSearchEnabled() {
        return false;
    }
}
