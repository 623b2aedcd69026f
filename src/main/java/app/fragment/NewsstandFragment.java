/*
 * Runs a screen with two tabs: a newsstand of horizontal issue lists under a main issue view, and
 * a library grid of issues whose state is goodToRead, with an edit mode and a search box. Issue
 * data comes from the inherited newsService; onIssuesRefreshed and refreshIssueLists rebuild the
 * adapters, first dropping observers from the issues being replaced. A search posts a SearchEvent
 * on the EventBus, and searchRstUpdate, registered only between onStart and onStop, shows the
 * results in a popup and keeps them in AppState. Delayed refreshes go through refreshHandler so
 * that onPause can cancel them.
 */
package app.fragment;

import activity.MainPDFActivity;

import adapter.IssueAdapter;
import adapter.LibraryIssueAdapter;
import adapter.PopupSearchResultAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvinor.smedia_sdk.R;
import com.view.RobotoTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import session.ApiSession;
import common.DateFormatter;
import state.AppState;
import ads.AdManager;
import events.SearchEvent;
import model.Issue;
import pdf.render.ArticleInfo;

import service.NewsMagService;

import com.view.RobotoCondensedTextView;

import view.MainIssueView;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Acts as the update listener, pull-to-refresh listener and click listener for its own views, and
 * registers itself for the first of these in onCreate.
 */
