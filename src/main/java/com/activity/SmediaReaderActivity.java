/*
 * Drives the PDF reader screen on top of PdfActivity, with two layouts chosen in onCreate by a
 * boolean resource. On phones, slide-in panels (menu, sections, thumbnails, clippings) are
 * animated over mainReader by SlideAnimator. On tablets the same content opens in bottom sheet
 * dialogs held in the shared dialog field. Sections come from libraryManager's table of contents
 * and thumbnails from "t_" image files in imageDir; choosing either turns a page number into a
 * display index through toDisplayIndex. Clippings go into one ClippingAdapter whose selection
 * enables the email, delete and print actions, and onDestroy stores the current index and page
 * mode per newsfeed id.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dorvinor.smedia_sdk.R;
import com.view.HeaderGridView;
import com.view.RobotoCondensedTextView;
import com.view.RobotoTextView;

import config.AppConfig2;

import smedia.sdk.EventLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.ClippingItem;
import model.ThumbnailItem;

import app.pdfview.ClippingAdapter;
import app.pdfview.PdfPrintAdapter;
import app.pdfview.ThumbnailAdapter;

import app.herald.ClippingDatabase;
import app.herald.PageDatabase;
import app.herald.SlideAnimator;

import sheet.SheetDialogBuilder;

import storage.SettingsStore;

public class SmediaReaderActivity extends PdfActivity {
    /**
     * Static, so the logger passed to getInstance is shared with every instance; onCreate hands it
     * on as outlineHelper, and some handlers act on it only when it is non-null.
     */
    private static EventLogger host;
    /**
     * Created lazily by getInstance and reused afterwards; it is built with new rather than
     * started as an activity.
     */
    private static SmediaReaderActivity instance2;
    /**
     * Public static name inserted into the shared clipping message in toEmailClicked; it stays
     * empty until some caller sets it.
     */
    public static String documentName = "";
    private RelativeLayout mainReader;
    // Phone views
    private LinearLayout readerMenu, thumbnailMenu, clippingMenu;
    /**
     * Phone thumbnail grid; it gets one header view from setupThumbnailHeader, and its click
     * positions are offset against the thumbnail list in onThumbnailSelected.
     */
    private HeaderGridView thumbnailGrid;
    private ScrollView thumbnailScroll;
    private RobotoTextView thumbnailSectionTitle;
    private TextView thumbnailPageSection;
    private RobotoTextView clipBadge;
    private LinearLayout clippingTools, emptyView;
    private FrameLayout clippingAdd;
    private TextView selectButton, emailButton, deleteButton, printButton;
    // Shared
    private ClippingAdapter clippingAdapter;
    private ListView clippingsList;
    /**
     * Replaced with a fresh list on each print request and handed to PdfPrintAdapter.
     */
    private ArrayList<Bitmap> clippingBitmaps = new ArrayList<>();

    /**
     * Builds a phone clipping adapter from getClippings and shows either the list or the empty
     * view. The adapter is attached in both cases, so later deletes and selection act on this same
     * instance, and the select button is usable only when there is something to select.
     */
    private void bindClippingAdapter() {
        clippingAdapter = new ClippingAdapter(SmediaReaderActivity.this, getClippings());
        if (!clippingAdapter.isEmpty()) {
            clippingsList.setAdapter(clippingAdapter);
            clippingsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selectButton.setEnabled(true);
        } else {
            clippingsList.setAdapter(clippingAdapter);
            clippingsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selectButton.setEnabled(false);
        }
        // Taps jump to the clipping, and selection changes re-evaluate the three phone action
        // buttons.
        clippingAdapter.setActionListener(this::onClippingItemClicked);
        clippingAdapter.setSelectionListener(this::updateClippingButtons);
    }
    /**
     * Fills the phone sections list with one describe() string per table-of-contents entry. An
     * empty table leaves the list without an adapter; any exception closes the activity and shows
     * a toast.
     */
    private void loadSectionList(){
        try {
            // Load sections(phone)
            List<PageDatabase.TocEntry> sections = libraryManager.getTableOfContents();
            if (sections.size() > 0) {
                int n = sections.size();
                String[] sectionTitles = new String[n];
                for (int i = 0; i < n; i++) {
                    sectionTitles[i] = sections.get(i).describe();
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SmediaReaderActivity.this, R.layout.smedia_list_item_section, sectionTitles);
                final ListView sectionsListPhone = findViewById(R.id.sections_phone);
                sectionsListPhone.setAdapter(arrayAdapter);
                // The click handler receives the same sections list, so list position i maps
                // straight to the entry whose page it opens.
                sectionsListPhone.setOnItemClickListener((adapterView, view, i, l) -> onSectionSelected(sections, adapterView, view, i, l));
            }
        }catch (Exception exception){
            finish();
            Toast.makeText(SmediaReaderActivity.this, "Some error occurred, " +
                    "Please try again later", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fills the phone thumbnail grid from imageDir and highlights currentPage; a failure while
     * loading or binding shows a toast and closes the activity.
     */
    private void loadThumbnails(){
        // The header is added only while none exists, so a repeated call does not stack headers.
        if (thumbnailGrid.getHeaderViewCount() == 0) {
            setupThumbnailHeader();
        }
        try {
            final List<ThumbnailItem> thumbnailItems = loadThumbnailItems(imageDir);
            // loadThumbnailItems always adds a placeholder first, so this test passes even when no
            // thumbnail files were found.
            if (thumbnailItems.size() > 0) {
                // Create adapter and attach click listener
                final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(SmediaReaderActivity.this, thumbnailItems, core);
                thumbnailGrid.setAdapter(thumbnailAdapter);
                // Mark the current page as selected
                thumbnailAdapter.setSelectedPage(currentPage);
                thumbnailGrid.setOnItemClickListener((adapterView, view, i, l) -> onThumbnailSelected(thumbnailAdapter, thumbnailItems,adapterView, view, i, l));
            }
        }catch (Exception exception){
            Toast.makeText(getApplicationContext(),"Cannot open the " +
                    "PDF now.Please try again later",Toast.LENGTH_LONG).show();
            finish();
        }
    }
    /**
     * Tablet variant over the same data: taps also close the sheet, and selection changes update
     * buttons looked up inside the dialog.
     */
    private void setupTabletClippings(){
        clippingAdapter = new ClippingAdapter(SmediaReaderActivity.this, getClippings());
        clippingAdapter.setActionListener(this::onTabletClippingClicked);
        clippingAdapter.setSelectionListener(this::updateClippingDialogButtons);
    }
    /**
     * The field is cleared after dismissing, so later null checks see that no sheet is open and
     * the next sheet can take its place.
     */
    private void dismissClippingDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Removes each selected clipping from the database and from the adapter, so the shown list and
     * the stored data stay in step; the callers reset the buttons afterwards.
     */
    private void deleteSelectedClippings() {
        final ClippingDatabase clippingDatabase = ClippingDatabase.getInstance(SmediaReaderActivity.this);
        for (ClippingItem selectedItem : clippingAdapter.getSelectedItems()) {
            clippingDatabase.deleteClipping(selectedItem);
            clippingAdapter.remove(selectedItem);
        }
    }
    /**
     * Creates the shared instance on the first call and replaces host on every call, so the last
     * logger passed wins even when the instance already existed.
     */
    public static SmediaReaderActivity getInstance(EventLogger activity){
        if (instance2 == null){
            instance2 = new SmediaReaderActivity();
        } host = activity;
        return instance2;
    }
    /**
     * On API 24 and later a content URI from the FileProvider with authority package name plus
     * ".fileprovider" is returned, since passing file URIs to other apps there raises
     * FileUriExposedException; older versions get a plain file URI.
     */
    private Uri toFileUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return  FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
    //For phone.
    private void onClippingItemClicked(int index) {
        // Jump to position
        ClippingItem item = clippingAdapter.getItem(index);
        // Jumps to the clipping's page and rectangle; a null item skips the jump but the open
        // panel is still closed.
        if (item != null)
            zoomToRect(item.getPage(), item.getRect());
        // Hide menu
        if (clippingMenu.getVisibility() == View.VISIBLE) {
            // The reader menu is hidden first, then the clipping panel is animated against
            // mainReader.
            if (readerMenu.getVisibility() == View.VISIBLE)
                readerMenu.setVisibility(View.GONE);
            SlideAnimator animator = new SlideAnimator(getApplicationContext());
            animator.slideHorizontally(mainReader, clippingMenu);
        }
    }
    /**
     * All three action buttons follow one rule: enabled exactly when at least one clipping is
     * selected.
     */
    private void updateClippingButtons() {
        if (clippingAdapter.hasSelectedItems()) {
            emailButton.setEnabled(true);
            deleteButton.setEnabled(true);
            printButton.setEnabled(true);
        } else {
            emailButton.setEnabled(false);
            deleteButton.setEnabled(false);
            printButton.setEnabled(false);
        }
    }
    /**
     * Opens the page of the chosen entry, then animates the reader menu against mainReader.
     */
    private void onSectionSelected(List<PageDatabase.TocEntry> sections, AdapterView<?> adapterView, View view, int i, long l) {
        setDisplayIndex(toDisplayIndex(sections.get(i).getPageNumber()));
        SlideAnimator animator = new SlideAnimator(adapterView.getContext());
        animator.slideVertically(mainReader, readerMenu);
    }
    private void onThumbnailSelected(ThumbnailAdapter thumbnailAdapter, List<ThumbnailItem> thumbnailItems, AdapterView<?> adapterView, View view, int i, long l) {
        // The grid position is reduced by four before indexing the thumbnail list, so position 4
        // selects item 0 (the placeholder with page number 0) and position 5 selects the first
        // real thumbnail.
        i = i - 4;
        thumbnailAdapter.setSelectedPage(i);
        // In two-page mode, page 7 becomes display index 3; see toDisplayIndex.
        setDisplayIndex(toDisplayIndex(thumbnailItems.get(i).getPageNumber()));
        if (readerMenu.getVisibility() == View.VISIBLE)
            readerMenu.setVisibility(View.GONE);
        SlideAnimator animator = new SlideAnimator(getBaseContext());
        animator.slideHorizontally(mainReader, thumbnailMenu);
    }
    //For phone.

    //For Tablet.
    private void onTabletClippingClicked(int index) {
        // Jump to position
        ClippingItem item = clippingAdapter.getItem(index);
        // Tablet taps jump the same way as on the phone and then close the sheet instead of
        // sliding a panel.
        if (item != null) zoomToRect(item.getPage(), item.getRect());
        dismissClippingDialog();
    }
    /**
     * Orders files by the first run of three or more digits in each name: "t_012.jpg" against
     * "t_003.jpg" compares 12 with 3 and returns 9, so files sort by page. A name without such a
     * run is parsed whole, which throws NumberFormatException out of the sort.
     */
    private static int comparePageFiles(Pattern pattern, File f1, File f2) {
        String n1 = f1.getName();
        Matcher m1 = pattern.matcher(n1);
        if (m1.find())
            n1 = n1.substring(m1.start(), m1.end());
        String n2 = f2.getName();
        Matcher m2 = pattern.matcher(n2);
        if (m2.find())
            n2 = n2.substring(m2.start(), m2.end());
        return Integer.parseInt(n1) - Integer.parseInt(n2);
    }

    /**
     * Shows the sections title once the page section's top has scrolled to 50 pixels or less from
     * the top of the screen, and hides it again below that.
     */
    private void updateThumbnailSectionTitle() {
        int[] location = new int[2];
        thumbnailPageSection.getLocationOnScreen(location);
        if (location[1] <= 50)
            thumbnailSectionTitle.setVisibility(View.VISIBLE);
        else thumbnailSectionTitle.setVisibility(View.GONE);
    }
    /**
     * Sets the index on readerView directly instead of going through setDisplayIndex, then closes
     * the sheet.
     */
    private void onSectionTabletClicked(List<PageDatabase.TocEntry> sections,AdapterView<?> adapterView, View view, int i, long l){
        int index = toDisplayIndex(sections.get(i).getPageNumber());
        readerView.setDisplayedViewIndex(index);
        if (host != null) {
            getNewsfeedId();
        }
        dismissClippingDialog();
    }
    /**
     * This tablet GridView has no header row, so position i indexes thumbnailItems directly,
     * unlike the phone grid.
     */
    private void onThumbnailTabletClicked(GridView thumbnailGrid,List<ThumbnailItem> thumbnailItems,AdapterView<?> adapterView, View view, int i, long l){
        ThumbnailAdapter adapter = (ThumbnailAdapter) thumbnailGrid.getAdapter();
        adapter.setSelectedPage(i);
        int index = toDisplayIndex(thumbnailItems.get(i).getPageNumber());
        readerView.setDisplayedViewIndex(index);
        dismissClippingDialog();
    }
    /**
     * Listens to the phone thumbnail scroll view, so the sections title is re-evaluated on every
     * scroll change.
     */
    private void registerScrollListener(){
        thumbnailScroll.getViewTreeObserver().addOnScrollChangedListener(this::updateThumbnailSectionTitle);
    }
    /**
     * Looks the buttons up in the open sheet on each call, since each sheet inflates new views;
     * with no sheet it does nothing.
     */
    private void updateClippingDialogButtons(){
        if (dialog != null) {
            TextView btnShare = dialog.findViewById(R.id.toemail);
            TextView btnDelete = dialog.findViewById(R.id.tv_clipping_delete);
            TextView btnPrint = dialog.findViewById(R.id.tv_clipping_print);
            boolean hasSelectedItems = clippingAdapter.hasSelectedItems();
            btnShare.setEnabled(hasSelectedItems);
            btnDelete.setEnabled(hasSelectedItems);
            btnPrint.setEnabled(hasSelectedItems);
        }
    }
    //For Tablet.

    /*For Both*/
    private void setupThumbnailHeader(){
        // Adds a header row to the phone grid and wires a scroll listener that hides the separate
        // page title while the first position is visible and shows it once the grid is scrolled
        // past it.
        final RobotoTextView pageTitle = findViewById(R.id.page_thumbnails_page__title);
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        RobotoCondensedTextView headerView = (RobotoCondensedTextView) inflater
                .inflate(R.layout.smedia_header_roboto_new, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setText(getString(R.string.page_thumbnails));
        thumbnailGrid.addHeaderView(headerView);
        thumbnailGrid.refreshHeaders();
        thumbnailGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                // i is the first visible position; 0 means the top of the grid, where the header
                // sits, is in view.
                if (i == 0) {
                    if (pageTitle.getVisibility() == View.VISIBLE)
                        pageTitle.setVisibility(View.GONE);
                } else {
                    if (pageTitle.getVisibility() == View.GONE)
                        pageTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * When the display changes while the reader menu is showing, that menu is animated away; the
     * null check covers layouts without a reader menu.
     */
    @Override
    protected void onDisplayChanged() {
        super.onDisplayChanged();
        if (readerMenu != null && readerMenu.getVisibility() == View.VISIBLE) {
            SlideAnimator animator = new SlideAnimator(this);
            animator.slideVertically(mainReader, readerMenu);
        }
    }
    /**
     * Returns a placeholder item with page 0 and an empty path, followed by one item per regular
     * file whose name starts with "t_", in the order set by comparePageFiles. Each page number
     * comes from the first run of three or more digits, or 0 if there is none. Any exception is
     * logged and the items gathered so far are returned, so the result always holds at least the
     * placeholder.
     */
    public List<ThumbnailItem> loadThumbnailItems(String dirPath) {
        List<ThumbnailItem> thumbnailItems = new ArrayList<>();
        try {
            ThumbnailItem item1 = new ThumbnailItem();
            item1.setPageNumber(0);
            item1.setPath("");
            thumbnailItems.add(item1);

            File dir = new File(dirPath);
            // listFiles returns null when dirPath is not a readable directory; the sort then
            // throws, and only the placeholder is returned.
            File[] files = dir.listFiles();

            final Pattern pattern = Pattern.compile("[0-9]{3,}");
            // Every file in the directory is sorted, not only thumbnails, so each name there needs
            // a three-digit run for the sort to complete.
            Arrays.sort(files, (f1, f2) -> comparePageFiles(pattern, f1, f2));
            for (File file : files) {
                String fileName = file.getName();
                if (file.isFile() && fileName.startsWith("t_")) {
                    Matcher m = pattern.matcher(fileName);
                    ThumbnailItem item = new ThumbnailItem();
                    item.setPageNumber(m.find() ? Integer.parseInt(fileName.substring(m.start(), m.end())) : 0);
                    item.setPath(file.getAbsolutePath());
                    thumbnailItems.add(item);
                }
            }
        }catch (Exception ex){
            Log.d("getThumbnailsItems",ex.getMessage());
        }
        return  thumbnailItems;
    }
    /**
     * Single-page mode maps page 1 to index 0 and page 5 to 4; two-page mode halves, so pages 4
     * and 5 both give index 2 and page 1 gives 0.
     */
    @Override
    public int toDisplayIndex(int pageNum) {
        if (core.getDisplayPages() == 1)
            return pageNum - 1;
        else
            return pageNum / 2;
    }
    /*For Both*/

    //XML
    public void addClippingClicked(View view) {
        // Closes any tablet sheet before cropping starts, then slides the phone clipping panel
        // away if it is showing.
        dismissClippingDialog();
        startCrop();
        if (clippingMenu != null && clippingMenu.getVisibility() == View.VISIBLE) {
            if (readerMenu.getVisibility() == View.VISIBLE)
                readerMenu.setVisibility(View.GONE);
            SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
            animator.slideHorizontally(mainReader, clippingMenu);
        }
    }
    /**
     * After a deletion nothing is selected, so the actions are disabled; if no clippings remain,
     * the panel returns to its add-clipping state with the empty view shown.
     */
    public void clippingDeletePhone(View view) {
        deleteSelectedClippings();
        emailButton.setEnabled(false);
        printButton.setEnabled(false);
        deleteButton.setEnabled(false);
        if (clippingAdapter.isEmpty()) {
            selectButton.setEnabled(false);
            selectButton.setText(R.string.select);
            clippingAdd.setVisibility(View.VISIBLE);
            clippingTools.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The same reset as the phone handler, applied to views inside the open sheet; without a sheet
     * only the deletion happens.
     */
    public void clippingDeleteTablet(View view) {
        deleteSelectedClippings();
        if (dialog != null){
            TextView toEmail = dialog.findViewById(R.id.toemail);
            TextView btnDelete = dialog.findViewById(R.id.tv_clipping_delete);
            TextView btnPrint = dialog.findViewById(R.id.tv_clipping_print);
            toEmail.setEnabled(false);
            btnDelete.setEnabled(false);
            btnPrint.setEnabled(false);
            if (clippingAdapter.isEmpty()){
                FrameLayout clippingAdd = dialog.findViewById(R.id.clipping_add);
                LinearLayout clippingTools = dialog.findViewById(R.id.clipping_tools);
                TextView btnSelect = dialog.findViewById(R.id.tv_select);
                LinearLayout emptyView = dialog.findViewById(R.id.empty);
                btnSelect.setEnabled(false);
                btnSelect.setText(R.string.select);
                clippingAdd.setVisibility(View.VISIBLE);
                clippingTools.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Prints the selected clippings as one job, named from the publication, through
     * PdfPrintAdapter.
     */
    public void clippingPrintClicked(View view){
        List<ClippingItem> selectedItem = clippingAdapter.getSelectedItems();

        // Get the PrintManager service
        PrintManager printManager = (PrintManager)
                this.getSystemService(Context.PRINT_SERVICE);

        String jobName = getString(R.string.print_job_name,getPublication());

        // A new list is filled for each job, so an earlier job keeps its own bitmaps. A file that
        // BitmapFactory cannot decode adds a null entry.
        clippingBitmaps = new ArrayList<>();
        for (ClippingItem item:selectedItem){
            Bitmap bitmapImage = BitmapFactory.decodeFile(item.getImagePath());
            clippingBitmaps.add(bitmapImage);
        }

        // Print the bitmap images
        printManager.print(jobName, new
                PdfPrintAdapter(SmediaReaderActivity.this, clippingBitmaps), null);
    }
    /**
     * Replaces any open sheet with a bottom sheet anchored to the tapped view and holding the
     * clipping list. The sheet is shown before the adapter is built, and an empty list leaves the
     * select button disabled.
     */
    public void clippingsClicked(View view) {
        dismissClippingDialog();
        dialog = (new SheetDialogBuilder(this)).withDefaults().cancelable(true).setPosition(SheetDialogBuilder.Position.BOTTOM);
        View contentView = LayoutInflater.from(this).inflate(R.layout.smedia_64bit_clipping_list, null);
        dialog.withContentView(contentView).setAnchor(view).show();
        ListView clippingsListTablet = contentView.findViewById(R.id.clippings_tablet);
        LinearLayout emptyView = contentView.findViewById(R.id.empty);
        TextView toSelect = contentView.findViewById(R.id.tv_select);
        setupTabletClippings();
        if (!clippingAdapter.isEmpty()) {
            clippingsListTablet.setAdapter(clippingAdapter);
            clippingsListTablet.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            toSelect.setEnabled(true);
        } else {
            clippingsListTablet.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            toSelect.setEnabled(false);
        }
    }
    /**
     * Closes the phone clipping panel only when it is showing.
     */
    public void closeClippingClicked(View view) {
        if (clippingMenu.getVisibility() == View.VISIBLE) {
            readerMenu.setVisibility(View.GONE);
            SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
            animator.slideHorizontally(mainReader, clippingMenu);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down outside the focused text field, focus is cleared and the soft keyboard
        // hidden; the event is passed on to the default dispatch in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = SmediaReaderActivity.this.getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    SmediaReaderActivity.this.getBaseContext();
                    InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (ipm != null) {
                        ipm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * Hides the reader menu and slides the thumbnail panel away.
     */
    public void doneThumbnailsClicked(View view) {
        readerMenu.setVisibility(View.GONE);
        SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
        animator.slideHorizontally(mainReader, thumbnailMenu);
    }
    public void doublePageClicked(View view) {
        // Switches only when not already showing two pages, so repeated taps do nothing.
        if (core.getDisplayPages() != 2)
            setTwoPageMode(true);
    }
    public void goBackClicked(View view) {
        onBackPressed();
    }
    public void menuClicked(View view) {
        SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
        animator.slideVertically(mainReader, readerMenu);
        // The clipping count badge is refreshed each time the menu is toggled.
        if (clipBadge != null)
            clipBadge.setText(String.valueOf(getClippingCount()));
    }
    @Override
    public void onBackPressed() {
        // The first non-null view among the reader menu, thumbnail panel and clipping panel
        // decides what is animated away; every branch then finishes the activity, so back always
        // leaves the reader.
        if (readerMenu != null) {
            if (readerMenu.getVisibility() == View.VISIBLE) {
                SlideAnimator animator = new SlideAnimator(this);
                animator.slideVertically(mainReader, readerMenu);
            }
            finish();
        } else if (thumbnailMenu != null) {
            if (thumbnailMenu.getVisibility() == View.VISIBLE) {
                if (readerMenu != null) readerMenu.setVisibility(View.GONE);
                SlideAnimator animator = new SlideAnimator(this);
                animator.slideHorizontally(mainReader, thumbnailMenu);
            }
            finish();
        } else if (clippingMenu != null) {
            if (clippingMenu.getVisibility() == View.VISIBLE) {
                if (readerMenu != null) readerMenu.setVisibility(View.GONE);
                SlideAnimator animator = new SlideAnimator(this);
                animator.slideHorizontally(mainReader, clippingMenu);
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The logger from getInstance is stored before super.onCreate, so it is already set for
        // any use during the superclass setup.
        outlineHelper = host;
        super.onCreate(savedInstanceState);
        mainReader = findViewById(R.id.main_reader);
        AppConfig2.smediaMode = true;
        readerMenu = (LinearLayout) findViewById(R.id.reader_menu);
        thumbnailGrid = (HeaderGridView) findViewById(R.id.thumbnails_phone);
        clippingMenu = (LinearLayout) findViewById(R.id.clipping_menu);
        clipBadge = (RobotoTextView) findViewById(R.id.clip_badge);
        thumbnailMenu = findViewById(R.id.thumbnail_menu);
        clippingTools = findViewById(R.id.clipping_tools);
        selectButton = (TextView) findViewById(R.id.tv_select);
        emailButton = (TextView) findViewById(R.id.toemail);
        deleteButton = (TextView) findViewById(R.id.tv_clipping_delete);
        printButton = (TextView) findViewById(R.id.tv_clipping_print);
        clippingAdd = (FrameLayout) findViewById(R.id.clipping_add);
        clippingsList = findViewById(R.id.clippings_tablet);
        emptyView = findViewById(R.id.empty);

        /*Check for phone*/
        boolean isPhone = getResources().getBoolean(R.bool.smedia_portrait_only);
        if (isPhone) {
            /*For Phone*/
            thumbnailScroll = findViewById(R.id.thumbnail_scrollview);
            thumbnailSectionTitle = findViewById(R.id.thumbnail_sections_title);
            thumbnailPageSection = findViewById(R.id.thumbnail_page_section);
            registerScrollListener();
            loadSectionList();
            loadThumbnails();
            /*For Phone*/
        } else {
            RadioButton btnSinglePage = (RadioButton) findViewById(R.id.one_page);
            RadioButton btnDoublePage = (RadioButton) findViewById(R.id.two_page);
            // When both radio buttons exist in the layout, they mirror isTwoPageMode.
            if (btnSinglePage != null && btnDoublePage != null) {
                boolean isDoublePage = isTwoPageMode();
                btnSinglePage.setChecked(!isDoublePage);
                btnDoublePage.setChecked(isDoublePage);
            }
        }
        /*Check for phone*/
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the displayed index under "saved" plus the newsfeed id, and the page count under
        // the id plus "displayPages"; each is skipped when its source object is null.
        if (readerView != null){
            SettingsStore store3 = SettingsStore.getInstance(this);
            store3.putSavedIndex("saved" + getNewsfeedId(), readerView.getDisplayedViewIndex());
        }
        if (core != null){
            SettingsStore store2 = SettingsStore.getInstance(this);
            store2.putDisplayPages(getNewsfeedId() + "displayPages", core.getDisplayPages());
        }
    }

    /**
     * Slides from the menu to the clipping panel and rebuilds the adapter, so it reflects the
     * current clippings.
     */
    public void pageClippingsClicked(View view) {
        SlideAnimator animator = new SlideAnimator(this);
        animator.slideHorizontally(readerMenu, clippingMenu);
        bindClippingAdapter();
    }
    public void pageThumbnailsClicked(View view) {
        // getRealAdapter returns the adapter set in loadThumbnails, cast to ThumbnailAdapter, and
        // the current page is highlighted before the panel slides in.
        ThumbnailAdapter adapter = (ThumbnailAdapter) thumbnailGrid.getRealAdapter();
        adapter.setSelectedPage(currentPage);
        SlideAnimator animator = new SlideAnimator(this);
        animator.slideHorizontally(readerMenu, thumbnailMenu);
    }
    /**
     * Opens a bottom sheet listing one describe() string per table-of-contents entry; unlike the
     * phone list, an empty table still shows an empty sheet.
     */
    public void sectionsClicked(View view) {
        dismissClippingDialog();
        dialog = (new SheetDialogBuilder(this)).withDefaults()
                .cancelable(true).setPosition(SheetDialogBuilder.Position.BOTTOM);

        final View contentView = LayoutInflater.from(this).inflate(R.layout.smedia_sections_list_new, null);
        final ListView tabletSectionList = contentView.findViewById(R.id.sections_tablet);
        final List<PageDatabase.TocEntry> sections = libraryManager.getTableOfContents();
        final int n = sections.size();
        final String[] sectionTitles = new String[n];
        for (int i = 0; i < n; i++) {
            sectionTitles[i] = sections.get(i).describe();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.smedia_list_item_section, sectionTitles);
        tabletSectionList.setAdapter(arrayAdapter);
        tabletSectionList.setOnItemClickListener((adapterView, view1, i, l) -> onSectionTabletClicked(sections, adapterView,view1, i, l));
        dialog.withContentView(contentView).setAnchor(view).show();
    }
    public void selectClippingPhone(View view) {
        // Toggles selection mode and swaps the add button for the action tools; cancelling clears
        // the list returned by getSelectedItems and disables the actions.
        clippingAdapter.toggleSelectionMode();
        clippingAdd.setVisibility(clippingAdapter.isSelectionMode() ? View.GONE : View.VISIBLE);
        clippingTools.setVisibility(clippingAdapter.isSelectionMode() ? View.VISIBLE : View.GONE);
        if (clippingAdapter.isSelectionMode()) {
            selectButton.setText(getString(R.string.cancel));
        } else {
            selectButton.setText(getString(R.string.select));
            clippingAdapter.getSelectedItems().clear();
            emailButton.setEnabled(false);
            deleteButton.setEnabled(false);
            printButton.setEnabled(false);
        }
    }

    public void selectClippingTablet(View view) {
        // Tablet toggle on the sheet's own views; leaving selection mode re-evaluates the action
        // buttons from the adapter.
        if (dialog != null) {
            FrameLayout clipAdd = dialog.findViewById(R.id.clipping_add);
            LinearLayout clippingTools = dialog.findViewById(R.id.clipping_tools);
            TextView btnSelect = dialog.findViewById(R.id.tv_select);
            clippingAdapter.toggleSelectionMode();
            clipAdd.setVisibility(clippingAdapter.isSelectionMode() ? View.GONE : View.VISIBLE);
            clippingTools.setVisibility(clippingAdapter.isSelectionMode() ? View.VISIBLE : View.GONE);
            if (clippingAdapter.isSelectionMode()) {
                btnSelect.setText(getString(R.string.cancel));
            } else {
                btnSelect.setText(R.string.select);
                updateClippingDialogButtons();
            }
        }
    }
    public void singlePageClicked(View view) {
        if (core.getDisplayPages() != 1)
            setTwoPageMode(false);
    }
    public void thumbnailsClicked(View view) {
        // Opens the thumbnail grid in a bottom sheet with the current page highlighted; the sheet
        // is shown only when items were loaded, and a failure shows a toast and closes the
        // activity.
        dismissClippingDialog();
        dialog = (new SheetDialogBuilder(this)).withDefaults().cancelable(true).setPosition(SheetDialogBuilder.Position.BOTTOM);
       final List<ThumbnailItem> thumbnailItems;
        try {
            thumbnailItems = loadThumbnailItems(imageDir);

            if (thumbnailItems != null) {
                if (!thumbnailItems.isEmpty()) {
                    final ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(getApplicationContext(), thumbnailItems, core);
                    final View contentView = LayoutInflater.from(this).inflate(R.layout.thumbnail_list, null);
                    GridView thumbnailList = contentView.findViewById(R.id.thumbnail_list);
                    thumbnailList.setAdapter(thumbnailAdapter);
                    thumbnailAdapter.setSelectedPage(currentPage);
                    thumbnailList.setOnItemClickListener((adapterView, view1, i, id) -> onThumbnailTabletClicked(thumbnailList, thumbnailItems, adapterView, view1, i, id));
                    dialog.withContentView(contentView).setAnchor(view).show();
                }
            }
        }catch (Exception exception){
            Toast.makeText(getApplicationContext(), getString(R.string.cannot_open_pdf),Toast.LENGTH_LONG).show();
            finish();
        }
    }
    public void toEmailClicked(View view) {
        // Nothing is shared when there are no clippings at all; with clippings but no selection, a
        // toast asks for one.
        if (clippingAdapter.isEmpty())
            return;
        if (host != null){
            // The logger is flushed before the share begins.
            host.flush();
        }
        List<ClippingItem> selectedItems = clippingAdapter.getSelectedItems();
        if (selectedItems.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.select_clipping_to_share), Toast.LENGTH_SHORT).show();
        } else {
            // build message
            StringBuilder messageBuilder = new StringBuilder(getString(R.string.smedia_share_clipping, documentName, getPublication()));
            ArrayList<Uri> uris = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            String LS = System.lineSeparator();
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            for (int i = 0; i < selectedItems.size(); i++) {
                ClippingItem item = selectedItems.get(i);
                messageBuilder.append(LS).append(item.getTitle())
                        .append(LS).append(item.getText()).append(LS);
                uris.add(toFileUri(new File(item.getImagePath())));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_TEXT, messageBuilder.append("Copyright\u00A0\u00A9 2020 " + getPublication()).toString());
            // Read permission travels with the intent, so the receiving app can open the content
            // URIs built by toFileUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));

        }

    }
}
