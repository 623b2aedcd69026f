/*
 * Runs a PDF reader screen on top of PdfActivity, with sliding panels for a menu, a section list,
 * page thumbnails and saved clippings, and can also show the same lists as bottom sheet dialogs.
 * onCreate binds the views and, on portrait-only layouts, fills the section list and thumbnail
 * grid; the public methods taking a View are click handlers that open panels or sheets, move the
 * reader to a chosen page through toDisplayIndex, or act on the selected clippings. The clippings
 * panel and the clippings sheet share the one clippingAdapter field, which each setup method
 * replaces, so selection and buttons follow whichever list was built last. Only one sheet is kept
 * in the dialog field, and it is dismissed before a new one is built. The current page index and
 * page mode are saved per newsfeed id in onDestroy.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import com.activity.PdfActivity;
import com.dorvinor.smedia_sdk.R;
import com.view.HeaderGridView;
import com.view.RobotoCondensedTextView;
import com.view.RobotoTextView;

import model.ClippingItem;
import model.ThumbnailItem;

import app.pdfview.ClippingAdapter;
import app.pdfview.PdfPrintAdapter;
import app.pdfview.ThumbnailAdapter;

import app.herald.ClippingDatabase;
import app.herald.PageDatabase;
import app.herald.SlideAnimator;

import sheet.SheetDialogBuilder;

import smedia.sdk.EventLogger;

import prefs.SettingsStore;

import config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmediaReaderActivity extends PdfActivity {

    /**
     * Set from getDateInfo in each onCreate and placed in the e-mail body built by toEmailClicked.
     */
    public static String shareTitle = "";

    /**
     * Static, so it outlives a single activity instance; onCreate copies it into outlineHelper.
     */
    private static EventLogger preloadedDocument;

    private RelativeLayout mainReader;

    private LinearLayout readerMenu;
    private ScrollView thumbnailScroll;
    private RobotoTextView sectionsTitle;
    private TextView pageSectionLabel;
    private LinearLayout thumbnailMenu;
    private LinearLayout clippingMenu;
    private HeaderGridView thumbnailGrid;
    private ListView clippingsList;
    private ClippingAdapter clippingAdapter;
    private LinearLayout clippingTools;
    private TextView selectButton; // Cancel/ Select
    private TextView emailButton; // E-mail button
    private TextView deleteButton; // Delete button
    private TextView printButton;
    private FrameLayout clippingAdd;
    private LinearLayout emptyView;
    /**
     * Holds the decoded images of the last print job; clippingPrintClicked replaces it with a new
     * list on every print.
     */
    private ArrayList<Bitmap> clippingBitmaps = new ArrayList<>();
    /**
     * Shows the clipping count, refreshed each time menuClicked opens the reader menu; may be
     * absent from the layout, hence the null check there.
     */
    private RobotoTextView clipBadge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited field already holds the static document
        // while the parent's setup runs.
        outlineHelper = preloadedDocument;
        super.onCreate(savedInstanceState);
        // Taken once per creation; later e-mails reuse this value even if the reader stays open
        // for a long time.
        shareTitle = getDateInfo();

        mainReader = findViewById(R.id.main_reader);
        AppConfig.readerOpen = true;

        readerMenu = findViewById(R.id.reader_menu);
        thumbnailGrid = findViewById(R.id.thumbnails_phone);
        clippingMenu = findViewById(R.id.clipping_menu);
        clipBadge = findViewById(R.id.clip_badge);
        thumbnailMenu = findViewById(R.id.thumbnail_menu);
        clippingTools = findViewById(R.id.clipping_tools);
        selectButton = findViewById(R.id.tv_select);
        emailButton = findViewById(R.id.toemail);
        deleteButton = findViewById(R.id.tv_clipping_delete);
        printButton = findViewById(R.id.tv_clipping_print);
        clippingAdd = findViewById(R.id.clipping_add);
        clippingsList = findViewById(R.id.clippings_tablet);
        emptyView = findViewById(R.id.empty);

        // Portrait-only layouts set up sections and thumbnails, others offer the page mode choice
        boolean singlePage = getResources().getBoolean(R.bool.smedia_portrait_only);
        if (singlePage) {
            thumbnailScroll = findViewById(R.id.thumbnail_scrollview);
            sectionsTitle = findViewById(R.id.thumbnail_sections_title);
            pageSectionLabel = findViewById(R.id.thumbnail_page_section);
            registerScrollListener();
            setupSections();
            setupThumbnails();
        } else {
            // Either button may be missing from the layout, so both are checked before the current
            // mode is shown.
            RadioButton singlePageButton = findViewById(R.id.one_page);
            RadioButton twoPagesButton = findViewById(R.id.two_page);
            if (singlePageButton != null && twoPagesButton != null) {
                boolean twoPageMode = isTwoPageMode();
                singlePageButton.setChecked(!twoPageMode);
                twoPagesButton.setChecked(twoPageMode);
            }
        }
    }

    /**
     * Builds a new adapter from the stored clippings each time the panel opens, so newly cropped
     * clippings appear. On an empty result the list is hidden in favour of the empty view and
     * Select is disabled; the listeners are attached in both cases so later changes still reach
     * this panel's handlers.
     */
    private void setupClippingList() {
        clippingAdapter = new ClippingAdapter(SmediaReaderActivity.this, getClippings());
        if (clippingAdapter.isEmpty()) {
            clippingsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selectButton.setEnabled(false);
        } else {
            clippingsList.setAdapter(clippingAdapter);
            clippingsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selectButton.setEnabled(true);
        }
        clippingAdapter.setActionListener(this::onClippingSelected);
        clippingAdapter.setSelectionListener(this::updateClippingButtons);
    }

    /**
     * Fills the panel's section list from the table of contents; an empty table leaves the list
     * without an adapter. Any exception closes the activity and shows a toast, since the reader
     * cannot be navigated by section.
     */
    private void setupSections() {
        try {
            List<PageDatabase.TocEntry> toc = libraryManager.getTableOfContents();
            int tocSize = toc.size();
            if(tocSize > 0) {
                String[] sections = new String[tocSize];
                for(int i = 0; i < tocSize; i++) {
                    sections[i] = toc.get(i).describe();
                }
                ArrayAdapter<String> chaptersAdapter = new ArrayAdapter<>(SmediaReaderActivity.this, R.layout.smedia_list_item_section, sections);
                ListView chaptersList = findViewById(R.id.sections_phone);
                chaptersList.setAdapter(chaptersAdapter);
                // The toc list is captured by the lambda so a tap at position n maps straight to
                // the n-th entry.
                chaptersList.setOnItemClickListener((parent, view, position, id) -> onSectionSelected(toc, parent, view, position, id));
            }
        } catch (Exception e) {
            finish();
            Toast.makeText(SmediaReaderActivity.this, "Some error occurred, Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the grid header only once, even if this runs again, then fills the grid from the
     * thumbnail directory and highlights the current page. Any exception closes the activity after
     * a toast.
     */
    private void setupThumbnails() {
        if(thumbnailGrid.getHeaderViewCount() == 0) {
            addThumbnailHeader();
        }
        try {
            // Set up the grid with items
            List<ThumbnailItem> thumbnails = getThumbnailItems(imageDir);
            // getThumbnailItems puts a placeholder item first, so this holds even when the
            // directory has no thumbnail files.
            if(thumbnails.size() > 0) {
                ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(SmediaReaderActivity.this, thumbnails, core);
                thumbnailGrid.setAdapter(thumbnailAdapter);
                thumbnailAdapter.setSelectedPage(currentPage);
                thumbnailGrid.setOnItemClickListener((parent, view, position, id) -> onThumbnailSelected(thumbnailAdapter, thumbnails, parent, view, position, id));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Cannot open the PDF now.Please try again later", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Replaces the shared adapter with one whose handlers act on the sheet instead of the panel: a
     * tap zooms and dismisses the sheet.
     */
    private void setupDialogClippings() {
        clippingAdapter = new ClippingAdapter(this, getClippings());
        clippingAdapter.setActionListener(this::onDialogClippingSelected);
        clippingAdapter.setSelectionListener(this::updateDialogClippingButtons);
    }

    /**
     * Clearing the field marks that no sheet is open; the dialog handlers test it for null before
     * touching sheet views.
     */
    private void dismissClippingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Each selected clipping is removed both from the clipping database and from the adapter, so
     * the stored data and the visible list stay in step.
     */
    private void deleteSelectedClippings() {
        ClippingDatabase database = ClippingDatabase.getInstance(this);
        List<ClippingItem> selected = clippingAdapter.getSelectedItems();
        for (ClippingItem clipping : selected) {
            database.deleteClipping(clipping);
            clippingAdapter.remove(clipping);
        }
    }

    private Uri clippingUri(File clippingFile) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", clippingFile);
        }
        else
            return Uri.fromFile(clippingFile);
    }

    /**
     * Zooms the reader to the clipping's stored rectangle on its page, then slides the clipping
     * panel away if it is open, hiding the reader menu first so only the page remains.
     */
    private void onClippingSelected(int position) {
        ClippingItem clipping = clippingAdapter.getItem(position);
        if (clipping != null) {
            zoomToRect(clipping.getPage(), clipping.getRect());
        }
        if (clippingMenu.getVisibility() == View.VISIBLE) {
            if (readerMenu.getVisibility() == View.VISIBLE) {
                readerMenu.setVisibility(View.GONE);
            }
            SlideAnimator animator = new SlideAnimator(getApplicationContext());
            animator.slideHorizontally(mainReader, clippingMenu);
        }
    }

    /**
     * The e-mail, delete and print buttons are enabled together only while at least one clipping
     * is selected.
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
     * Converts the chapter's page number into a reader index and jumps there, then slides the
     * reader menu, which holds this list.
     */
    private void onSectionSelected(List<PageDatabase.TocEntry> chaptersList, AdapterView<?> parent, View view, int position, long id) {
        int documentIndex;
        PageDatabase.TocEntry chapter = chaptersList.get(position);
        int pageNumber = chapter.getPageNumber();
        documentIndex = toDisplayIndex(pageNumber);
        setDisplayIndex(documentIndex);
        SlideAnimator animator = new SlideAnimator(parent.getContext());
        animator.slideVertically(mainReader, readerMenu);
    }
    private void onThumbnailSelected(ThumbnailAdapter adapter, List<ThumbnailItem> thumbnailsList, AdapterView<?> parent, View view, int position, long id) {
        int documentIndex;
        // A tap at grid position 6 gives list index 2; positions 0 to 3 belong to the header.
        int selectedPage = position-4; // Skip the grid's header row
        adapter.setSelectedPage(selectedPage); // Highlight selected page
        // Index 0 of the list is the placeholder item with page number 0.
        ThumbnailItem selectedItem = thumbnailsList.get(selectedPage);
        int pageNumber = selectedItem.getPageNumber();
        documentIndex = toDisplayIndex(pageNumber);
        setDisplayIndex(documentIndex);
        if(readerMenu.getVisibility() == View.VISIBLE) {
            readerMenu.setVisibility(View.GONE);
        }
        SlideAnimator animator = new SlideAnimator(getBaseContext());
        animator.slideHorizontally(mainReader, thumbnailMenu);
    }

    /**
     * Sheet version of onClippingSelected: zoom, then close the sheet instead of sliding a panel.
     */
    private void onDialogClippingSelected(int position) {
        ClippingItem clipping = clippingAdapter.getItem(position);
        if (clipping != null) {
            zoomToRect(clipping.getPage(), clipping.getRect());
        }
        dismissClippingDialog();
    }

    /**
     * Sorts page image files by the first run of three or more digits in each name: "t_012.png"
     * against "t_003.png" compares 12 with 3 and returns 9, so page 3 comes first. If a name has
     * no such run the whole name goes to parseInt, which throws NumberFormatException.
     */
    private static int comparePageFileNames(Pattern pagePattern, File first, File second) {
        String firstFileName = first.getName();
        int firstPageNum;
        Matcher m = pagePattern.matcher(firstFileName);
        if(m.find()) {
            firstFileName = firstFileName.substring(m.start(), m.end());
        }
        String secondFileName = second.getName();
        int secondPageNum;
        m = pagePattern.matcher(secondFileName);
        if(m.find()) {
            secondFileName = secondFileName.substring(m.start(), m.end());
        }
        firstPageNum = Integer.parseInt(firstFileName);
        secondPageNum = Integer.parseInt(secondFileName);
        return firstPageNum - secondPageNum;
    }

    /**
     * Called on every scroll of the thumbnail scroll view: the sticky sections title shows once
     * the in-list section label has reached 50 pixels or less from the top of the screen, and
     * hides again when it moves below that.
     */
    private void updateSectionTitleVisibility() {
        int[] location = new int[2];
        pageSectionLabel.getLocationOnScreen(location);
        int topMenuHeight = 50;
        if(location[1] <= topMenuHeight) {
            sectionsTitle.setVisibility(View.VISIBLE);
        }
        else {
            sectionsTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Sheet version of onSectionSelected: the reader index is set on readerView directly and the
     * sheet is closed instead of sliding the menu.
     */
    private void onDialogSectionSelected(List<PageDatabase.TocEntry> chaptersList, AdapterView<?> parent, View view, int position, long id) {
        int documentIndex;
        int pageNumber = chaptersList.get(position).getPageNumber();
        documentIndex = toDisplayIndex(pageNumber);
        readerView.setDisplayedViewIndex(documentIndex);
        dismissClippingDialog();
    }

    /**
     * The sheet's grid has no header, so the tapped position is used as the list index without an
     * offset; position 0 is the placeholder item.
     */
    private void onDialogThumbnailSelected(GridView thumbnailGrid, List<ThumbnailItem> thumbnailsList, AdapterView<?> parent, View view, int position, long id) {
        ThumbnailAdapter adapter = (ThumbnailAdapter) thumbnailGrid.getAdapter();
        adapter.setSelectedPage(position); // Set current page thumbnail selected
        ThumbnailItem selectedThumb = thumbnailsList.get(position);
        int pageNumber = selectedThumb.getPageNumber();
        int documentIndex = toDisplayIndex(pageNumber);
        readerView.setDisplayedViewIndex(documentIndex);
        dismissClippingDialog();
    }

    /**
     * Needs thumbnailScroll and pageSectionLabel bound first, which onCreate does only on
     * portrait-only layouts.
     */
    private void registerScrollListener() {
        ViewTreeObserver vto = thumbnailScroll.getViewTreeObserver();
        vto.addOnScrollChangedListener(this::updateSectionTitleVisibility);
    }

    /**
     * Does nothing when no sheet is open; otherwise the sheet's three action buttons follow
     * whether any clipping is selected.
     */
    private void updateDialogClippingButtons() {
        if (dialog != null) {
            TextView dialogMail = dialog.findViewById(R.id.toemail);
            TextView dialogTrash = dialog.findViewById(R.id.tv_clipping_delete);
            TextView dialogPrint = dialog.findViewById(R.id.tv_clipping_print);
            boolean hasSelectedItems = clippingAdapter.hasSelectedItems();
            dialogMail.setEnabled(hasSelectedItems);
            dialogTrash.setEnabled(hasSelectedItems);
            dialogPrint.setEnabled(hasSelectedItems);
        }
    }

    /**
     * Inflates a text header for the thumbnail grid and wires a scroll listener: while the first
     * grid item is at the top the separate title view is hidden, and once the grid scrolls past it
     * the title is shown in its place.
     */
    private void addThumbnailHeader() {
        RobotoTextView title = findViewById(R.id.page_thumbnails_page__title);
        RobotoCondensedTextView header = (RobotoCondensedTextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.smedia_header_roboto_new, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setText(getString(R.string.page_thumbnails));
        thumbnailGrid.addHeaderView(header);
        thumbnailGrid.refreshHeaders();
        thumbnailGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) { // 0 means the list is on its top
                    if (title.getVisibility() == View.VISIBLE) {
                        title.setVisibility(View.GONE);
                    }
                } else if (title.getVisibility() == View.GONE) {
                    title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * After the display changes, an open reader menu is slid closed so it does not cover the new
     * page.
     */
    @Override
    protected void onDisplayChanged() {
        super.onDisplayChanged();
        if(readerMenu != null) {
            if (readerMenu.getVisibility() == View.VISIBLE) {
                SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
                animator.slideVertically(mainReader, readerMenu);
            }
        }
    }

    /**
     * Lists thumbnails from imageDir: first a placeholder with page 0 and an empty path, then one
     * item per file whose name starts with "t_", in page order. The page number is the first run
     * of three or more digits, so "t_045.jpg" gives 45, and a "t_" file without such a run gets 0.
     * On an exception the items gathered so far are returned.
     */
    public List<ThumbnailItem> getThumbnailItems(String imageDir) {
        List<ThumbnailItem> thumbnailItems = new ArrayList<>();
        try {
            ThumbnailItem thumbnailItem = new ThumbnailItem();
            thumbnailItem.setPageNumber(0);
            thumbnailItem.setImagePath("");
            thumbnailItems.add(thumbnailItem);
            File file = new File(imageDir);
            File[] list = file.listFiles();
            //Pattern to get right page number
            final Pattern p = Pattern.compile("[0-9]{3,}");
            // All entries are sorted, not only the "t_" files, so any file name in the directory
            // must contain a number for the sort to succeed.
            Arrays.sort(list, (f, s) -> comparePageFileNames(p, f, s));
            for (File f : list) {
                String fileName = f.getName();
                int pageNum = 0;
                if (f.isFile()) {
                    // only consider files that begin with "t_"
                    if(fileName.startsWith("t_")) {
                        Matcher m = p.matcher(fileName);
                        if (m.find()) {
                            pageNum = Integer.parseInt(fileName.substring(m.start(), m.end()));
                        }
                        ThumbnailItem newThumbnailItem = new ThumbnailItem();
                        newThumbnailItem.setPageNumber(pageNum);
                        newThumbnailItem.setImagePath(f.getAbsolutePath());
                        thumbnailItems.add(newThumbnailItem);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("getThumbnailsItems", Objects.requireNonNull(e.getMessage()));
        }
        return thumbnailItems;
    }

    /**
     * Maps a 1-based page number to the reader's view index. With one page per view, page 5 gives
     * 4; with two, integer division gives page 1 index 0, and pages 4 and 5 both index 2, so the
     * first page stands alone and later pages pair up.
     */
    @Override
    public int toDisplayIndex(int documentIndex) {
        if(core.getDisplayPages() == 1)
            return documentIndex - 1;
        return documentIndex / 2; // For double-page display
    }

    /**
     * Closes any sheet and starts cropping a new clipping, then slides the clipping panel away so
     * the page is free for the crop.
     */
    public void addClippingClicked(View v) {
        dismissClippingDialog();
        startCrop();
        if (clippingMenu != null) {
            if (clippingMenu.getVisibility() == View.VISIBLE) {
                if (readerMenu.getVisibility() == View.VISIBLE) {
                    readerMenu.setVisibility(View.GONE);
                }
                SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
                animator.slideHorizontally(mainReader, clippingMenu);
            }
        }
    }

    /**
     * After the delete nothing is selected, so the three action buttons are disabled. If no
     * clippings remain, the panel returns to its starting look: Select disabled with its default
     * label, the add button back and the empty view shown.
     */
    public void clippingDeletePhone(View v) {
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
     * Same steps as clippingDeletePhone, but on the views inside the open sheet; the sheet's views
     * are looked up each time because only the dialog field is kept.
     */
    public void clippingDeleteTablet(View v) {
        deleteSelectedClippings();
        if (dialog != null) {
            TextView dialogMail = dialog.findViewById(R.id.toemail);
            TextView dialogTrash = dialog.findViewById(R.id.tv_clipping_delete);
            TextView dialogPrint = dialog.findViewById(R.id.tv_clipping_print);
            dialogMail.setEnabled(false);
            dialogTrash.setEnabled(false);
            dialogPrint.setEnabled(false);
            if (clippingAdapter.isEmpty()) {
                FrameLayout clippingAdd = dialog.findViewById(R.id.clipping_add);
                LinearLayout clippingTools = dialog.findViewById(R.id.clipping_tools);
                TextView selectButton = dialog.findViewById(R.id.tv_select);
                LinearLayout emptyView = dialog.findViewById(R.id.empty);
                selectButton.setEnabled(false);
                selectButton.setText(R.string.select);
                clippingAdd.setVisibility(View.VISIBLE);
                clippingTools.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clippingPrintClicked(View view) {
        List<ClippingItem> selected = clippingAdapter.getSelectedItems();
        // Set job name, a string will be displayed in the print queue
        String jobName = getString(R.string.print_job_name, getPublication());
        // A new list is filled for each job, so only the current selection is printed.
        // decodeFile returns null for a file it cannot decode, and that null is still added.
        clippingBitmaps = new ArrayList<>();
        for (ClippingItem clipping : selected) {
            Bitmap image = BitmapFactory.decodeFile(clipping.getImagePath());
            clippingBitmaps.add(image);
        }
        // Start a print job, passing in a PrintDocumentAdapter implementation
        // to handle the generation of a print document
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The PdfPrintAdapter is given the decoded images and builds the document that the print
        // framework sends to the printer.
        printManager.print(jobName, new PdfPrintAdapter(this, clippingBitmaps), null);
    }

    /**
     * Builds a bottom sheet anchored to the tapped view, shows it, then fills it with a new shared
     * adapter. The sheet's empty view and Select button are set from the result, as
     * setupClippingList does for the panel.
     */
    public void clippingsClicked(View v) {
        dismissClippingDialog();
        dialog = new SheetDialogBuilder(this)
                .setupWindow()
                .setOutsideTouchDismiss(true)
                .setPosition(SheetDialogBuilder.Position.BOTTOM);
        View clippingsView = LayoutInflater.from(this).inflate(R.layout.smedia_64bit_clipping_list, null);
        dialog.setContent(clippingsView).setAnchor(v).show();
        ListView clippingsList = clippingsView.findViewById(R.id.clippings_tablet);
        LinearLayout emptyView = clippingsView.findViewById(R.id.empty);
        TextView selectButton = clippingsView.findViewById(R.id.tv_select);
        setupDialogClippings();
        if (clippingAdapter.isEmpty()) {
            clippingsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            selectButton.setEnabled(false);
        } else {
            clippingsList.setAdapter(clippingAdapter);
            clippingsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            selectButton.setEnabled(true);
        }
    }

    /**
     * Slides the clipping panel away only if it is open; the reader menu is hidden so it does not
     * reappear with the page.
     */
    public void closeClippingClicked(View v) {
        if (clippingMenu.getVisibility() == View.VISIBLE) {
            readerMenu.setVisibility(View.GONE);
            SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
            animator.slideHorizontally(mainReader, clippingMenu);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the reader menu and slides the thumbnail panel back over to show the page.
     */
    public void doneThumbnailsClicked(View v) {
        readerMenu.setVisibility(View.GONE);
        SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
        animator.slideHorizontally(mainReader, thumbnailMenu);
    }

    public void doublePageClicked(View v) {
        // Switching is skipped when two pages are already shown, so a repeat tap does not reset
        // the reader.
        if(core.getDisplayPages() != 2) { // User has clicked a new mode
            setTwoPageMode(true);
        }
    }

    public void goBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The same slide opens and closes the reader menu; the badge count is refreshed on each tap so
     * new or deleted clippings show.
     */
    public void menuClicked(View v) {
        SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
        animator.slideVertically(mainReader, readerMenu);
        if (clipBadge != null) {
            clipBadge.setText(String.valueOf(getClippingCount()));
        }
    }

    /**
     * Checks the reader menu, then the thumbnail panel, then the clipping panel, and acts on the
     * first one that is present: if it is open it is slid closed. In every branch the activity
     * then finishes, so Back always leaves the reader.
     */
    @Override
    public void onBackPressed() {
        if (readerMenu != null) {
            if (readerMenu.getVisibility() == View.VISIBLE) {
                SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
                animator.slideVertically(mainReader, readerMenu);
            }
            finish();
        } else if (thumbnailMenu != null) {
            if (thumbnailMenu.getVisibility() == View.VISIBLE) {
                if (readerMenu != null) readerMenu.setVisibility(View.GONE);
                SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
                animator.slideHorizontally(mainReader, thumbnailMenu);
            }
            finish();
        } else if (clippingMenu != null) {
            if (clippingMenu.getVisibility() == View.VISIBLE) {
                if (readerMenu != null) readerMenu.setVisibility(View.GONE);
                SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
                animator.slideHorizontally(mainReader, clippingMenu);
            }
            finish();
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        SettingsStore settings;
        if (readerView != null) {
            // Two separate keys per newsfeed id: "saved" plus the id holds the view index and the
            // id plus "displayPages" holds 1 or 2 pages.
            settings = SettingsStore.getInstance(this);
            // Save the opened Issue number with current page
            settings.saveInt("saved"+getNewsfeedId(),readerView.getDisplayedViewIndex());
        }
        if(core != null) {
            settings = SettingsStore.getInstance(this);
            // Save the opened Issue number with current mode
            settings.putInt(getNewsfeedId() + "displayPages",core.getDisplayPages());
        }
        // Last, because PdfActivity.onDestroy releases the core that the page mode is read from.
        super.onDestroy();
    }

    /**
     * Slides the clipping panel in over the reader menu and rebuilds its list so it shows the
     * current clippings.
     */
    public void pageClippingsClicked(View v) {
        SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
        animator.slideHorizontally(readerMenu, clippingMenu);
        setupClippingList();
    }

    public void pageThumbnailsClicked(View v) {
        // Re-highlights the current page each time the panel opens, since the page may have
        // changed since the grid was built.
        ThumbnailAdapter adapter = (ThumbnailAdapter) thumbnailGrid.getRealAdapter();
        adapter.setSelectedPage(currentPage); // Highlight selected page
        SlideAnimator animator = new SlideAnimator(SmediaReaderActivity.this);
        animator.slideHorizontally(readerMenu, thumbnailMenu);
    }

    /**
     * Builds the section list in a bottom sheet anchored to the tapped view; an empty table of
     * contents gives an empty list. A tap jumps to that section and closes the sheet.
     */
    public void sectionsClicked(View v) {
        dismissClippingDialog();
        dialog = new SheetDialogBuilder(this)
                .setupWindow()
                .setOutsideTouchDismiss(true)
                .setPosition(SheetDialogBuilder.Position.BOTTOM);
        View chaptersView = LayoutInflater.from(this).inflate(R.layout.smedia_sections_list_new, null);
        ListView chaptersList = chaptersView.findViewById(R.id.sections_tablet);
        List<PageDatabase.TocEntry> sections = libraryManager.getTableOfContents();
        int sectionsSize = sections.size();
        String[] toc = new String[sectionsSize];
        for(int i = 0; i < sectionsSize; i++) {
            toc[i] = sections.get(i).describe();
        }
        ArrayAdapter<String> chaptersAdapter = new ArrayAdapter<>(SmediaReaderActivity.this, R.layout.smedia_list_item_section, toc);
        chaptersList.setAdapter(chaptersAdapter);
        chaptersList.setOnItemClickListener((parent, view, position, id) -> onDialogSectionSelected(sections, parent, view, position, id));
        dialog.setContent(chaptersView).setAnchor(v).show();
    }

    /**
     * Toggles selection mode: in it the add button gives way to the tools row and Select reads
     * Cancel. Leaving it clears the list returned by getSelectedItems and disables the action
     * buttons, since nothing stays selected.
     */
    public void selectClippingPhone(View v) {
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

    /**
     * Sheet version of selectClippingPhone; on leaving selection mode the sheet's buttons are set
     * again from the current selection.
     */
    public void selectClippingTablet(View v) {
        if (dialog != null) {
            FrameLayout clippingAdd = dialog.findViewById(R.id.clipping_add);
            LinearLayout clippingTools = dialog.findViewById(R.id.clipping_tools);
            TextView selectButton = dialog.findViewById(R.id.tv_select);
            clippingAdapter.toggleSelectionMode();
            clippingAdd.setVisibility(clippingAdapter.isSelectionMode() ? View.GONE : View.VISIBLE);
            clippingTools.setVisibility(clippingAdapter.isSelectionMode() ? View.VISIBLE : View.GONE);
            if (clippingAdapter.isSelectionMode()) {
                selectButton.setText(getString(R.string.cancel));
            } else {
                selectButton.setText(R.string.select);
                updateDialogClippingButtons();
            }
        }
    }

    public void singlePageClicked(View v) {
        // Switching is skipped when one page is already shown.
        if(core.getDisplayPages() != 1) { // User has clicked a new mode
            setTwoPageMode(false);
        }
    }

    /**
     * Builds a thumbnail grid in a bottom sheet anchored to the tapped view, with the current page
     * highlighted. The sheet is shown only when items were found; an exception closes the activity
     * after a toast.
     */
    public void thumbnailsClicked(View v) {
        dismissClippingDialog();
        dialog = new SheetDialogBuilder(this)
                .setupWindow()
                .setOutsideTouchDismiss(true)
                .setPosition(SheetDialogBuilder.Position.BOTTOM);
        try {
            // Set up the grid with items
            List<ThumbnailItem> thumbnails = getThumbnailItems(imageDir);
            if(thumbnails != null && !thumbnails.isEmpty()) {
                ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(getApplicationContext(), thumbnails, core);
                View thumbnailsView = LayoutInflater.from(this).inflate(R.layout.thumbnail_list, null);
                GridView thumbnailList = thumbnailsView.findViewById(R.id.thumbnail_list);
                thumbnailList.setAdapter(thumbnailAdapter);
                thumbnailAdapter.setSelectedPage(currentPage);
                thumbnailList.setOnItemClickListener((parent, view, position, id) -> onDialogThumbnailSelected(thumbnailList, thumbnails, parent, view, position, id));
                dialog.setContent(thumbnailsView).setAnchor(v).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.cannot_open_pdf), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Does nothing when there are no clippings and asks for a selection when none is chosen.
     * Otherwise it sends one share intent with every selected image as a stream and a text body,
     * opened through a chooser.
     */
    public void toEmailClicked(View v) {
        if (clippingAdapter.isEmpty()) {
            return;
        } else {
            List<ClippingItem> selectedItems = clippingAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.select_clipping_to_share), Toast.LENGTH_SHORT).show();
            } else {
                StringBuilder emailBody = new StringBuilder(getString(R.string.smedia_share_clipping, shareTitle, getPublication()));
                ArrayList<Uri> uris = new ArrayList<>();
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                String newLine = System.lineSeparator();
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                for (int i = 0; i < selectedItems.size(); i++) {
                    ClippingItem clipping = selectedItems.get(i);
                    emailBody.append(newLine)
                             .append(clipping.getTitle())
                             .append(newLine)
                             .append(clipping.getDescription())
                             .append(newLine);
                    uris.add(clippingUri(new File(clipping.getImagePath())));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.putExtra(Intent.EXTRA_TEXT, emailBody.append(copyright).toString());
                // Lets the receiving app read the content URIs made by clippingUri for the
                // duration of the share.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
            }
        }
    }
}