public class NewsstandFragment extends EditionFragment implements EditionFragment.UpdateListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Button newsstandButton, libraryButton;
    private LinearLayout newsstandLayout, libraryLayout;
    private RecyclerView magazineList, backIssueList;
    private GridView libraryGrid;
    private LibraryIssueAdapter libraryAdapter;
    private LinearLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RobotoTextView editButton;
    private IssueAdapter magazineAdapter, backIssueAdapter;
    private MainIssueView mainIssueView;
    /**
     * Which tab is showing; it is saved and restored with the instance state and reapplied in
     * onResume.
     */
    private boolean inLibrary = false;
    private boolean editing = false;
    /**
     * Static, so every instance shares it; it is true while edit mode is on, and it blocks tab
     * switching and sets how the edit button flips issue flags.
     */
    public static boolean selectionLocked;
    private Issue lastIssue;
    private List<Issue> magazines, backIssues;
    /**
     * Elapsed-realtime milliseconds of the last auto-download check, used to drop checks that come
     * in quick bursts.
     */
    private long lastDownloadCheck = 0;
    private EditText searchField;
    private PopupSearchResultAdapter searchAdapter;
    private RelativeLayout searchResultsContainer;
    private PopupWindow searchPopup;
    private ListView searchResultList;
    /**
     * Last submitted search text, reused in the no-results message.
     */
    private String searchQuery;
    /** Runs the delayed refreshes, which onPause cancels so none runs on a screen that was left. */
    private final Handler refreshHandler = new Handler();

    private void showLibraryView() {
        // The flag is set before the early return, so a call made while the library is already
        // showing still records the tab.
        inLibrary = true;

        if(newsstandLayout.getVisibility() != VISIBLE) return;

        newsstandLayout.setVisibility(GONE);
        libraryLayout.setVisibility(VISIBLE);

        // On API 23 and later the theme-aware getDrawable and getColor overloads are used, and
        // only this branch turns off pull-to-refresh while the library shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_libs, null));
            newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_news, null));
            libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active, null));
            newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive, null));
            refreshLayout.setEnabled(false);
        } else {
            libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_libs));
            newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_news));
            libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active));
            newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive));
        }

        updateLibraryEmptyState();
    }

    private void showNewsstandView() {
        inLibrary = false;

        // Returns early when the newsstand already shows, so the styling and keyboard hiding run
        // only on a real switch.
        if(libraryLayout.getVisibility() != VISIBLE) return;

        libraryLayout.setVisibility(GONE);
        newsstandLayout.setVisibility(VISIBLE);

        // Hides any soft keyboard the search field opened before the library layout goes away.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newsstandLayout.getWindowToken(), 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_news, null));
            libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_libs, null));
            newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active, null));
            libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive, null));
            // Turns pull-to-refresh back on, matching the API 23 and later branch of
            // showLibraryView.
            refreshLayout.setEnabled(true);
        } else {
            newsstandButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_selected_news));
            libraryButton.setBackground(getResources().getDrawable(R.drawable.smedia_button_border_libs));
            newsstandButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_active));
            libraryButton.setTextColor(getResources().getColor(R.color.smedia_text_button_color_inactive));
        }

    }


    /**
     * Returning true consumes the editor action; the results come back as a SEARCH_LIBRARY_RESULT
     * event handled by searchRstUpdate.
     */
    private boolean onSearchSubmit(InputMethodManager imm, TextView v, int actionId, KeyEvent event) {
        imm.hideSoftInputFromWindow(searchField.getWindowToken(),0);
        searchQuery = searchField.getText().toString();
        EventBus.getDefault().post(new SearchEvent(SearchEvent.EventType.SEARCH_LIBRARY, searchQuery));
        return true;
    }

    private void clearSearchField(TextView searchIconText, InputMethodManager imm, View v) {
        // Clearing the text triggers afterTextChanged with an empty string, which shows the hint
        // again and hides the close button.
        searchField.setText("");
        searchIconText.setText("Search");
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    private void onSearchFocusChanged(RelativeLayout searchMiddleHint, ImageView searchCloseButton, View v, boolean hasFocus) {
        if (hasFocus) {
            searchMiddleHint.setVisibility(GONE);
        } else {
            // On losing focus, the hint comes back only when the field is empty, so typed text
            // stays visible without the hint over it.
            if(searchField.getText().toString().isEmpty()) {
                searchMiddleHint.setVisibility(VISIBLE);
                searchCloseButton.setVisibility(GONE);
            }
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showSearchPopup() {
        // Anchors the popup under the results container, then sizes it to wrap its content.
        searchPopup.showAsDropDown(searchResultsContainer);
        searchPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static NewsstandFragment newInstance() {
        NewsstandFragment fragment = new NewsstandFragment();
        Bundle bundle = new Bundle();
        // The TAG argument names this screen as "Newsstand".
        bundle.putString("TAG","Newsstand");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAutoUpdate() {
    }

    /**
     * Removes every observer from each issue, such as mainIssueView, so nothing bound to an old
     * list keeps getting its changes after the list is replaced.
     */
    private void releaseIssueObservers(List<Issue> issues) {
        for(Issue issue : issues) {
            issue.deleteObservers();
        }
    }

    private void selectCurrentIssue(Issue currentIssue) {
        // Null means no paused issue, and then the main view and lastIssue stay as they were.
        if(null == currentIssue) return;
        currentIssue.addObserver(mainIssueView);
        // Notifies at once so the newly attached main view draws this issue without waiting for a
        // change.
        currentIssue.notifyChanged();
        // Kept for onRequestPermissionsResult, which repeats the auto-download check for this
        // issue.
        lastIssue = currentIssue;

        if (Settings2.isEnabled("Enable Auto Download") &&
                (currentIssue.getState() == Issue.IssueState.available
                        && currentIssue.getState() != Issue.IssueState.downloading)) {
            String st;

            long now = SystemClock.elapsedRealtime();

            // Ignore checks that come less than 1.5 s after the previous one
            if(now - lastDownloadCheck < 1500)
            {
                lastDownloadCheck = now;
                return;
            }

            lastDownloadCheck = now;

            st = ApiSession.forContext(appContext).getLastCheck();

            String date = currentIssue.getDate();

            Date ld = DateFormatter.parse(date, DateFormatter.DATE_FORMAT);
            Date ldate = DateFormatter.parse(st, DateFormatter.DATE_FORMAT);

            // Downloads only when no earlier check is stored or the stored date is before this
            // issue's date, and then stores this issue's date: an issue dated after the stored one
            // downloads once, and a second call with the same date finds before() false and does
            // nothing.
            if("".equals(st) || ldate.before(ld)) {
                ApiSession.forContext(appContext).setLastCheck(currentIssue.getDate());
                newsService.startDownload(currentIssue);
            }
        }
    }

    private void openSearchPopup() {
        ((Activity)appContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Uses the results saved in AppState, since the popup and its adapter are new after
        // recreation.
        searchAdapter = new PopupSearchResultAdapter(getContext(), AppState.getInstance().getSearchResults(), MainPDFActivity.getInstance());
        searchResultList.setAdapter(searchAdapter);
        searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
        searchPopup.setContentView(searchResultList);
        searchPopup.setOutsideTouchable(true);
        searchPopup.setFocusable(true);
        // Showing is deferred by 100 ms through a new Handler, not refreshHandler, so onPause does
        // not cancel it.
        new Handler().postDelayed(this::showSearchPopup, 100);
    }

    private void refreshIssueLists() {
        try {
            // Builds the library list from paused items first, then downloaded ones, keeping only
            // issues whose state is goodToRead.
            List<Issue> issues = new ArrayList<>();
            for (Issue issue : newsService.getPausedItems()) {
                if (issue.getState() == Issue.IssueState.goodToRead) {
                    // When edit mode is on, each issue added is flagged at once, so a rebuilt grid
                    // stays in edit mode.
                    if(editing) issue.setEditing(true);
                    issues.add(issue);
                }
            }

            for (Issue issue : newsService.getDownloadedItems()) {
                if (issue.getState() == Issue.IssueState.goodToRead) {
                    if(editing) issue.setEditing(true);
                    issues.add(issue);
                }
            }
            // Detaches the old grid issues before the adapter gets the new list.
            releaseIssueObservers(libraryAdapter.getIssues());

            // With no paused items there is no current issue to select.
            List<Issue> pausedIssues = newsService.getPausedItems();
            selectCurrentIssue(pausedIssues.isEmpty() ? null : pausedIssues.get(0));
            // The adapter is set on the grid again after its list changes, and then the empty view
            // and edit button are updated from the new count.
            libraryAdapter.setIssues(issues);
            libraryGrid.setAdapter(libraryAdapter);
            updateLibraryEmptyState();
        } catch (Exception e) {
            // Any failure while rebuilding falls back to the newsstand tab rather than leaving a
            // half-built library showing.
            showNewsstandView();
        }
    }

    @Override
    public void onStateChanged(boolean isWaitingForDownloadImage) {
            // Shows or hides the spinner as asked, and the posted stop clears it after 3 s either
            // way.
            refreshLayout.setRefreshing(isWaitingForDownloadImage);
            new Handler().postDelayed(this::stopRefreshing, 3000);
    }

    @Override
    public void onIssuesRefreshed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        Log.i("Newsstand", "refresh: newstand refresh ------" + this.toString());
        Log.e("Newsstand", String.valueOf(newsService == null ? 0 : newsService.getAvailableItems().size()));
        // Rebuilds only when at least one item is available, so an empty or missing service leaves
        // the current lists in place.
        if (newsService != null && newsService.getAvailableItems().size() > 0) {
            List<Issue> pausedIssues = newsService.getPausedItems();
            if (pausedIssues != null && pausedIssues.size() > 0) {
                selectCurrentIssue(pausedIssues.get(0));
            }

            if(null != magazines) {
                // Old lists lose their observers before the fields point to the new ones, so stale
                // issues no longer update the adapters' views.
                releaseIssueObservers(magazines);
            }

            if(null != backIssues) {
                releaseIssueObservers(backIssues);
            }

            magazines = newsService.getDownloadedItems();
            // The cast requires the service to be a NewsMagService at runtime; any other type
            // throws ClassCastException here.
            backIssues = ((NewsMagService) newsService).getItemsSkippingFirst();
            magazineAdapter.setList(magazines);
            backIssueAdapter.setList(backIssues);
            // Rebuilds the library grid as well, so both tabs come from the same refresh.
            refreshIssueLists();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchField.setOnEditorActionListener((v, actionId, event) -> onSearchSubmit(imm, v, actionId, event));
        // The hint, close button and icon text are looked up in the activity's view tree, not in
        // this fragment's inflated view.
        RelativeLayout searchMiddleHint = getActivity().findViewById(R.id.lib_search_middle_hint);
        ImageView searchCloseButton = getActivity().findViewById(R.id.search_field_close_btn);
        TextView searchIconText = getActivity().findViewById(R.id.lib_search_icon_text);
        searchField = getActivity().findViewById(R.id.et_search_field);
        searchCloseButton.setOnClickListener(v -> clearSearchField(searchIconText, imm, v));

        // Only afterTextChanged acts: an empty field hides the keyboard, shows the hint and hides
        // the close button; any text does the reverse.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    searchMiddleHint.setVisibility(VISIBLE);
                    searchCloseButton.setVisibility(GONE);
                } else {
                    searchMiddleHint.setVisibility(GONE);
                    searchCloseButton.setVisibility(VISIBLE);
                }
            }
        });

        searchField.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(searchMiddleHint, searchCloseButton, v, hasFocus));
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            // The first pass uses selectionLocked as it was before the press: when unlocked,
            // goodToRead issues not yet downloaded get the editing flag; when locked (leaving edit
            // mode), every goodToRead issue loses it.
            for (Issue issue : newsService.getAvailableItems()) {
                Log.e("OBJECT_1",issue.title);
                if (issue.getState() == Issue.IssueState.goodToRead) {
                    if (issue.isDownloaded() || selectionLocked) {
                        issue.setEditing(false);
                        issue.notifyChanged();
                    } else {
                        issue.setEditing(true);
                        issue.notifyChanged();
                    }
                }
            }

            // The button label decides the direction, so the label, editing and selectionLocked
            // always change together.
            if (editButton.getText().toString().equals(getString(R.string.smedia_text_edit))) {
                editing = true;
                editButton.setText(R.string.smedia_text_done);
                selectionLocked = true;
            } else {
                editing = false;
                editButton.setText(R.string.smedia_text_edit);
                selectionLocked = false;
            }

            // Rebuilds the lists so refreshIssueLists applies the new editing flag to the library
            // issues.
            onIssuesRefreshed();
        } else if (v == newsstandButton) {
            // Tab switching is ignored while edit mode holds the lock.
            if(selectionLocked) return;
            showNewsstandView();
        } else if (v == libraryButton) {
            if(selectionLocked) return;
            showLibraryView();
        }
    }

    private void updateLibraryEmptyState() {
        // An empty library leaves edit mode and clears the lock, since no edit button is left to
        // exit it and the tab buttons would stay blocked.
        if(libraryAdapter.getCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            libraryGrid.setVisibility(GONE);
            editButton.setVisibility(GONE);
            editButton.setText(R.string.smedia_text_edit);
            editing = false;
            selectionLocked = false;
        } else {
            emptyView.setVisibility(GONE);
            libraryGrid.setVisibility(VISIBLE);
            editButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read again from resources, which can differ by orientation or screen
        // size.
        int numColumns = getResources().getInteger(R.integer.smedia_lib_column_items);
        libraryGrid.setNumColumns(numColumns);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as both the primary and the secondary update listener of the
        // base class.
        setPrimaryListener(this);
        libraryAdapter = new LibraryIssueAdapter(activity);
        // Starts the library adapter with an empty list so counts and lookups work before the
        // first refresh.
        libraryAdapter.setIssues(new ArrayList<>());
        setSecondaryListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.smedia_fragment_newsstand, container, false);
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        mainIssueView = view.findViewById(R.id.mainissue);
        magazineList = view.findViewById(R.id.magazine_list);
        magazineList.setNestedScrollingEnabled(false);
        // Both issue lists scroll sideways, with nested scrolling off so they work inside the
        // outer scrolling layout.
        magazineList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        backIssueList = view.findViewById(R.id.backissue_list);
        backIssueList.setNestedScrollingEnabled(false);
        backIssueList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        editButton = view.findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        newsstandButton = view.findViewById(R.id.newsstand_btn);
        newsstandButton.setOnClickListener(this);
        libraryButton = view.findViewById(R.id.library_btn);
        libraryButton.setOnClickListener(this);
        newsstandLayout = view.findViewById(R.id.newsstand_layout);
        libraryLayout = view.findViewById(R.id.library_layout);
        libraryGrid = view.findViewById(R.id.libraryissuelist);
        RobotoCondensedTextView title = view.findViewById(R.id.title);

        // The title text changes only for editionId 1011.
        if(EditionFragment.editionId == 1011) {
            title.setText("OUR OTHER PUBLICATIONS");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            libraryGrid.setNestedScrollingEnabled(false);
        }
        emptyView = view.findViewById(R.id.empty);
        searchField = view.findViewById(R.id.et_search_field);
        libraryAdapter = new LibraryIssueAdapter(activity);
        searchResultsContainer = view.findViewById(R.id.library_search_rst_rl);
        searchPopup = new PopupWindow(getContext());
        searchResultList = new ListView(getContext());
        searchResultList.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT));
        // A tapped hit opens its issue at its page; the list always shows the results kept in AppState,
        // for a new search and for the popup rebuilt after recreation alike.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ArticleInfo> results = AppState.getInstance().getSearchResults();
                // Looks the hit up by list position in the AppState results, the same list the
                // adapter shows, and opens the reader with its category, count and thumbnail URL.
                newsService.openReader(results.get(position).getCategory(), results.get(position).getCount(), results.get(position).getThumbnailUrl(), true);
            }
        });

        // Adapters outlive a view rebuild: an existing one keeps its list, and that list's issues
        // lose their observers before the new view binds it.
        if (magazineAdapter == null) {
            magazineAdapter = new IssueAdapter(activity, new ArrayList<>());
        } else {
            releaseIssueObservers(magazineAdapter.getList());
        }
        magazineList.setAdapter(magazineAdapter);

        if (backIssueAdapter == null) {
            backIssueAdapter = new IssueAdapter(activity, new ArrayList<>());
        } else {
            releaseIssueObservers(backIssueAdapter.getList());
        }
        backIssueList.setAdapter(backIssueAdapter);
        // The first newsstand refresh runs 1 s after the view is made, through refreshHandler so
        // onPause can cancel it.
        refreshHandler.postDelayed(this::onIssuesRefreshed, 1000);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every pending delayed refresh posted on refreshHandler.
        refreshHandler.removeCallbacksAndMessages(null);

        Activity activity = getActivity();
        if (null != activity)
        {
            // Only a configuration change ends edit mode here: the lock and flag are cleared,
            // goodToRead issues lose their editing flag and redraw, and any exception is swallowed
            // so the pause finishes.
            if(activity.isChangingConfigurations()) {
                selectionLocked = false;
                editing = false;

                try {
                    if (newsService != null && newsService.getAvailableItems() != null) {
                        for (Issue issue : newsService.getAvailableItems()) {
                            if (issue.getState() == Issue.IssueState.goodToRead) {
                                issue.setEditing(false);
                                issue.notifyChanged();
                            }
                        }
                    }
                    libraryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the feeds again. The lists are rebuilt later through the update
        // listener callbacks.
        newsService.fetchFeeds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String st;
        switch (requestCode) {
            case 1: {
                // Request code 1 with a granted first result repeats the auto-download date check
                // for lastIssue, which must have been set by selectCurrentIssue before this runs.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Settings2.isEnabled("Enable Auto Download")) {
                        st = ApiSession.forContext(appContext).getLastCheck();
                        String date = lastIssue.getDate();

                        Date ld = DateFormatter.parse(date, DateFormatter.DATE_FORMAT);
                        Date ldate = DateFormatter.parse(st, DateFormatter.DATE_FORMAT);

                        // Same rule as in selectCurrentIssue: download only if no stored check or
                        // the stored date is earlier, then store this issue's date.
                        if ("".equals(st) || ldate.before(ld)) {
                            ApiSession.forContext(appContext).setLastCheck(lastIssue.getDate());
                            newsService.startDownload(lastIssue);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved tab; since the show methods return when their layout already shows,
        // styling changes only if the visible layout differs.
        if(inLibrary) {
            showLibraryView();
        } else {
            showNewsstandView();
        }

        new AdManager(getContext()).load().show();
        // The library grid is rebuilt 2 s after resuming, and the rebuild is cancelled if the
        // fragment pauses first.
        refreshHandler.postDelayed(this::refreshIssueLists, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_IN_LIBRARY", inLibrary);
        outState.putBoolean("IS_EDITING", editing);
        // Saves the results list's own state; on restore its presence is one of the conditions for
        // reopening the popup.
        outState.putParcelable("state", searchResultList.onSaveInstanceState());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop mean search results are delivered only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(null != savedInstanceState) {
            inLibrary = savedInstanceState.getBoolean("IS_IN_LIBRARY");
            editing = savedInstanceState.getBoolean("IS_EDITING");
            if(inLibrary) {
                showLibraryView();
            }

            // Only the button label is restored; refreshIssueLists flags the issues again when
            // editing is true.
            if(editing) {
                editButton.setText(R.string.smedia_text_done);
            }

            Parcelable state = savedInstanceState.getParcelable("state");
            // Reopens the popup only when list state was saved, the library tab is showing and the
            // field still holds text.
            if(null != state && inLibrary && !searchField.getText().toString().equals("")) {
                openSearchPopup();
            }
        }
    }

    @Subscribe
    public void searchRstUpdate(SearchEvent event) {
        if(event.type == SearchEvent.EventType.SEARCH_LIBRARY_RESULT) {
            List<ArticleInfo> results = event.results;
            // Results are stored in AppState first, so item taps and a popup rebuilt after
            // recreation read this same list.
            AppState.getInstance().setSearchResults(results);

            // With hits, the popup shows a new adapter over them on a white background; with none,
            // it shows a message that names the submitted query, on the general background.
            if(results.size() > 0) {
                searchAdapter = new PopupSearchResultAdapter(getContext(), results, MainPDFActivity.getInstance());
                searchResultList.setAdapter(searchAdapter);

                searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
                searchPopup.setContentView(searchResultList);
            } else {
                TextView noResultsView = new TextView(getContext());
                noResultsView.setText(getString(R.string.smedia_text_no_result_found_for, searchQuery));
                noResultsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_general));
                searchPopup.setContentView(noResultsView);
            }

            // Either content is shown the same way: dismissed by an outside touch, focusable,
            // anchored under the container and sized to wrap its content.
            searchPopup.setOutsideTouchable(true);
            searchPopup.setFocusable(true);
            searchPopup.showAsDropDown(searchResultsContainer);
            searchPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
