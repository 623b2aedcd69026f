/*
 * Displays a cached PDF issue in a paged reader, lets the user search its articles, and saves
 * cropped clippings of pages. onCreate reads the intent extras and builds every path under a
 * per-file_key archive directory. It then opens the static MuPDFCore and the PageDatabase, picks
 * the starting view index, sets one or two displayed pages and hands off to setupReader.
 * Submitting the search field fills a PopupWindow whose items jump and zoom to a headline. A
 * clipping is made by capturing the page container to a JPEG and starting CropImage with request
 * code 1; onActivityResult converts and stores the returned rectangle.
 */
package activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import adapter.PageAdapter;
import adapter.PopupSearchResultAdapter;

import clipping.ClippingDatabase;

import com.MuPDFCore;
import com.artifex.mupdf.android.ReaderView;
import com.dorvinor.smedia_sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.pageview.PageReaderView;
import app.pageview.PageView2;

import pdf.render.ArticleInfo;
import pdf.render.ArticleInfoStore;
import pdf.render.Displayable;
import pdf.render.ImageInfo;

import session.ApiSession;

import state.AppState;

import app.herald.CacheDirs;

import com.util.cropimage.CropImage;
import app.herald.DisplayUtils;

import util.PageDatabase;

import smedia.sdk.ImageZoomControl;

public class MainPDFActivity extends FragmentActivity {
    /**
     * Set in onCreate and cleared in onDestroy; startCrop reads its resumed flag and uses it as
     * the intent's context, and the search adapter receives it as well.
     */
    public static MainPDFActivity activeInstance;
    public static MainPDFActivity getInstance() {
        return activeInstance;
    }
    public PageReaderView pageReader;
    private PageAdapter pageAdapter = null;


    /**
     * Static and shared by every instance. onDestroy calls core.onDestroy() and sets it to null, so
     * onMoveToChild and other readers must allow for null.
     */
    public static MuPDFCore core;

    private String docName;
    /* PDF parameters */
    private String mainPath, corePath, coreName, pngPath, galleryPath, clippingInfoPath, databasePath;
    private int pageCount;

    public PageDatabase pdfManager;



    private boolean searchingFromLibrary = false;


    /**
     * One-based page number shown in the label, written only by updatePageLabel.
     */
    public int currentPage = 1;
    /**
     * Static, so it is shared by every instance; onSaveInstanceState stores it as isTwoPageShow
     * while in portrait.
     */
    public static boolean twoPageEnabled = true;
    /**
     * Fixed to portrait when smedia_portrait_only is set, otherwise taken from the configuration
     * in onCreate; it is compared with the saved value to remap the page after a rotation.
     */
    public int orientation;

    private String dateInfo = null;
    private int screenWidth = 0, screenHeight = 0;
    private Point screenSize;
    private boolean searchDisplayed = false;
    private TextView pageRangeView = null;
    private TextView dateInfoView;
    private EditText searchField = null;
    private String searchText;
    private String newsfeedId = null;
    private String fileKey;
    private RelativeLayout pageContainer;
    private boolean cropStarted = false;
    /**
     * Set by crop result code 80001 or restored from saved state, and cleared only by a RESULT_OK
     * crop; while it is true, every layout pass of the reader calls startCrop.
     */
    private boolean needStartCropImage = false;

    /**
     * True between onResume and onPause; startCrop captures the page only while it is true.
     */
    private boolean resumed = false;
    private int jumpToPageNum;
    private long startTimeMillis = 0;
    private long elapsedSeconds;

    boolean keyboardOpen = false;
    final Handler handler = new Handler();
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Seconds since onCreate modulo 60, e.g. 135 s gives 15. The task reposts itself every
            // 500 ms until onDestroy removes it.
            elapsedSeconds = ((System.currentTimeMillis() - startTimeMillis) / 1000) % 60;
            handler.postDelayed(this, 500);
        }
    };
    private RelativeLayout searchResultLayout;
    /**
     * Static list of clippings for the current newsfeed, replaced in onCreate and appended to
     * after each successful crop.
     */
    public static List<ImageInfo> clippings = new ArrayList<ImageInfo>();
    private PopupSearchResultAdapter searchAdapter;
    private ListView searchResultList;
    private Parcelable listState;
    PopupWindow searchPopup;
    boolean openedFromSearch = false;
    // releases the orientation lock set in onCreate
    private Runnable orientationUnlocker = new Runnable() {
        @Override
        public void run() {
            // Posted 2000 ms after onCreate, and only when smedia_portrait_only is off, so
            // portrait-only builds keep their lock.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    };

    private void onBeforeExit() {
    }

    /**
     * Converts a crop rectangle in screen pixels to page coordinates by subtracting the reader's
     * content offset (cvLeft, cvTop) and dividing by mScale. It also records the page as the
     * image's sort order. Example: with cvLeft 100, mScale 2, crop left 300 and width 200, left
     * becomes 100 and right 200.
     */
    private Rect computeSelectionRect(Rect cropBounds, ImageInfo img) {
        int left = (int)((cropBounds.left - pageReader.cvLeft)/pageReader.mScale);
        int right = (int)(left + (cropBounds.right - cropBounds.left)/pageReader.mScale);
        int top = (int)((cropBounds.top - pageReader.cvTop)/pageReader.mScale);
        int bottom = (int)(top + (cropBounds.bottom - cropBounds.top)/pageReader.mScale);



        int pageNumber = toDocumentPage(currentPage);
        // With core.getDisplayPages() == 2, a selection starting past half the screen width counts as the
        // right-hand page of the spread.
        if (core.getDisplayPages() == 2 && left > screenWidth / 2) {
            pageNumber += 1;
        }

        // Default name; onActivityResult replaces it with the article's thumbnail path when the
        // crop lies on an article.
        img.setName("not an article");

        img.setSortOrder(pageNumber);
        // For the right-hand page of a landscape spread, both horizontal edges are shifted left by
        // half the screen width.
        if (core.getDisplayPages() == 2 && orientation == Configuration.ORIENTATION_LANDSCAPE && left > DisplayUtils.getScreenWidth(this)/2) {
            left-=DisplayUtils.getScreenWidth(this)/2;
            right-=DisplayUtils.getScreenWidth(this)/2;
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * Maps a one-based displayed page to a page number. When core.getDisplayPages() is 1 it is unchanged.
     * Otherwise n becomes 2*(n-1), e.g. 3 gives 4, and 0 or a negative value gives 1.
     */
    private int toDocumentPage(int displayedPage) {
        int page = displayedPage;
        if (core.getDisplayPages() != 1) {
            if (page > 0)
                page = 2 * (page-1);
            else
                page = 1;
        }
        return page;
    }

    /**
     * Called from the reader's global layout listener, so a requested crop waits until the pages
     * have been laid out.
     */
    private void cropIfRequested() {
        if (needStartCropImage) {
            startCrop();
        }
    }

    protected void onSelectionChanged() {
    }

    public void ensureDirectory(String dir) {
    }

    public String getNewsfeedId() {
        return newsfeedId;
    }

    // convert page number to index;
    public int toDisplayIndex(int pageNum) {
        // When core.getDisplayPages() is not 1, pages 2k and 2k+1 share index k, e.g. pages 4 and 5 both give 2.
        // When it is 1, page 5 gives index 4.
        return (core.getDisplayPages() == 1) ? pageNum - 1 : pageNum / 2;
    }

    /**
     * Reuses the open reader for a new intent with the same file_key; a different key finishes the
     * activity instead. A page_num above 1 goes through toDisplayIndex, e.g. page 5 in two-page
     * mode gives index 2. Otherwise the current index, currentPage - 1, is kept.
     */
    public void handleNewIntent(Intent intent) {
        Bundle pdfBundle = intent.getExtras();
        // close current opened pdf...
        if (pdfBundle.getString("file_key").compareTo(fileKey) != 0) {
            finish();
            return;
        }
        int pageNum = pdfBundle.getInt("page_num");
        String articleId = pdfBundle.getString("article_id");

        int displayPageIndex;
        if (pageNum > 1)
            displayPageIndex = toDisplayIndex(pageNum);
        else
            displayPageIndex = currentPage - 1;

        pageReader.setDisplayedViewIndex(displayPageIndex);

        updatePageLabel(displayPageIndex);
    }

    /**
     * Must run after core has been opened, so that the database is opened with the PDF's real page
     * count.
     */
    private void initDocumentStore() {
        pageCount = core.countPages();
        pdfManager.open(getApplicationContext(), databasePath, mainPath, docName, pageCount);
    }

    /**
     * Clears the hint on focus and routes the keyboard's editor action to onSearchSubmit, which
     * uses the input manager to hide the keyboard.
     */
    private void setupSearchField() {
        if (searchField != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


            searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        searchField.setHint("");

                    }
                }
            });

            searchField.setOnEditorActionListener((v, actionId, event) -> onSearchSubmit(imm, v, actionId, event));
        }
    }

    /**
     * Returns null when opening the file or counting its pages throws. countPages forces the
     * document to be read, so an unreadable file fails here rather than later in the reader.
     */
    private MuPDFCore openCore(String path, Point screenSize) {
        MuPDFCore core;
        try {


            core = new MuPDFCore(path);
            core.countPages();

            return core;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Hides the keyboard, searches the article text in PageDatabase and stores the results in
     * AppState. The popup then shows either a list of matches or a single "no result" text, as a
     * dropdown under searchResultLayout. It returns true for any action ID, so the editor action
     * is always consumed.
     */
    private boolean onSearchSubmit(InputMethodManager imm, TextView v, int actionId, KeyEvent event) {
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        searchText = searchField.getText().toString();
        final List<ArticleInfo> articles = pdfManager.searchArticles(searchText);


        AppState.getInstance().setSearchResults(articles);
        if (articles.size() > 0) {
            // articles >0
            searchAdapter = new PopupSearchResultAdapter(
                    getApplicationContext(), articles,MainPDFActivity.getInstance());

            searchResultList.setAdapter(searchAdapter);

            // listState is taken after the adapter is set; onSaveInstanceState stores it under
            // "state".
            listState = searchResultList.onSaveInstanceState();
            searchResultList.setAdapter(searchAdapter);
            searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
            searchPopup.setContentView(searchResultList);


            // The listener captures this search's articles list; each later search installs a new
            // listener over its own results.
            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    onSearchResultSelected(articles, position);
                    searchPopup.dismiss();

                }
            });

        } else { // no result found

            TextView noResultView = new TextView(getApplicationContext());
            noResultView.setText(getString(R.string.smedia_text_no_result_found_for, searchText));
            noResultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            searchPopup.setContentView(noResultView);

        }
        searchPopup.setOutsideTouchable(true);
        searchPopup.setFocusable(true);

        // update after showing resizes the popup to wrap whichever content view was set above.
        searchPopup.showAsDropDown(searchResultLayout);
        searchPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return true;
    }

    /**
     * Renders the view's drawing cache to a quality-40 JPEG in mainPath/clip_dir, named by the
     * first unused number. For example, with 0.jpg and 1.jpg present it writes 2.jpg. A write
     * failure is only logged, and the File is still returned.
     */
    private File captureViewToFile(View view) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bm = view.getDrawingCache();
        File file = null;
        File clipDirFile = new File(mainPath + "clip_dir");
        if (!clipDirFile.exists()) {
            clipDirFile.mkdirs();
        }

        int i = 0;
        do {
            file = new File(clipDirFile, i++ + ".jpg");
        } while (file.exists());
        try {
            FileOutputStream out;
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //destroy it



        view.destroyDrawingCache();
        return file;
    }

    /**
     * getCount() is used as the article's page number and getThumbnailUrl() as the key for its
     * headline box, as onActivityResult also does. The reader jumps to that page's index, then
     * zooms to the headline rectangle for the current orientation.
     */
    public void onSearchResultSelected(List<ArticleInfo> list, int position) {
        ArticleInfo model = list.get(position);
        int pageIndex = toDisplayIndex(model.getCount());
        pageReader.setDisplayedViewIndex(pageIndex);
        Rect rect = pdfManager.getHeadlineBox(model.getThumbnailUrl()).getBounds();
        pageReader.zoomWithTitleRect(orientation, rect);
        onSelectionChanged();
    }

    /**
     * Builds a PageReaderView over a PageAdapter that shares the static core and pdfManager, shows
     * pageNum and adds the reader to the page container. With moreThanOneArticle the index is
     * remapped: isOnePage halves it rounding up ((5+1)/2 = 3), otherwise it becomes 2n-1 (3 gives
     * 5). onCreate passes false for both flags, so pageNum is used as is.
     */
    public void setupReader(int pageNum, boolean isOnePage, boolean moreThanOneArticle) {
        // Runs before the reader exists; it needs pageCount and core, which onCreate has already
        // set.
        updatePageLabel(pageNum);

        pageReader = new PageReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {


                // onMoveToChild can still fire after onDestroy has nulled the static core;
                // returning here skips updatePageLabel, which reads core.
                if (core == null)
                    return;

                updatePageLabel(i);

                super.onMoveToChild(i);
            }

            @Override
            protected void onDocMotion() {

            }
        };

        pageAdapter = new PageAdapter(this, core, pdfManager);
        pageReader.setAdapter(pageAdapter);
        pageReader.setDisplayedViewIndex(pageNum);
        if (moreThanOneArticle) {
            if (isOnePage) {

                pageReader.setDisplayedViewIndex((pageNum + 1) / 2);

            } else {
                pageReader.setDisplayedViewIndex((pageNum * 2 - 1));
            }
        }

        pageContainer.addView(pageReader);

        pageContainer.requestFocus();

        // The listener stays registered, so cropIfRequested runs on every layout pass, not just
        // the first.
        pageReader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                cropIfRequested();
            }
        });

    }



    /**
     * check if search bar is shown.
     */
    public boolean isSearchDisplayed() {
        return searchDisplayed;
    }

    /**
     * Reads the clippings stored for this activity's newsfeed id from ClippingDatabase.
     */
    public List<ImageInfo> loadClippings() {
        ClippingDatabase clipDatabase = ClippingDatabase.getInstance(this);
        return clipDatabase.getClippings(getNewsfeedId());
    }

    /**
     * Handles only request code 1, the CropImage started by startCrop. On RESULT_OK the title
     * comes from the intent action and the rectangle from "crop-rect". The new ImageInfo takes an
     * article's thumbnail path, id, url and page when the crop lies on an article, or else a
     * type-2 link's path. It is then saved to the database and the static list. Result 80001 asks
     * for a fresh crop after the next layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String title = intent.getAction();
                    Rect cropBounds = intent.getParcelableExtra("crop-rect");
                    cropBounds = new Rect(cropBounds.left, cropBounds.top, cropBounds.right, cropBounds.bottom);

                    Displayable link;
                    PageView2 pageView = (PageView2) pageReader.getDisplayedView();
                    // The article lookup uses the screen-space crop bounds, while getLinkAt below
                    // receives the page-space rectangle from computeSelectionRect.
                    ArticleInfo article = pageView.getLinkInfoAt(cropBounds);
                    ImageInfo newInstance = new ImageInfo();
                    newInstance.setLabel(title);
                    // Selected is false in landscape and true in portrait.
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                        newInstance.setSelected(false);
                    else
                        newInstance.setSelected(true);
                    // Also sets the name to "not an article" and the sort order to the computed
                    // page; both are overwritten below when an article is found.
                    Rect rect = computeSelectionRect(cropBounds, newInstance);

                    if (article != null) {
                        newInstance.setVisible(true);

                        String path = article.getThumbnailUrl();
                        String articleId = article.getId();
                        long pageNumber = article.getCount();
                        String url = article.getUrl();
                        newInstance.setName(path);
                        newInstance.setDescription(articleId);
                        newInstance.setSubtitle(url);
                        newInstance.setSortOrder((int) pageNumber);
                    } else {
                        link = pageView.getLinkAt(rect);


                        if (link != null) {
                            // Only a link of type 2 pins the clipping and records its path; any
                            // other link leaves it unpinned.
                            if (link.getType() == 2) {
                                newInstance.setPinned(true);
                                newInstance.setLocalPath(link.getPath());
                            }
                        }
                    }
                    newInstance.setEnabled(true);
                    newInstance.setBounds(rect);
                    // The mime type field carries the newsfeed id, the same id that loadClippings
                    // passes to getClippings.
                    newInstance.setMimeType(newsfeedId);

                    ClippingDatabase db = ClippingDatabase.getInstance(this);
                    db.addClipping(newInstance);
                    clippings.add(newInstance);

                    // Clearing the flag stops the layout listener from starting another crop.
                    needStartCropImage = false;
                    break;
                case 80001:
                    needStartCropImage = true;
                    break;
                case Activity.RESULT_CANCELED:
                    break;

            }

        }


    }

    /**
     * Takes a zero-based view index and sets currentPage to index + 1. An index above pageCount
     * gives pageCount and a negative one gives 1. In a landscape spread the label shows the page
     * pair: index 0 shows "1", index k shows "2k - 2k+1", and an index whose double equals
     * pageCount shows pageCount alone. With 8 pages, index 3 gives "6 - 7 / 8" and index 4 gives
     * "8 / 8".
     */
    public void updatePageLabel(int pageNum) {
        String labelStr;


        if (pageNum > pageCount) {
            currentPage = pageCount;
        } else if (pageNum < 0) {
            currentPage = 1;
        } else {
            currentPage = pageNum + 1;
        }
        labelStr = String.valueOf(currentPage);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2) {
            labelStr = (pageNum * 2 == pageCount) ? String.valueOf(pageCount) : (pageNum == 0 ? labelStr : pageNum
                    * 2 + " - " + (pageNum * 2 + 1));
        }

        labelStr = labelStr + " / " + pageCount;

        if (pageRangeView != null) {
            pageRangeView.setText(labelStr);
        }
    }

    /**
     * While resumed, captures activeInstance's page container and opens CropImage with the image
     * path and scale set, returning to onActivityResult with code 1. When not resumed it does
     * nothing, and needStartCropImage keeps its value.
     */
    public void startCrop() {

        if (activeInstance.resumed == true) {
            File file = captureViewToFile(activeInstance.findViewById(R.id.page_container));

            Intent cropIntent = new Intent(MainPDFActivity.activeInstance, CropImage.class);
            cropIntent.putExtra("image-path", file.getAbsolutePath());
            cropIntent.putExtra("scale", true);
            startActivityForResult(cropIntent, 1);
        }
    }

    @Override
    public void onBackPressed() {

        // The search field is cleared before finishing.
        onBeforeExit();
        searchField.setText("");
        SharedPreferences sharePreference = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        finish();

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the elapsed-seconds timer, which onDestroy stops.
        startTimeMillis = System.currentTimeMillis();
        handler.postDelayed(timerTask, 0);
        // The orientation is locked before super.onCreate. Portrait-only builds stay locked;
        // otherwise the current orientation is held in sensor mode until orientationUnlocker runs
        // 2 s later.
        if (getResources().getBoolean(R.bool.smedia_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        else {
            orientation = getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            new Handler().postDelayed(orientationUnlocker, 2000);
        }


        activeInstance = this;
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, which Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smedia_activity_mainpdf);

        // set up nav bar
        LinearLayout navMenu = (LinearLayout) findViewById(R.id.nav_menu);

        pageRangeView = (TextView) findViewById(R.id.tv_page_range);
        dateInfoView = (TextView) findViewById(R.id.tv_date_info);
        searchField = (EditText) findViewById(R.id.et_search_field);
        ImageView buttonShowThumb = (ImageView) findViewById(R.id.btn_show_thumbnail);
        ImageView buttonShowOutline = (ImageView) findViewById(R.id.btn_show_outline);

        LinearLayout buttonToClipping = (LinearLayout) findViewById(R.id.btn_to_clippings);
        searchResultLayout = (RelativeLayout) findViewById(R.id.search_result_rl);

        pageContainer = (RelativeLayout) findViewById(R.id.page_container);

        Bundle pdfBundle = getIntent().getExtras();
        // Extras are required. page_num defaults to 1, and date_info must exist with at least four
        // characters, because its last four are dropped below.
        jumpToPageNum = pdfBundle.getInt("page_num",1);

        fileKey = pdfBundle.getString("file_key");
        newsfeedId = pdfBundle.getString("newsfeed_id");
        dateInfo = pdfBundle.getString("date_info");

        searchingFromLibrary = pdfBundle.getBoolean("is_for_search_library");

        openedFromSearch = pdfBundle.getBoolean("OPEN_FROM_SEARCH_FUNCTION");


        System.out.println("jumpToPageNum"+ jumpToPageNum);
        System.out.println("mFileKey"+fileKey);
        System.out.println("mNewFeedId"+newsfeedId);
        System.out.println("mDateInfo"+dateInfo);
        System.out.println("mIsSearchingFromLib"+searchingFromLibrary);
        System.out.println("isOpenedFromSearchFunction"+openedFromSearch);


        // Drops the last four characters, e.g. "abcdefgh" becomes "abcd".
        dateInfo = dateInfo.substring(0, (dateInfo.length() - 4));


        // Every document file lives in a per-file_key directory under the archive cache: the PDF,
        // the SQLite database, pagepng/, ImageGallery/ and .clipping_info.
        mainPath = CacheDirs.getArchiveDir(getApplicationContext()) + fileKey + "/";
        coreName = fileKey + ".pdf";
        corePath = mainPath + coreName;
        databasePath = mainPath + fileKey + ".sqlite";
        pngPath = mainPath + "pagepng/";
        galleryPath = mainPath + "ImageGallery/";
        clippingInfoPath = mainPath + ".clipping_info";

        ensureDirectory(pngPath);

        System.out.println("mDateInfo " +dateInfo);
        System.out.println("mMainPath " +mainPath);
        System.out.println("mCoreName " +coreName);
        System.out.println("mCorePath " +corePath);
        System.out.println("mDatabasePath " +databasePath);
        System.out.println("mPngPath " +pngPath);
        System.out.println("mGalleryPath " + galleryPath);
        System.out.println("mClippingInfoName " +clippingInfoPath);


        Display display = getWindowManager().getDefaultDisplay();

        // screenWidth later decides in computeSelectionRect whether a selection falls on the
        // right-hand page of a spread.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        screenSize = new Point(screenWidth, screenHeight);

        // mupdf core storage...
        // 1. create core(pdf document object)
        core = openCore(corePath, screenSize);
        // When the PDF cannot be opened, onCreate stops here, so pdfManager, the reader,
        // searchPopup and clippings are not set up.
        if (core == null) {
            return;
        }
        pdfManager = PageDatabase.getInstance();
        // 2. open database and restore parameters...
        initDocumentStore();


        // A saved index of 0 means nothing was saved. The displayPages value stored under the same
        // newsfeed id tells whether that index counted spreads or single pages.
        int pageToShow = ApiSession.getInstance(this).getSavedInt("saved" + newsfeedId);

        if (pageToShow != 0) {
            if (!getResources().getBoolean(R.bool.smedia_portrait_only)) {
                if (pageToShow != 0) {
                    int shouldDisplayPages = ApiSession.getInstance(this).getInt(newsfeedId + "displayPages");

                    if (shouldDisplayPages != 1 || orientation != Configuration.ORIENTATION_PORTRAIT) {

                        if (shouldDisplayPages == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // portrait to landscape

                        }

                        // previously shown as two pages, now portrait
                        if (shouldDisplayPages == 2 && orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Spread index 3 becomes single index 5.
                            pageToShow = pageToShow * 2 - 1;
                        }
                        // previously shown as one page, now landscape
                        else if (shouldDisplayPages == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // The saved single-page index becomes a spread index, e.g. 6 (page 7)
                            // gives 3 (pages 6-7) and 7 gives 4.
                            pageToShow = (pageToShow + 1) / 2;
                        }
                    }
                }
            }

        } else
            pageToShow = 0;

        // When opened from a library search, jumpToPageNum is a page number and overrides the
        // saved index. Landscape halves it (page 7 gives 3) and portrait subtracts 1 (page 7 gives
        // 6).
        if(searchingFromLibrary){
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                pageToShow=jumpToPageNum/2;
            else
                pageToShow=jumpToPageNum-1;

        }
        boolean isTwoPageShow = true;

        // if configuration changes, page should be displayed...
        if (savedInstanceState != null) {
            int cachedOrientation = savedInstanceState.getInt("orientation_val", orientation);
            // current_page_num holds either the view index or currentPage, depending on
            // AppState.usesPageNumber when it was saved; the arithmetic below is applied to it
            // either way.
            int cachedPageNumber = savedInstanceState.getInt("current_page_num", currentPage);
            needStartCropImage = savedInstanceState.getBoolean("need_start_crop_image", false);
            Log.d("MainPDFActivity", cachedPageNumber + " ----- saveInstanceState");

            pageToShow = savedInstanceState.getInt("mShouldDisplayPage");

            // A missing key gives false, which leads to single-page display even in landscape.
            isTwoPageShow = savedInstanceState.getBoolean("isTwoPageShow");
            // reset displayed page index when orientation changes

            if (cachedOrientation != orientation) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // landscape to portrait, assume the last opened page is cachedPageNumber
                    if (isTwoPageShow) {
                        // E.g. a cached 4 gives (4-1)*2-1 = 5; the landscape branch below turns a
                        // cached 7 into 3.
                        pageToShow = (cachedPageNumber - 1) * 2 - 1;
                    } else {
                        pageToShow = cachedPageNumber - 1;
                    }
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (isTwoPageShow) {
                        pageToShow = cachedPageNumber / 2;
                    } else {
                        pageToShow = cachedPageNumber - 1;
                    }
                }
            } else {
                pageToShow = savedInstanceState.getInt("mShouldDisplayPage", pageToShow);
            }
        }

        // Two pages only in landscape with isTwoPageShow; with no saved state isTwoPageShow is
        // true, so landscape starts in spreads.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && isTwoPageShow) {
            core.setDisplayPages(2);
        } else {
            core.setDisplayPages(1);
        }
        Log.e("MainPDFActivity", "hello " + pageToShow);
        setupReader(pageToShow, false, false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        dateInfoView.setText(dateInfo);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // The popup and its list are created once here and reused by every onSearchSubmit.
        searchPopup = new PopupWindow(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchPopup.setElevation(2);
        }
        searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_white));
        searchResultList = new ListView(getApplicationContext());
        searchResultList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setupSearchField();
        // Replaces the static list with this newsfeed's stored clippings.
        clippings = loadClippings();

    }

    /**
     * Stops the timer and destroys the shared core. Setting core to null makes reader callbacks
     * return early. Each child view passed by applyToChildren is cast to ImageZoomControl to
     * release its bitmaps; the database is closed and activeInstance cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerTask);
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        if (pageReader != null) {
            pageReader.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((ImageZoomControl) view).releaseBitmaps();
                }
            });
        }

        if (pdfManager != null)
            pdfManager.close();

        if (cropStarted == true) {
            cropStarted = false;
        }

        activeInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();


        resumed = false;
    }

    /**
     * Puts the saved search text back into the field and restores the saved list state into
     * listState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchText = savedInstanceState.getString("searchText");
        searchField.setText(searchText);
        listState = savedInstanceState.getParcelable("state");
        if (listState != null)
            if (!searchField.getText().toString().equals("")) {
            }

    }

    @Override
    protected void onResume() {
        // Focus goes to the page container before super.onResume; it is null when setContentView
        // has not run.
        if (pageContainer != null)
            pageContainer.requestFocus();
        super.onResume();
        resumed = true;
    }

    /**
     * Saves the view index under mShouldDisplayPage, and under current_page_num the index or
     * currentPage. It also saves orientation, the crop flag, search text, list state and the
     * two-page flag that onCreate reads back. As a side effect it saves ArticleInfoStore's article
     * data.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (pageReader != null) {
            if (!AppState.usesPageNumber(this))
                outState.putInt("current_page_num", pageReader.getDisplayedViewIndex());
            else
                outState.putInt("current_page_num", currentPage);
        }

        outState.putInt("orientation_val", orientation);

        outState.putBoolean("need_start_crop_image", needStartCropImage);
        ArticleInfoStore.getInstance(this).saveArticleInfo();


        outState.putBoolean("isKeyBoardOpen", keyboardOpen);

        outState.putString("searchText", searchField.getText().toString());
        if (pageReader != null)
            outState.putInt("mShouldDisplayPage", pageReader.getDisplayedViewIndex());
        outState.putParcelable("state", listState);

        // In landscape this records whether core.getDisplayPages() is not 1. In portrait it records the static
        // twoPageEnabled.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            outState.putBoolean("isTwoPageShow", core == null || core.getDisplayPages()==1 ? false : true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            outState.putBoolean("isTwoPageShow", twoPageEnabled);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();



    }

    @Override
    protected void onStop() {
        // The popup is dismissed before stopping, so it does not stay shown over an activity that
        // is no longer visible.
        if (searchPopup != null)
            searchPopup.dismiss();

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);

    }

}
