/*
 * Builds the story list for one news section, mixing article cards with configurable widgets
 * (scores, weather, banners, deep links) in a RecyclerView. requestContent starts the section feed
 * load plus one async load per data-backed widget, counting them in pendingLoads. Every callback
 * funnels into renderContent, which builds rows only once that count reaches zero. Phones get a
 * linear list from buildStoryItems; tablets get a grid from buildLayoutItems, driven by a per-slug
 * container layout cached in two static maps by orientation. addAllWidgets then inserts widget
 * rows, and card positions double as indexes into contents so a click can open the matching
 * article.
 */
package app.ui2;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.fragment.AdAwareAdapter;
import app.article.rows.ImageBannerRow;
import app.article.rows.ItemClickListener;
import app.article.rows.SecondsCountdownRow;
import app.analytics.AnalyticsHelper;
import app.dialogs.ArticleMenuDialog;
import app.flags.FlagResolver;
import network.NetworkChecker;
import app.prefs.AppPrefs;
import app.prefs.FixtureCache;
import app.prefs.MyNewsSections;
import app.sports.FixtureQuery;
import app.sports.FixturesCallback;
import app.sports2.BaseScorecardWidget;
import app.sports2.CricketLiveWidget;
import app.sports2.FifaScoresWidget;
import app.sports2.ScorecardWidget;
import app.sports2.SooScorecardWidget;
import app.sports.api.SportsApi;
import app.user.UserSession;
import app.weather.WeatherApi;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.gms.ads.AdSize;

import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.ArticleCard;
import com.sylavel.api.article.component.BaseComponentRow;
import com.sylavel.api.article.component.BaseComponentRow.SectionType;
import com.sylavel.api.article.component.CrosswordPuzzleSection;
import com.sylavel.api.article.component.DefconCard;
import com.sylavel.api.article.component.DefconV2Card;
import com.sylavel.api.article.component.DeeplinkRow;
import com.sylavel.api.article.component.DigitalEditionSection;
import com.sylavel.api.article.component.FullWidthStandfirstSection;
import com.sylavel.api.article.component.HeroSection;
import com.sylavel.api.article.component.MyNewsRow;
import com.sylavel.api.article.component.SectionCard;
import com.sylavel.api.article.component.StandfirstRow;
import com.sylavel.api.article.component.StandfirstThumbnailRow;
import com.sylavel.api.article.component.ThumbnailRow;
import com.sylavel.api.article.component.WeatherRow;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.model.weather.WeatherData;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.ArticlePagerActivity;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.GamesActivity;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.PeltaVioActivity;
import com.sylavel.handset.OlympicActivity;
import com.sylavel.handset.PodcastActivity;
import com.sylavel.handset.WebViewActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;
import com.sylavel.handset.config.Widget;
import com.sylavel.handset.utils.ContainerLayout;
import com.sylavel.handset.utils.ContainerLayout.Container;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the adapter's click listener; widget rows report taps through trackWidgetTap and
 * ask for redraws through refreshItem.
 */
public class SectionFragment extends BaseSectionFragment implements ItemClickListener {

    /**
     * Index in items where the third tablet container starts, recorded by buildLayoutItems when
     * row equals 2 and moved down by one in addWidget whenever a widget is inserted above it.
     * Stays 0 on phones, where nothing sets it.
     */
    private int secondRowStart;

    /**
     * Outstanding loads before rendering: requestContent sets it to 1 for the section feed,
     * loadWidgetData adds one per widget fetch, and each renderContent call subtracts one. With a
     * feed and two scorecard widgets it goes 1 then 3, and only the third callback brings it to 0
     * and builds the rows.
     */
    private AtomicInteger pendingLoads = new AtomicInteger();

    /**
     * Set in onPause so that the next onResume rereads the stored read-story ids and marks newly
     * read cards.
     */
    private boolean needsRefresh;
    /**
     * Rows handed to the adapter; the span lookup in getLayoutManager indexes this list by adapter
     * position, and renderContent replaces it together with a new adapter.
     */
    private List<BaseComponentRow> items;
    private AdAwareAdapter adapter;
    /**
     * Feed results after onLoadSucceeded has dropped everything that is not a NewsStory; card
     * positions index into this list, which onItemClick relies on and passes on to the article
     * pager.
     */
    private List<Content> contents;
    /**
     * Latest weather response, or null after an HTTP error or failure; addWidget leaves the
     * weather row out when it is null or has no countries.
     */
    private WeatherData weather;
    /**
     * Fixtures for the live cricket widget, filled by onCricketLiveLoaded; a null or empty list
     * keeps that widget off the screen.
     */
    private List<Fixture> fixtures;
    /**
     * Widget rows that get onPause and onRefresh forwarded from the fragment lifecycle; emptied at
     * each render before addWidget adds the new widget rows.
     */
    private List<BaseComponentRow> pendingItems;
    /**
     * Grid column count read in getLayoutManager on tablets and used as the full-row span for
     * every row; on phones it stays 0 because that method returns before setting it.
     */
    private int contentWidth;
    /**
     * Container sequence for the current tablet layout, taken from or stored into a cache by
     * buildLayoutItems, and read by addWidget to turn a tablet row position into a list index.
     */
    private List<Container> layoutRows;
    /**
     * Widget configuration for this section from the remote app config; on tablets it is sorted
     * ascending by tablet position in onCreate, which is the order addAllWidgets inserts them.
     */
    private List<Widget> widgets;

    /**
     * Fixtures per widget, keyed by widgetKey, filled by the scorecard, rugby, FIFA and cricket
     * load callbacks and read back when addWidget builds each widget.
     */
    private Map<String, List<Fixture>> fixturesByKey = new HashMap<>();
    /**
     * Series per cricket widget under the same widgetKey; a missing entry makes loadFixtureRound
     * fetch the whole series again.
     */
    private Map<String, Series> seriesByKey = new HashMap<>();
    /**
     * Number of widgets already inserted during the current addAllWidgets pass; reset to 0 at its
     * start, used as an extra offset on the tablet insertion path and passed to the adapter.
     */
    private int widgetIndex;
    /**
     * Number of defcon stories in contents, computed before rows are built; configured widget
     * positions above 0 are shifted by it, e.g. position 3 with 2 defcons becomes index 5.
     */
    private int defconCount;

    /**
     * Static, so a portrait tablet layout built for a section slug is reused by every instance;
     * cleared on auth events because the layout build takes the refresh-token state as an input.
     */
    public static Map<String, List<Container>> layoutCache;
    /**
     * Landscape counterpart of layoutCache, keyed by slug in the same way.
     */
    public static Map<String, List<Container>> wideLayoutCache;
    private AppConfig appConfig;
    /**
     * Ids of stories already read, loaded in onCreate and reloaded in onResume when the stored
     * count has changed.
     */
    private List<String> readStoryIds;
    /**
     * Values delivered by FixtureCache.getMatchIds for the countdown rows; both lockout widget
     * types share this one field, so the last callback's list is the one used.
     */
    private List<Long> lockoutDates;

    /**
     * Stores the slug in the arguments under bundle_key_slug and also sets the Section object
     * directly on the new fragment.
     */
    public static SectionFragment newInstance(Section section) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putString("bundle_key_slug", section.slug);
        fragment.setArguments(args);
        fragment.setSection(section);
        return fragment;
    }

    /**
     * Inside SectionTabsFragment the slug is looked up among the My News sections, anywhere else
     * among the regular sections.
     */
    @Override
    protected Section resolveSection(AppConfig appConfig, String slug) {

        if (getParentFragment() instanceof SectionTabsFragment) {
            return appConfig.getMyNews(slug);
        } else {
            return appConfig.getSection(slug);
        }
    }

    @Override
    protected void requestContent(String slug, boolean keepPage, boolean fastCache) {
        // The count is reset to 1 for the feed before loadWidgetData adds the widget loads;
        // because of that initial 1, widget callbacks arriving before the feed cannot bring the
        // count to zero and render early.
        int targetValue = 1;

        pendingLoads.set(targetValue);

        // Each widget load is counted inside loadWidgetData before its request is started.
        loadWidgetData();
        super.requestContent(slug, keepPage, fastCache);
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // The adapter is detached before the base class handles the failure, so the list no longer
        // shows rows from an earlier load.
        recyclerView.setAdapter(null);
        super.onLoadFailed(throwable);
    }

    @Override
    public void onLoadSucceeded(Response<TcogResponse> response) {
        // Keeps only NewsStory results, flags those whose id appears in readStoryIds, and then
        // counts as one finished load through renderContent.
        super.onLoadSucceeded(response);

        contents = response.body().results;

        // A null results list is passed through unchanged; renderContent then shows the error
        // view.
        if (contents != null) {
            Iterator<Content> iterator = contents.iterator();
            while (iterator.hasNext()) {
                Content content = iterator.next();

                // Removing through the iterator filters the list in place without a
                // ConcurrentModificationException; afterwards every entry is a NewsStory, so a
                // story's index equals the position its card is given.
                if (content instanceof Empty || !(content instanceof NewsStory)) {
                    iterator.remove();
                    continue;
                }

                if (readStoryIds.contains(content.getId().getValue())) {
                    ((NewsStory) content).setReadStatus(true);
                }
            }
        }
        renderContent();
    }

    /**
     * Show content when all data has been loaded.
     */
    private void renderContent() {

        // Decrements first, so every caller counts as one finished load even when the fragment is
        // detached; rows are built only when the count reaches zero and the fragment is attached.
        if (pendingLoads.decrementAndGet() > 0 || !isAdded())
            return;

        // The loading indicator is hidden on both the error path and the success path.
        showLoading(false);

        // A null or empty feed shows the error state and leaves the current adapter untouched.
        if (contents == null || contents.size() == 0) {
            showError();
            return;
        }

        // Old widget rows stop receiving lifecycle callbacks here; addWidget adds the new widget
        // rows to the pending list while items are built.
        clearPending();

        // Computed before building, because buildStoryItems, buildLayoutItems and addWidget all
        // read defconCount.
        defconCount = countDefcon(contents);

        // The orientation picks which static layout cache buildLayoutItems reads and writes.
        if (BaseApplication.isTablet()) {
            // cache layout if needed
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            items = buildLayoutItems(contents, isLandscape);
        } else {
            items = buildStoryItems(contents);
        }

        // Applied after the widgets are in place; only ArticleCard rows and the cards inside
        // SectionCard rows receive the URL.
        setCommentEndpoints(items);

        // widgetIndex now holds the number of widgets addAllWidgets inserted; the adapter also
        // gets the refresh-token flag, the tablet flag, the banner ad unit id and defconCount.
        adapter = new AdAwareAdapter(getContext(), items, AuthAPI.getInstanceFor(getContext()).hasRefreshToken(), BaseApplication.isTablet(), getString(R.string.banner_ad_unit_id), widgetIndex, defconCount);
        adapter.setClickListener(this);
        // A long press opens the article menu dialog through onShareClick.
        adapter.setLongClickListener((v, item, position) -> this.onShareClick(v, item, position));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when the story was still unread and its id is now in readStoryIds, so
     * onResume can notify just the rows whose state changed; a null story returns false.
     */
    private boolean markReadIfSeen(NewsStory story) {
        if (story != null && readStoryIds.contains(story.getId().getValue()) && !story.hasStoryBeenRead()) {
            story.setReadStatus(true);
            return true;
        }
        return false;
    }

    /**
     * Set endpoint to retrieve the comments.
     *
     * @param items List of row items
     */
    private void setCommentEndpoints(List<BaseComponentRow> items) {

        if (items == null)
            return;

        // The environment mode from AppPrefs indexes the comment_endpoints array, so it has to be
        // a valid index into that array.
        String env = getResources().getStringArray(R.array.comment_endpoints)[AppPrefs.getEnvMode(getContext())];

        for (BaseComponentRow item : items) {

            // Cards nested in a SectionCard get the URL one by one; row types other than these two
            // are left as they are.
            if (item instanceof SectionCard) {
                List<ArticleCard> cards = ((SectionCard) item).getCards();
                for (ArticleCard card : cards) {
                    card.setCommentsUrl(env);
                }
            } else if (item instanceof ArticleCard) {
                ((ArticleCard) item).setCommentsUrl(env);
            }
        }
    }

    /**
     * Dispatches by row type: crossword rows open GamesActivity, weather and countdown rows only
     * log analytics, and article cards log an event and open the article pager at the card's
     * position.
     */
    @Override
    public void onItemClick(View view, BaseComponentRow item, int position) {

        // Clicks after the fragment has detached, or before a section is set, are ignored.
        if (getActivity() == null || section == null)
            return;

        if (item instanceof CrosswordPuzzleSection) {
            Intent intent = new Intent(getContext(), GamesActivity.class);
            intent.putExtra("com.sylavel.GAMES_PAGE_TITLE", ((CrosswordPuzzleSection) item).getDailyTitle());
            // Started through the activity with request code 4, so the result is delivered to the
            // activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(intent, 4);
        } else if (item instanceof WeatherRow) {

            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_WEATHER_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, new HashMap<>());
        } else if (item instanceof ArticleCard) {

            // item.getPosition() is used as an index into contents; this holds because card
            // positions are assigned from story indexes while rows are built.
            if (contents.get(item.getPosition()) instanceof NewsStory) {
                NewsStory story = (NewsStory) contents.get(item.getPosition());
                Analytics.getInstance().trackEvent(getContext(),
                        getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsHelper.AnalyticsEvent.OPENED_ITEM_AT_INDEX_LEVEL.getValue(),
                        AnalyticsHelper.toSectionInfo(section),
                        AnalyticsHelper.toArticleInfo(story), null);
            }

            // isEmbeddedInHome tells the pager whether this fragment sits inside
            // SectionTabsFragment; request code 5 again goes to the activity's result handler.
            getActivity().startActivityForResult(ArticlePagerActivity.createIntent(getContext(),
                    section, item.getPosition(), isEmbeddedInHome()), 5);
            // Replaces the default activity transition with the open-enter and open-exit
            // animations.
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } else if (item instanceof SecondsCountdownRow) {
            Analytics.getInstance().trackEvent(getContext(),
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name),
                    ((SecondsCountdownRow) item).getAnalyticsKey(),
                    AnalyticsHelper.toSectionInfo(section), null, null);
        }
    }

    private boolean isEmbeddedInHome() {
        // True only when the parent fragment is a SectionTabsFragment.
        return getParentFragment() != null && getParentFragment() instanceof SectionTabsFragment;
    }

    /**
     * Refresh item when the data on the list is updated.
     */
    public void refreshItem(int position) {
        // Called by widget rows through setClickListener. Notifying the adapter while the
        // RecyclerView is computing layout throws IllegalStateException, so such calls are
        // dropped. Tablets redraw every row, phones only the given position.
        if (recyclerView == null || recyclerView.isComputingLayout() || adapter == null)
            return;

        if (BaseApplication.isTablet()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        // Phones get a single-column list and leave contentWidth at 0.
        if (!BaseApplication.isTablet()) {
            return new LinearLayoutManager(getContext());
        }

        // The column count from resources is stored in contentWidth, which every tablet span
        // calculation divides, so this has to run before rows are built.
        contentWidth = getResources().getInteger(R.integer.grid_num_of_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), contentWidth);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the first render there are no rows to ask, so every position takes one
                // column.
                if (items == null) {
                    return 1;
                } else {
                    // Each row reports the span set while building, e.g. a half-width card on a
                    // 12-column grid reports 6.
                    BaseComponentRow item = items.get(position);
                    return item.getSpanSize();
                }
            }
        });

        return layoutManager;
    }

    /**
     * Add item to pending item list. Items in the list will receive the
     * {@link BaseComponentRow#onPause()} callback when {@link #onPause()} is called,
     * and the {@link BaseComponentRow#onRefresh()} callback when {@link #onResume()} gets
     * called.
     *
     * @param item: item to add
     */
    private void addToPending(BaseComponentRow item) {
        // The list is created lazily on the first widget row that needs lifecycle callbacks.
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.add(item);
    }

    /**
     * Clear pending items list.
     */
    private void clearPending() {
        // The list object is kept and only emptied, so later additions reuse it.
        if (pendingItems != null)
            pendingItems.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager depends on the tablet flag and, on tablets, sets contentWidth.
        recyclerView.setLayoutManager(getLayoutManager());
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size;
        // setClipToPadding(false) lets rows draw into the padding while scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for UserSession events, creates the shared static caches on first use, reads
        // this section's widget list and loads the stored read ids.
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; the bus holds a reference to this fragment until
        // then.
        EventBus.getDefault().register(this);

        if (layoutCache == null) {
            layoutCache = new HashMap<>();
        }

        if (wideLayoutCache == null) {
            wideLayoutCache = new HashMap<>();
        }

        RemoteConfig remoteConfig = RemoteConfig.getInstance(getContext());
        appConfig = remoteConfig.get(AppConfig.class);
        if (appConfig != null) {
            // Reads section.slug, so the section has to be set by this point.
            widgets = appConfig.getWidgets(section.slug);
        }

        // sort positions in tablets
        if (widgets != null && BaseApplication.isTablet()) {
            // On tablets widgets are ordered ascending by their tablet position.
            widgets = Stream.of(widgets)
                    .sortBy(SectionFragment::getWidgetPosition)
                    .collect(Collectors.toList());
        }
        // Sets a static value shared by every ArticleCard, taken from the timestamp_hour_cap
        // resource.
        ArticleCard.setDateWidth(getResources().getInteger(R.integer.timestamp_hour_cap));

        readStoryIds = AppPrefs.getReadArticleIds(getContext());
    }

    /**
     * Runs on the main thread when the user session changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(UserSession event) {
        // Without an adapter nothing has been rendered yet, so there is nothing to update.
        if (adapter == null)
            return;

        if (!BaseApplication.isTablet()) {
            // Phones only switch ads in the existing adapter according to the subscriber state.
            adapter.updateAds(event.isFullSubscriber(), false);
        } else {
            // refresh layout
            if (layoutCache != null) {
                // Cached tablet layouts are dropped for every section, since ContainerLayout.build
                // takes hasRefreshToken as an input.
                layoutCache.clear();
            }
            if (wideLayoutCache != null) {
                wideLayoutCache.clear();
            }
            // Forces buildLayoutItems to look the layout up again or rebuild it.
            layoutRows = null;
            // The increment cancels renderContent's decrement: with no loads pending the count
            // goes 0, 1, 0 and rows are rebuilt now; with loads still pending, the rebuild waits
            // for them.
            pendingLoads.incrementAndGet();
            renderContent();
        }
    }


    /**
     * Tablet position, used as the sort key in onCreate.
     */
    private static Integer getWidgetPosition(Widget widget) {
        return widget.getPosition(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);

        if (recyclerView != null) {
            // Detaching the adapter lets the RecyclerView release the rows it holds.
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Read states may change while the fragment is away, so onResume will check them again.
        needsRefresh = true;

        // Forwards the pause to every widget row in the pending list.
        if (pendingItems != null) {
            Stream.of(pendingItems)
                    .forEach(BaseComponentRow::onPause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Widget rows refresh first; then, only after a pause, the read list is reloaded.
        if (pendingItems != null) {
            Stream.of(pendingItems)
                    .forEach(BaseComponentRow::onRefresh);
        }

        if (needsRefresh) {

            needsRefresh = false;

            List<String> updatedReadStories = AppPrefs.getReadArticleIds(getContext());

            // Only a change in the number of stored ids triggers the scan; with no rows yet,
            // readStoryIds keeps its old value and is compared again on the next resume.
            if (readStoryIds.size() != updatedReadStories.size() && items != null) {

                readStoryIds = updatedReadStories;

                // Walks every row: a SectionCard is notified once if any of its cards changed, a
                // standalone card when its own story changed.
                for (int i = 0; i < items.size(); i++) {
                    boolean needsUpdate = false;
                    BaseComponentRow trumpedItem = items.get(i);

                    if (trumpedItem instanceof SectionCard) {
                        for (ArticleCard child : ((SectionCard) trumpedItem).getCards()) {
                            boolean itemUpdated = markReadIfSeen(child.getStory());

                            if (itemUpdated) {
                                needsUpdate = true;
                            }
                        }

                        if (needsUpdate) {
                            adapter.notifyItemChanged(i);
                        }
                    } else if (trumpedItem instanceof ArticleCard) {
                        if (markReadIfSeen(((ArticleCard) trumpedItem).getStory())) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Load data for the widgets of this section.
     */
    private void loadWidgetData() {
        // With no widgets the count stays at 1, so only the feed gates rendering.
        if (widgets == null) {
            return;
        }

        // Each case increments before starting its load, since the load's callback calls
        // renderContent exactly once. Types not listed here, such as banners, deep links, games,
        // My News and digital edition, need no data and leave the count unchanged.
        for (Widget widget : widgets) {
            switch (widget.getType()) {
                case "widget_sc_lockout_afl":
                case "widget_sc_lockout_nrl":
                    pendingLoads.incrementAndGet();
                    loadLockoutWidget(widget);
                    break;
                case "widget_scorecard_afl":
                case "widget_scorecard_nrl":
                    pendingLoads.incrementAndGet();
                    loadScorecardWidget(widget);
                    break;
                case "widget_scorecard_ashes":
                case "widget_scorecard_bbl":
                case "widget_scorecard_odi":
                case "widget_scorecard_test_match":
                case "widget_scorecard_t20i":
                    pendingLoads.incrementAndGet();
                    // Cricket widgets go through fetchWidgetData, which also stores the series
                    // that round selection needs.
                    fetchWidgetData(widget, () -> renderContent());
                    break;
                case "widget_scorecard_cricket_live":
                    pendingLoads.incrementAndGet();
                    loadCricketLiveWidget(widget);
                    break;
                case "widget_scorecard_soo":
                case "widget_rugby_tournament":
                    pendingLoads.incrementAndGet();
                    loadRugbyWidget(widget);
                    break;
                case "widget_scorecard_fifa":
                    pendingLoads.incrementAndGet();
                    loadFifaWidget(widget);
                    break;
                case "widget_weather":
                    pendingLoads.incrementAndGet();
                    loadWeatherWidget();
                    break;
            }
        }
    }

    /**
     * Get cached data to display at the scorecard widget.
     *
     * @param widget : data about the scorecard widget
     */
    private void loadScorecardWidget(Widget widget) {
        // Uses the cache instance keyed by the widget path, configures it with the endpoint, path
        // and scores API key, and hands the fixtures to onScorecardLoaded.
        FixtureCache fixtureCache = FixtureCache.getInstance(widget.getPath());
        fixtureCache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.getFixtures(fixtures -> onScorecardLoaded(widget, fixtures));
    }

    private void onScorecardLoaded(Widget widget, List<Fixture> fixtures) {
        // Stored under widgetKey, the same key addWidget reads back when it builds the scorecard.
        fixturesByKey.put(widgetKey(widget), fixtures);

        renderContent();
    }

    /**
     * Fetch fixture data on the widget provider.
     *
     * @param widget: competition to fetch
     */
    private void loadCricketLiveWidget(Widget widget) {
        // Fetches every fixture for the path; the result goes to the single fixtures field instead
        // of the map.
        FixtureCache fixtureCache = FixtureCache.getInstance(widget.getPath());
        fixtureCache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.fetchAllFixtures(this::onCricketLiveLoaded);
    }

    private void onCricketLiveLoaded(List<Fixture> fixtures) {
        this.fixtures = fixtures;
        renderContent();
    }

    private void loadRugbyWidget(Widget widget) {
        // Like loadScorecardWidget, but also sets the widget's series id on the cache before
        // reading fixtures.
        FixtureCache fixtureCache = FixtureCache.getInstance(widget.getPath());
        fixtureCache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.setSeriesId(widget.series);

        fixtureCache.getFixtures(fixtures -> onRugbyFixturesLoaded(widget, fixtures));
    }

    private void onRugbyFixturesLoaded(Widget widget, List<Fixture> fixtures) {
        fixturesByKey.put(widgetKey(widget), fixtures);

        renderContent();
    }

    private void loadFifaWidget(Widget widget) {
        // Same setup as the rugby loader; the fixtures are stored through onWidgetFixturesLoaded
        // under widgetKey.
        FixtureCache fixtureCache = FixtureCache.getInstance(widget.getPath());
        fixtureCache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.setSeriesId(widget.series);

        fixtureCache.getFixtures(fixtures -> onWidgetFixturesLoaded(widget, fixtures));
    }

    private void loadLockoutWidget(Widget widget) {
        FixtureCache fixtureCache = FixtureCache.getInstance(widget.getPath());
        fixtureCache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));

        // getMatchIds delivers a List of Long values, which onLockoutDatesLoaded stores in
        // lockoutDates.
        fixtureCache.getMatchIds(this::onLockoutDatesLoaded);
    }

    private void onLockoutDatesLoaded(List<Long> lockoutDates) {
        this.lockoutDates = lockoutDates;

        renderContent();
    }

    /**
     * Add data to fixtures list.
     */
    private void onWidgetFixturesLoaded(Widget widget, List<Fixture> fixtures) {
        fixturesByKey.put(widgetKey(widget), fixtures);

        renderContent();
    }

    private void loadWeatherWidget() {

        // Requests weather for the city code in resources. Success, an HTTP error and a network
        // failure each count as one finished load; the failing paths set weather to null so
        // addWidget skips the row.
        WeatherApi.getInstance().loadWeather(WeatherApi.getApiKey(),
                getString(R.string.city_code)).enqueue(new Callback<WeatherData>() {
            @Override
            public void onResponse(Call<WeatherData> call, Response<WeatherData> response) {
                if (response.isSuccessful()) {
                    weather = response.body();
                } else {
                    weather = null;
                }
                retryRender(SectionFragment.this);
            }

            @Override
            public void onFailure(Call<WeatherData> call, Throwable t) {
                weather = null;
                retryRender(SectionFragment.this);
            }
        });
    }

    /**
     * Static helper the anonymous callback uses to reach this instance's renderContent.
     */
    static void retryRender(SectionFragment fragment) {
        fragment.renderContent();
    }

    /**
     * Count the number of defcon items on the news story's list.
     *
     * @param features: feature row items
     * @return number of defcons
     */
    private int countDefcon(List<Content> features) {

        int result = 0;
        // Non-NewsStory entries are skipped; after onLoadSucceeded there are none left.
        for (Content story : features) {
            if (story instanceof NewsStory && ((NewsStory) story).isDefCon()) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Create a list of items based off of the feature API response.
     *
     * @param features: list of feature stories.
     * @return An new ArrayList containing items to display on the screen.
     */
    private List<BaseComponentRow> buildStoryItems(List<Content> features) {

        // Phone layout, one row per story. nonDefcons counts only non-defcon stories, so defcons
        // do not shift the five-story pattern below.
        List<BaseComponentRow> items = new ArrayList<>();
        int nonDefcons = 0;
        BaseComponentRow target;

        for (Content impl : features) {

            if (!(impl instanceof NewsStory))
                continue;

            NewsStory article = (NewsStory) impl;

            // A defcon story with a substitute image, a primary image or a video with images gets
            // a DefconCard, otherwise a HeroSection in the section colour.
            if (article.isDefCon()) {
                if (article.articleHasSubstituteImage() || article.articleHasPrimaryImage() || (article.primaryVideo != null && article.primaryVideo.getImages() != null)) {
                    target = new DefconCard(getContext(), article, null);
                } else {
                    target = new HeroSection(getContext(), article, null, section.color);
                }
            } else if ((article instanceof ImageGallery && ArticleCard.getHeroImage(article) != null) || article.articleHasSubstituteImage() || article.articleHasPrimaryImage() || article.primaryVideo != null) {
                // Stories with imagery follow a cycle of five on nonDefcons: 0 gives a hero, 1 to
                // 3 thumbnails, 4 a standfirst, and 5 starts again with a hero.
                if (nonDefcons % 5 == 0) {
                    target = new HeroSection(getContext(), article, null, section.color);
                } else if ((nonDefcons + 1) % 5 == 0) {
                    target = new StandfirstRow(getContext(), article, null, section.color);
                } else {
                    target = new ThumbnailRow(getContext(), article, null);
                }
            } else {
                // Stories with no imagery always become a StandfirstRow but still advance
                // nonDefcons.
                target = new StandfirstRow(getContext(), article, null, section.color);
            }

            // The position equals the story's index in contents, because every entry is a
            // NewsStory and each produces exactly one row.
            target.setPosition(items.size());
            items.add(target);

            if (!article.isDefCon()) {
                nonDefcons++;
            }
        }

        // Widgets are inserted once all story rows exist, since their target indexes refer to
        // those rows.
        addAllWidgets(items);

        return items;
    }

    /**
     * Add all widgets in use to the list of items.
     *
     * @param items: list of rows on screen.
     */
    private void addAllWidgets(List<BaseComponentRow> items) {

        // Reset even when there are no widgets, so the adapter then receives 0.
        widgetIndex = 0;

        if (widgets == null || items == null) {
            return;
        }

        // Order matters: each insertion shifts the rows after it, and addWidget compensates
        // through widgetIndex and the positions stored on rows.
        for (Widget widget : widgets) {
            addWidget(items, widget);
        }
    }

    /**
     * Add widget to the row list.
     *
     * @param items  List of rows, based off items returned by list items
     * @param widget widget to add
     */
    private void addWidget(List<BaseComponentRow> items, Widget widget) {
        // Resolves a row and a span for the widget type, then an insertion index. Unknown types,
        // and widgets whose data or conditions are missing (weather, live cricket, My News),
        // return without inserting and without advancing widgetIndex.
        if (items == null || items.isEmpty() || widget == null)
            return;

        // The span defaults to the full row, and targetPos stays NO_POSITION unless a case forces
        // a slot.
        int columnNum = contentWidth;
        int targetPos = RecyclerView.NO_POSITION;
        BaseComponentRow target;

        switch (widget.getType()) {
            case "widget_scorecard_afl":
            case "widget_scorecard_nrl":
            case "widget_rugby_tournament":
                // The cache gets a series id only when one above zero is configured; the widget
                // keeps a loader that requests further fixtures through this cache.
                FixtureCache fixtureCache = FixtureCache.getInstance(widget.getPath());
                fixtureCache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
                if (widget.series > 0) {
                    fixtureCache.setSeriesId(widget.series);
                }
                // Fixtures read back under widgetKey, as stored by loadScorecardWidget or
                // loadRugbyWidget.
                List<Fixture> stageFixtures = fixturesByKey.get(widgetKey(widget));
                target = new BaseScorecardWidget(getContext(), getChildFragmentManager(), null, widget.getEndpoint(), widget.getPath(), widget.getTitle(), stageFixtures,
                        request -> fixtureCache.getFixtures(request), FlagResolver::getFlag);
                ((BaseScorecardWidget) target).setItemClickListener(this::trackWidgetTap);
                // Widget taps go to trackWidgetTap; redraw requests come back to refreshItem with
                // a row position.
                target.setClickListener(this::refreshItem);
                ((BaseScorecardWidget) target).setCompetitionId(widget.getType());
                columnNum = contentWidth;
                addToPending(target);
                // A live match forces index 0, which also skips the defcon shift applied further
                // down.
                if (FixtureCache.hasLiveMatch(stageFixtures)) {
                    // give it the highest position
                    targetPos = 0;
                }
                break;
            case "widget_scorecard_fifa":
                // The FIFA cache is looked up by path and only its series id is set before the
                // loader is handed to the widget.
                FixtureCache fifaCache = FixtureCache.getInstance(widget.getPath());
                fifaCache.setSeriesId(widget.series);

                List<Fixture> fifaFixtures = fixturesByKey.get(widgetKey(widget));
                FifaScoresWidget scoresWidget = new FifaScoresWidget(getContext(),
                        getChildFragmentManager(),
                        widget.getEndpoint(),
                        widget.getPath(),
                        fifaFixtures,
                        widget.getTitle(),
                        fifaCache::getFixtures, FlagResolver::getFlag);
                scoresWidget.setItemClickListener(this::trackWidgetTap);
                scoresWidget.setCompetitionId("widget_scorecard_fifa");
                scoresWidget.setClickListener(this::refreshItem);
                target = scoresWidget;

                columnNum = contentWidth;
                addToPending(target);
                if (FixtureCache.hasLiveMatch(fifaFixtures)) {
                    // give it the highest position
                    targetPos = 0;
                }
                break;
            case "widget_scorecard_bbl":
            case "widget_scorecard_ashes":
            case "widget_scorecard_t20i":
            case "widget_scorecard_test_match":
            case "widget_scorecard_odi":
                SectionType type;

                // Ashes and BBL widgets fall to the default generic cricket section type.
                switch (widget.getType()) {
                    case "widget_scorecard_test_match":
                        type = SectionType.SECTION_TEST_MATCH_WIDGET;
                        break;
                    case "widget_scorecard_odi":
                        type = SectionType.SECTION_ODI_WIDGET;
                        break;
                    case "widget_scorecard_t20i":
                        type = SectionType.SECTION_T20I_WIDGET;
                        break;
                    default:
                        type = SectionType.SECTION_CRICKET_WIDGET;
                }
                // The loader uses the cache instance keyed by widgetKey, the same one
                // fetchWidgetData configured.
                ScorecardWidget cricketWidget = new ScorecardWidget(getContext(), getChildFragmentManager(), type, widget.getEndpoint(), widget.getPath(), widget.getTitle(), widget.getType(), fixturesByKey.get(widgetKey(widget)), seriesByKey.get(widgetKey(widget)),
                        FixtureCache.getInstance(widgetKey(widget))::getFixtures, FlagResolver::getFlag);

                cricketWidget.setClickListener(this::refreshItem);
                // A round picked in the widget triggers loadFixtureRound with that round.
                cricketWidget.setRoundListener(round -> loadFixtureRound(widget, cricketWidget, round));
                cricketWidget.setItemClickListener(this::trackWidgetTap);
                target = cricketWidget;
                columnNum = contentWidth;
                addToPending(target);
                break;
            case "widget_scorecard_cricket_live":
                // Without live cricket fixtures the widget is left out and widgetIndex does not
                // advance.
                if (this.fixtures == null || this.fixtures.size() == 0) {
                    return;
                }
                CricketLiveWidget liveWidget = new CricketLiveWidget(getContext(),
                        getChildFragmentManager(),
                        null,
                        widget.getEndpoint(),
                        widget.getPath(),
                        this.fixtures,
                        FixtureCache.getInstance(widget.getPath())::fetchAllFixtures, FlagResolver::getFlag);
                target = liveWidget;
                liveWidget.setItemClickListener(this::trackWidgetTap);
                liveWidget.setCompetitionId(widget.getType());
                target.setClickListener(this::refreshItem);
                columnNum = contentWidth;
                addToPending(target);
                break;
            case "widget_scorecard_soo":
                // Uses the cache instance named soo with a fixed series id and shows only the
                // first stored fixture, or null when there is none.
                FixtureCache sooCache = FixtureCache.getInstance("soo");
                sooCache.setSeriesId(3);
                List<Fixture> sooFixtures = fixturesByKey.get(widgetKey(widget));

                Fixture soo = sooFixtures != null && sooFixtures.size() > 0
                        ? sooFixtures.get(0) : null;
                SooScorecardWidget sooScorecardWidget = new SooScorecardWidget(getContext(), soo, "widget_scorecard_soo", FlagResolver::getFlag,
                        request -> sooCache.getFixtures(request));
                sooScorecardWidget.setListener(this::trackWidgetTap);

                target = sooScorecardWidget;
                columnNum = contentWidth;

                addToPending(target);
                // On tablets targetPos becomes 999, which the code below treats as an ordinary
                // index: unless the tablet row path applies, an index not below items.size() puts
                // the row at the end. A live match overrides it with 0.
                if (BaseApplication.isTablet()) {
                    targetPos = 999;
                }

                if (FixtureCache.hasLiveMatch(sooFixtures)) {
                    targetPos = 0;
                }
                break;
            case "widget_weather":
                // Shown only with at least one country in the response and a network connection;
                // the row spans half the width.
                if (weather != null && weather.countries != null && weather.countries.size() != 0 && NetworkChecker.isOnline(getContext())) {
                    target = new WeatherRow(getContext(), weather, null);
                    columnNum = contentWidth / 2;
                } else {
                    return;
                }
                break;
            case "widget_sc_lockout_afl":
                // The AFL countdown row takes the shared lockoutDates, the next season's start
                // date from config, the AFL logo and its own analytics key, and receives lifecycle
                // callbacks.
                target = new SecondsCountdownRow(getContext(),
                        null,
                        lockoutDates,
                        widget.getNextSeasonMatchStartDate(),
                        R.drawable.sc_logo_w_sponsor_afl,
                        widget.getPackageName(),
                        AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SC_LOCKOUT_AFL.getValue());

                columnNum = contentWidth;
                addToPending(target);
                break;
            case "widget_sc_lockout_nrl":
                // Same as the AFL row with the NRL logo and the NRL analytics key.
                target = new SecondsCountdownRow(getContext(),
                        null,
                        lockoutDates,
                        widget.getNextSeasonMatchStartDate(),
                        R.drawable.sc_logo_w_sponsor_nrl,
                        widget.getPackageName(),
                        AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SC_LOCKOUT_NRL.getValue());

                columnNum = contentWidth;
                addToPending(target);
                break;
            case "widget_deeplink_digital_edition":
                // Keeps the default full span and uses the compact style on tablets.
                DigitalEditionSection digitalEdition = new DigitalEditionSection(getContext(), R.drawable.de_logo);
                target = digitalEdition;
                digitalEdition.setCompact(BaseApplication.isTablet());
                break;
            case "widget_image_banner":
            case "widget_podcasts_banner":
                target = new ImageBannerRow(getContext(), null, widget.getImageUrl());

                // Only image banners with a click URL get a handler; podcast banners always open
                // the podcast screen.
                if (widget.getType().equals("widget_image_banner") && widget.getClickUrl() != null) {
                    ((ImageBannerRow) target).setBannerClickListener(v -> onBannerClick(widget, v));
                } else if (widget.getType().equals("widget_podcasts_banner")) {
                    ((ImageBannerRow) target).setBannerClickListener(v -> onPodcastBannerClick(widget, v));
                }
                columnNum = contentWidth;
                break;
            case "widget_deeplink_sc_afl":
                // Deep-link row with wordmark, sponsor logo and package name; a tap is logged
                // through onAflWidgetClick.
                target = new DeeplinkRow(getContext(),
                        null,
                        R.drawable.sc_wordmark_afl,
                        R.drawable.ic_sc_sponsor_logo,
                        widget.getPackageName(),
                        v -> onAflWidgetClick(v));
                columnNum = contentWidth;
                break;
            case "widget_deeplink_sc_nrl":
                // Deep-link row for NRL; a tap is logged through onNrlWidgetClick.
                target = new DeeplinkRow(getContext(),
                        null,
                        R.drawable.sc_wordmark_nrl,
                        widget.getPackageName(),
                        v -> onNrlWidgetClick(v));
                columnNum = contentWidth;
                break;
            case "widget_games":
                // The games row spans half the width.
                target = new CrosswordPuzzleSection(getContext(), null, widget.getTitle());
                columnNum = contentWidth / 2;

                break;
            case "widget_mynews":
                // Shown only inside SectionTabsFragment, when no My News sections are saved and
                // the card is either not dismissed or its counter is at or below 0. The last
                // constructor flag is true when it was dismissed or the counter is exactly 0.
                if (MyNewsSections.getSavedSections(getContext()) == null && (!AppPrefs.isMyNewsCardDismissed(getContext()) || AppPrefs.getMyNewsCardCount(getContext()) <= 0) && getParentFragment() instanceof SectionTabsFragment) {
                    target = new MyNewsRow(getContext(), null, v -> onMyNewsClick(widget, v), AppPrefs.isMyNewsCardDismissed(getContext()) || AppPrefs.getMyNewsCardCount(getContext()) == 0);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // On phones contentWidth is 0, so every span set here is 0 there.
        target.setSpanSize(columnNum);

        // Without a forced slot the configured position applies; positions above 0 move past the
        // defcon rows, e.g. position 3 with 2 defcons gives index 5, while 0 stays at the top.
        if (targetPos == RecyclerView.NO_POSITION) {
            targetPos = widget.getPosition(BaseApplication.isTablet());

            if (targetPos > 0) {
                targetPos += defconCount;
            }
        }


        int i = 0;
        int tabletRowPosition = widget.getTabletRowPosition();

        // Tablet path: when the widget names a layout row, the insertion index is the number of
        // list rows produced by the containers before that row, plus widgetIndex for widgets
        // already inserted.
        if (BaseApplication.isTablet() && tabletRowPosition != RecyclerView.NO_POSITION && layoutRows != null) {

            int defaultSize = 0;

            for (; i < tabletRowPosition; i++) {

                // Row positions beyond the end of the layout add nothing.
                if (i >= layoutRows.size()) {
                    continue;
                }

                // cases are ordinals of the container types
                switch (layoutRows.get(i).ordinal()) {
                    // Depends on the Container enum's ordinals, so reordering that enum changes
                    // these counts. Some types add a fixed 2 or 3 instead of their size(); the
                    // ordinal 14 type adds 1, plus the next container's size() when it is the last
                    // row counted.
                    case 0:
                    case 11:
                    case 17:
                    case 18:
                    case 24:
                        defaultSize += 2;
                        break;
                    case 1:
                    case 8:
                    case 9:
                    case 22:
                        defaultSize += 3;
                        break;
                    case 14:
                        defaultSize += 1;
                        if (i + 1 == tabletRowPosition) {
                            defaultSize += layoutRows.get(i + 1).size();
                        }
                        break;
                    default:
                        defaultSize += layoutRows.get(i).size();
                }
            }

            // Example: two rows before the target that count 2 and 3, tabletRowPosition 2 and one
            // widget already inserted give index 2 + 3 + 1 = 6.
            defaultSize += widgetIndex;
            items.add(defaultSize, target);
        } else if (targetPos < items.size()) {
            // account for offset added to list
            int offset = targetPos;

            // The row now at targetPos shows how far list indexes have drifted from stored
            // positions; delta is that row's position minus its index. With targetPos 4 and a row
            // there at position 3, delta is -1 and the widget goes in at 5; with no drift it goes
            // in at 4.
            BaseComponentRow currentItem = items.get(targetPos);
            int delta = currentItem.getPosition() - targetPos;
            offset -= delta;

            target.setPosition(offset);
            // The widget is inserted at the position just stored on it.
            items.add(target.getPosition(), target);

            // A widget placed above the start of the third tablet container moves that start down
            // by one.
            if (targetPos < secondRowStart) {
                secondRowStart++;
            }
        } else {
            // Past the end: the widget goes just before a clickable last row, otherwise at the
            // very end; its position is then set to the new list size.
            if (items.get(items.size() - 1).isClickable()) {
                items.add(items.size() - 1, target);
            } else {
                items.add(target);
            }
            target.setPosition(items.size());
        }

        // Counted only for inserted widgets; every early return above skips it.
        widgetIndex++;
    }

    private void onNrlWidgetClick(View v) {
        // Logs the NRL deep-link tap with this section's info.
        Analytics.getInstance().trackEvent(getContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SC_NRL_WIDGET.getValue(),
                AnalyticsHelper.toSectionInfo(section), null, null);
    }

    private void onAflWidgetClick(View v) {
        // Logs the AFL deep-link tap with this section's info.
        Analytics.getInstance().trackEvent(getContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SC_AFL_WIDGET.getValue(),
                AnalyticsHelper.toSectionInfo(section), null, null);
    }

    /**
     * Open intent when banner is clicked.
     *
     * @param widget : Banner to look into
     */
    private void onBannerClick(Widget widget, View view) {

        // WEB_VIEW banners open WebViewActivity with title and URL extras; any other setting hands
        // the parsed URL to the system with ACTION_VIEW.
        if (widget.getClickUrl() == null || getContext() == null)
            return;

        Intent intent;
        if (widget.getOpenIn() == Widget.OpenIn.WEB_VIEW) {
            intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("extra_title", widget.getTitle());
            intent.putExtra("extra_url", widget.getClickUrl());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(widget.getClickUrl()));
        }

        startActivity(intent);
    }

    private void onPodcastBannerClick(Widget widget, View view) {
        if (getContext() == null)
            return;

        // Passes the widget's link slug to PodcastActivity under link_slug.
        Intent intent = new Intent(getContext(), PodcastActivity.class);
        intent.putExtra("link_slug", widget.getLinkSlug());
        startActivity(intent);
    }

    private void onMyNewsClick(Widget widget, View view) {
        // Start calls clickEditButton on MainActivity when hosted there; Later marks the card
        // dismissed, resets its counter and removes the row from the adapter.
        switch (view.getId()) {
            case R.id.button_mynews_start: {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).clickEditButton();
                }
                break;
            }
            case R.id.button_mynews_later: {
                AppPrefs.setMyNewsCardDismissed(getContext(), true);
                AppPrefs.resetMyNewsCount(getContext());

                if (adapter != null) {
                    // The index is recomputed with the same rule addWidget uses for a default
                    // position: above 0 it is shifted by defconCount.
                    int position = widget.getPosition(BaseApplication.isTablet());
                    if (position > 0) {
                        position += defconCount;
                    }
                    adapter.removeItem(position);
                }
                break;
            }
        }
    }

    /**
     * Fetch fixtures from the scorecard widget.
     *
     * @param widget        scorecard
     * @param widgetHandler : holder to the initial list of stages
     * @param round         : selected round
     */
    private void loadFixtureRound(Widget widget, ScorecardWidget widgetHandler, int round) {

        // Without a stored series the round cannot be queried, so the whole series and its
        // fixtures are fetched again and pushed into the widget by refreshWidgetData.
        if (seriesByKey.get(widgetKey(widget)) == null) {
            // fetch entire series again
            fetchWidgetData(widget, () -> refreshWidgetData(widgetHandler, widget));
            return;
        }

        // Builds a query for the stored series and its current season at the requested round or
        // innings, using the widget's endpoint and path and the scores key.
        FixtureQuery query = new FixtureQuery();
        query.setBaseUrl(widget.getEndpoint());
        query.setApiKey(getString(R.string.scores_apikey));
        query.setSport(widget.getPath());
        query.setSeriesId(seriesByKey.get(widgetKey(widget)).getId());
        query.setSeasonId(seriesByKey.get(widgetKey(widget)).getCurrentSeason().getId());
        query.setRoundOrInnings(round);

        // On success the widget gets the fixtures and scrolls to the current one; on error it gets
        // null.
        SportsApi.Companion.getInstance().fetchFixtures(query, new FixturesCallback() {
            @Override
            public void onSuccess(List<Fixture> fixtures, Response response) {
                widgetHandler.onFixturesLoaded(fixtures);
                widgetHandler.scrollToCurrent();
            }

            @Override
            public void onError(SportsError error) {
                widgetHandler.onFixturesLoaded(null);
            }
        });
    }

    private void refreshWidgetData(ScorecardWidget widget, Widget widgetData) {
        // Pushes the freshly stored series and fixtures into the widget and scrolls to the current
        // match.
        widget.setSeries(seriesByKey.get(widgetKey(widgetData)));
        List<Fixture> fixtureList = fixturesByKey.get(widgetKey(widgetData));
        widget.onFixturesLoaded(fixtureList);
        widget.scrollToCurrent();
    }

    /**
     * Fetch series with fixtures on the current scorecard.
     *
     * @param widget   : current scorecard.
     * @param callback : code to run when the data has been loaded.
     */
    private void fetchWidgetData(Widget widget, Runnable callback) {

        // Configures the cache instance keyed by widgetKey with the endpoint, path, scores key,
        // widget type and, when non-zero, the series id.
        FixtureCache cache = FixtureCache.getInstance(widgetKey(widget));
        cache.setParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        cache.setWidgetId(widget.getType());
        if (widget.series != 0) {
            cache.setSeriesId(widget.series);
        }

        // A participant value with a comma limits fixtures to matches between its first two team
        // codes, e.g. A,B keeps both A v B and B v A; without a comma no filter is set.
        if (widget.participant != null && widget.participant.contains(",")) {
            String[] results = widget.participant.split(",");
            cache.setTransform((fixtures) -> filterFixtures(results, fixtures));
        }

        // The combined callback stores both series and fixtures before running the caller's
        // callback.
        cache.getFixturesWithSeries((fixtures, series) -> {
            storeSeries(widget, callback, fixtures, series);
        });
    }

    String widgetKey(Widget widget) {
        // Key for both maps and for some FixtureCache instances: path, a dash and the series
        // number, e.g. path cricket with series 0 gives cricket-0.
        return widget.getPath() + "-" + widget.series;
    }

    private List filterFixtures(String[] results, List fixtures) {
        // Works on raw List types and casts each element to Fixture for the team check.
        return (List) Stream.of(fixtures)
                .filter(impl -> matchesTeams(results, (Fixture) impl))
                .collect(Collectors.toList());
    }

    private void storeSeries(Widget widget, Runnable callback, List<? extends Fixture> fixtures, Series series) {
        // Both maps are written under widgetKey before the callback runs, so renderContent or
        // refreshWidgetData read the new values.
        seriesByKey.put(widgetKey(widget), series);
        fixturesByKey.put(widgetKey(widget), (List<Fixture>) fixtures);

        if (callback != null) {
            callback.run();
        }
    }

    private boolean matchesTeams(String[] results, Fixture fixture) {
        // Uses only the first two codes from the split participant value.
        return teamsMatch(fixture, results[0], results[1]);
    }


    private boolean teamsMatch(Fixture fixture, String teamACode, String teamBCode) {
        // True when the two codes match the fixture's teams in either order.
        return teamACode.equals(fixture.getTeamA().getCode()) && teamBCode.equals(fixture.getTeamB().getCode()) || teamBCode.equals(fixture.getTeamA().getCode()) && teamACode.equals(fixture.getTeamB().getCode());
    }

    /**
     * Create row items for the tablet layout from the given stories.
     *
     * @param features  stories to display
     * @param landscape true if the device is in landscape orientation
     * @return rows to display on the screen
     */
    private List<BaseComponentRow> buildLayoutItems(List<Content> features, boolean landscape) {

        // Tablet layout: picks the cache for the orientation and reuses the section's container
        // list only when it accounts for exactly as many stories as the feed has.
        List<BaseComponentRow> items = new ArrayList<>();
        int i;

        Map<String, List<Container>> cache = landscape ? wideLayoutCache : layoutCache;

        layoutRows = cache.get(section.slug);

        // The layout is rebuilt when absent or when its story total differs, e.g. a cached layout
        // for 20 stories is rebuilt when 21 arrive.
        if (layoutRows == null || (features != null && countStories(layoutRows) != features.size())) {

            List<Container> layout;
            // Landscape offers four container templates and portrait one; ContainerLayout.build
            // arranges them for the story count, defcon count, token state and orientation.
            if (landscape) {
                layout = Arrays.asList(Container.HERO_THREE_ITEM_CONTAINER,
                        Container.BIG_HERO_SMALL_HERO,
                        Container.FULL_WIDTH_STANDFIRST,
                        Container.HERO_HV_CONTAINERS);
            } else {
                layout = Arrays.asList(Container.TWO_CONTAINERS);
            }
            layoutRows = ContainerLayout.build(features.size(), layout, defconCount, AuthAPI.getInstance().hasRefreshToken(), landscape);

            // The new layout is cached under the section slug for the current orientation.
            if (landscape) {
                wideLayoutCache.put(section.slug, layoutRows);
            } else {
                layoutCache.put(section.slug, layoutRows);
            }
        }
        // i walks through features; each container consumes a fixed number of stories and leaves i
        // at the next unused one.
        i = 0;
        int row = 0;
        int offset;

        for (Container container : layoutRows) {
            if (container == null)
                continue;

            // row counts only non-null containers, so row 2 is the third real container; its first
            // list index is kept for addWidget.
            if (row == 2) {
                secondRowStart = items.size();
            }

            switch (container) {
                case TWO_THUMBNAILS: {

                    // Spans are fractions of contentWidth, e.g. with 12 columns: half 6, quarter
                    // 3, third 4 and two thirds 8.
                    i = addStoriesToList(items, features.subList(i, i + 2), SectionType.SECTION_THUMBNAIL, i, contentWidth / 2);
                    break;
                }
                case TWO_HERO: {
                    i = addStoriesToList(items,
                            features.subList(i, i + 2),
                            SectionType.SECTION_HERO, i, contentWidth / 2);
                    break;
                }
                case FOUR_THUMBNAILS: {
                    i = addStoriesToList(items, features.subList(i, i + 4), SectionType.SECTION_THUMBNAIL, i, contentWidth / 2);
                    break;
                }
                case FOUR_HERO1C: {
                    i = addStoriesToList(items, features.subList(i, i + 4), SectionType.SECTION_HERO, i, contentWidth / 4);
                    break;
                }
                case SIX_THUMBNAILS: {

                    i = addStoriesToList(items,
                            features.subList(i, i + 6),
                            SectionType.SECTION_THUMBNAIL,
                            i, contentWidth / 2);
                    break;
                }
                case TWO_HERO1C_HERO: {
                    // Two quarter-width heroes and then a half-width hero; the first call returns
                    // the position where the second begins.
                    offset = addStoriesToList(items, features.subList(i, i + 2), SectionType.SECTION_HERO, i, contentWidth / 4);
                    i = addStoriesToList(items, features.subList(offset, offset + 1), SectionType.SECTION_HERO, offset, contentWidth / 2);
                    break;
                }
                case HERO1C_HERO_HERO1C: {
                    // Quarter, half and quarter width: three stories across one row.
                    offset = addStoriesToList(items, features.subList(i, i + 1), SectionType.SECTION_HERO, i, contentWidth / 4);
                    offset = addStoriesToList(items, features.subList(offset, offset + 1), SectionType.SECTION_HERO, offset, contentWidth / 2);
                    i = addStoriesToList(items, features.subList(offset, offset + 1), SectionType.SECTION_HERO, offset, contentWidth / 4);
                    break;
                }
                case THREE_HERO: {
                    i = addStoriesToList(items, features.subList(i, i + 3),
                            SectionType.SECTION_HERO, i, contentWidth / 3);
                    break;
                }
                case HERO_CONTAINER: {
                    // A half-width hero followed by a vertical container of the next four stories,
                    // so i ends five past where it began.
                    offset = addStoriesToList(items, features.subList(i, i + 1), SectionType.SECTION_HERO, i, contentWidth / 2);
                    i = offset + 4;
                    SectionCard container2 = buildDefaultContainer(features.subList(offset, i), offset);
                    container2.setPosition(offset);
                    items.add(container2);
                    break;
                }
                case CONTAINER_HERO: {
                    // A container of four first, then the fifth story as a half-width hero.
                    SectionCard container2 = buildDefaultContainer(features.subList(i, i + 4), i);
                    container2.setPosition(i);
                    items.add(container2);
                    i = addStoriesToList(items, features.subList(i + 4, i + 5), SectionType.SECTION_HERO, i + 4, contentWidth / 2);
                    break;
                }
                case HERO1C_CONTAINER_HERO1C: {

                    // Quarter hero, container of four, quarter hero: six stories.
                    offset = addStoriesToList(items, features.subList(i, i + 1), SectionType.SECTION_HERO, i, contentWidth / 4);
                    SectionCard container2 = buildDefaultContainer(features.subList(offset, offset + 4), offset);
                    container2.setPosition(offset);
                    items.add(container2);
                    offset += 4;
                    i = addStoriesToList(items, features.subList(offset, offset + 1), SectionType.SECTION_HERO, offset, contentWidth / 4);
                    break;
                }
                case TWO_HERO1C_CONTAINER: {
                    // Two quarter heroes, then a container of the next four stories.
                    offset = addStoriesToList(items, features.subList(i, i + 2), SectionType.SECTION_HERO,
                            i, contentWidth / 4);
                    i = offset + 4;
                    SectionCard firstContainer = buildDefaultContainer(features.subList(offset, i), offset);
                    firstContainer.setPosition(offset);
                    items.add(firstContainer);
                    break;
                }
                case CONTAINER_TWO_HERO1C: {
                    // A container of four, then two quarter heroes.
                    SectionCard container2 = buildDefaultContainer(features.subList(i, i + 4), i);
                    container2.setPosition(i);
                    items.add(container2);
                    i = addStoriesToList(items, features.subList(i + 4, i + 6), SectionType.SECTION_HERO, i + 4, contentWidth / 4);
                    break;
                }
                case TWO_CONTAINERS: {
                    // Four stories: a two-thirds container with a hero over a thumbnail
                    // standfirst, and a one-third container of two heroes.
                    offset = i + 2;
                    SectionCard firstContainer = buildDefaultContainer(features.subList(i, offset), i, SectionType.SECTION_HERO, SectionType.SECTION_THUMBNAIL_STANDFIRST);
                    // Two thirds of the width, e.g. 8 of 12 columns. The cast of the first card to
                    // HeroSection below holds because buildContainer creates cards from the given
                    // types without checking images.
                    firstContainer.setSpanSize((int) (contentWidth * (2 / 3d)));
                    firstContainer.setPosition(i);

                    ((HeroSection) firstContainer.getCards().get(0)).setTitleTextSize(getResources().getDimension(R.dimen.card_title_big));

                    items.add(firstContainer);

                    BaseComponentRow secondContainer = buildDefaultContainer(features.subList(offset, offset + 2), offset, SectionType.SECTION_HERO, SectionType.SECTION_HERO);
                    secondContainer.setSpanSize(contentWidth / 3);
                    secondContainer.setPosition(offset);
                    items.add(secondContainer);
                    i = offset + 2;
                    break;
                }
                case HERO_THREE_ITEM_CONTAINER: {

                    // Four stories: a two-thirds hero with a larger title, then a one-third
                    // container of a hero and two thumbnails.
                    int largeColSpan = (int) (contentWidth * (2 / 3d));
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_HERO, i, largeColSpan, true, 0));
                    i += 1;
                    offset = i + 3;
                    List<Content> rightContainerFeatures = features.subList(i, offset);
                    BaseComponentRow rightContainer = buildDefaultContainer(rightContainerFeatures, i, SectionType.SECTION_HERO, SectionType.SECTION_THUMBNAIL, SectionType.SECTION_THUMBNAIL);
                    rightContainer.setSpanSize(contentWidth / 3);
                    rightContainer.setPosition(i);
                    items.add(rightContainer);
                    i = offset;
                    break;
                }
                case ADVIEW: {
                    // A 300 by 600 ad across the full width; it takes position i but consumes no
                    // story, so i is unchanged.
                    BaseComponentRow cardView = new AdvertisementRow(getContext(), new AdSize(300, 600), getString(R.string.banner_ad_unit_id));
                    cardView.setSpanSize(contentWidth);
                    cardView.setPosition(i);

                    items.add(cardView);
                    break;
                }
                case BIG_HERO_SMALL_HERO: {

                    int leftColumnSpace = (int) (contentWidth * (2 / 3d));
                    // Two stories: a two-thirds defcon v2 card and a one-third hero.
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_DEFCON_V2, i, leftColumnSpace, true, 0));
                    i += 1;
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_HERO, i, contentWidth / 3, false, 0));
                    i += 1;
                    break;
                }
                case FULL_WIDTH_STANDFIRST: {

                    // One story across the full width.
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_FULLWIDTH_STANDFIRST, i, contentWidth, false, 0));
                    i += 1;
                    break;
                }
                case THREE_THUMBNAILS: {

                    // Three stories, each taking a third of the width.
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_THUMBNAIL, i, contentWidth / 3, false, 0));
                    i += 1;
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_THUMBNAIL, i, contentWidth / 3, false, 0));
                    i += 1;
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_THUMBNAIL, i, contentWidth / 3, false, 0));
                    i += 1;
                    break;
                }
                case HERO_TWO_HERO1C: {

                    // A half-width hero followed by two quarter-width heroes.
                    offset = addStoriesToList(items, features.subList(i, i + 1), SectionType.SECTION_HERO, i, contentWidth / 2);
                    i = addStoriesToList(items, features.subList(offset, offset + 2), SectionType.SECTION_HERO, offset, contentWidth / 4);
                    break;
                }
                case DEFCON: {

                    // One defcon story across the full width with the tablet layout; the cast
                    // relies on the feed holding only NewsStory entries.
                    DefconCard defconCard = new DefconCard(getContext(), (NewsStory) features.get(i), R.layout.section_item_defcon_tablet, null);
                    defconCard.setPosition(i);
                    defconCard.setSpanSize(contentWidth);
                    defconCard.setCompact(true);
                    items.add(defconCard);
                    i += 1;
                    break;
                }
                case DEFCON_LAND_V2:
                case DEFCON_PORT_V2: {
                    DefconV2Card defconCard = new DefconV2Card(getContext(), (NewsStory) features.get(i), null);
                    defconCard.setPosition(i);
                    // The landscape v2 defcon takes two thirds and pairs with a one-third hero
                    // from the next story; the portrait one takes the full width alone.
                    defconCard.setSpanSize(container == Container.DEFCON_LAND_V2 ? (int) (contentWidth * (2 / 3d)) : contentWidth);
                    defconCard.setCompact(true);
                    items.add(defconCard);
                    i += 1;
                    if (container == Container.DEFCON_LAND_V2) {
                        items.add(createStoryCard(features.get(i), SectionType.SECTION_HERO, i, contentWidth / 3, false, 0));
                        i += 1;
                    }
                    break;
                }
                case LONG_THUMBNAIL_SHORT_THUMBNAIL: {

                    // Two stories: a two-thirds thumbnail standfirst and a one-third thumbnail.
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_THUMBNAIL_STANDFIRST, i, (int) (contentWidth * (2 / 3d)), false, 1.32f));
                    i += 1;
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_THUMBNAIL, i, contentWidth / 3, false, 0));
                    i += 1;
                    break;
                }
                case HERO_HV_CONTAINERS: {
                    // Four stories: a half-width hero, then a half-width holder stacking a
                    // horizontal pair of heroes above a thumbnail.
                    items.add(createStoryCard(features.get(i), SectionType.SECTION_HERO, i, contentWidth / 2, false, 0));
                    i += 1;

                    List<Content> horizontalFeatures = features.subList(i, i + 2);
                    SectionCard horizontalContainer = buildContainer(horizontalFeatures, i, LinearLayout.HORIZONTAL, SectionType.SECTION_HERO, SectionType.SECTION_HERO);
                    // Set directly on the nested container, which is not itself a row in items.
                    horizontalContainer.setClickListener(this);
                    horizontalContainer.setShowBottomDivider(true);

                    SectionCard horizontalHolder = new SectionCard(getContext(), null);
                    horizontalHolder.addCard(horizontalContainer);
                    // The holder takes half the width; the inner pair gets contentWidth / 2 from
                    // buildContainer and each of its cards half of that, e.g. 6 and 3 on 12
                    // columns.
                    horizontalHolder.setSpanSize(contentWidth / 2);
                    i = i + 2;

                    ArticleCard thumbnailRow = createStoryCard(features.get(i), SectionType.SECTION_THUMBNAIL, i, contentWidth / 2, false, 0);
                    horizontalHolder.addCard(thumbnailRow);
                    i += 1;

                    items.add(horizontalHolder);
                    break;
                }
            }
            // Counts only containers that were not skipped as null.
            row++;
        }

        // Widgets are added after the containers, so layoutRows is already set for the tablet
        // insertion path.
        addAllWidgets(items);

        return items;
    }

    /**
     * Count the number of stories that has been used on the layout.
     *
     * @param rows: list of containers used.
     * @return number of stories
     */
    private int countStories(List<Container> rows) {
        // Sums size() over non-null containers; a null list counts as 0.
        if (rows == null)
            return 0;

        int count = 0;

        for (Container row : rows) {
            if (row == null)
                continue;

            count += row.size();
        }
        return count;
    }

    private int addStoriesToList(List<BaseComponentRow> items, List<Content> features, SectionType type, int offset, int width) {

        // Adds one card per story with consecutive positions starting at offset and returns the
        // next free position, which callers use as the new story index; e.g. offset 4 with two
        // stories returns 6. Entries that yield no card do not advance the position.
        int position = offset;

        for (Content feature : features) {

            ArticleCard story = createStoryCard(feature, type, position, width, false, 0);
            if (story == null)
                continue;

            items.add(story);
            position++;
        }
        return position;
    }

    /**
     * Create card with respect to the type specified on the parameter.
     *
     * @param feature:       news story to display.
     * @param type           : card type
     * @param position:      position on the list
     * @param spanSize:      number of units that the card should fill up on the screen.
     * @param largerText:    true is the title of the card should have a larger font size
     * @param aspectOverride aspect ratio to use instead of the default one, or 0
     * @return newly created card with given parameters.
     */
    private ArticleCard createStoryCard(Content feature, SectionType type, int position, int spanSize, boolean largerText, float aspectOverride) {

        // Returns null for anything that is not a NewsStory; addStoriesToList skips such nulls.
        if (!(feature instanceof NewsStory))
            return null;

        NewsStory story = (NewsStory) feature;
        ArticleCard newItem = null;
        ArticleCard hero;

        // A story with no substitute image, primary image or video becomes a StandfirstRow
        // whatever type was requested.
        if (!story.articleHasSubstituteImage() && !story.articleHasPrimaryImage() && story.primaryVideo == null) {
            newItem = new StandfirstRow(getContext(), story, null, section.color);
        } else {
            switch (type) {
                case SECTION_HERO:
                    hero = new HeroSection(getContext(), story, null, section.color);
                    // largerText and aspectOverride apply only to hero cards; an override of 0
                    // keeps the default ratio.
                    if (largerText) {
                        ((HeroSection) hero).setTitleTextSize(getResources().getDimension(R.dimen.card_title_big));
                    }

                    if (aspectOverride != 0) {
                        ((HeroSection) hero).setAspectRatioOverride(aspectOverride);
                    }

                    newItem = hero;
                    break;
                case SECTION_THUMBNAIL:
                    newItem = new ThumbnailRow(getContext(), story, null);
                    break;
                case SECTION_THUMBNAIL_STANDFIRST:
                    newItem = new StandfirstThumbnailRow(getContext(), story, null, section.color);
                    break;
                case SECTION_DEFCON_V2:
                    newItem = new DefconV2Card(getContext(), story, null);
                    break;
                case SECTION_FULLWIDTH_STANDFIRST:
                    newItem = new FullWidthStandfirstSection(getContext(), story, null);
                    break;
                default:
                    break;
            }
        }
        // Every card gets its span, its story position and the compact style.
        newItem.setSpanSize(spanSize);
        newItem.setPosition(position);
        newItem.setCompact(true);

        return newItem;
    }

    /**
     * Create container from the given story items.
     *
     * @param features:    news story for displaying data.
     * @param offset:      position on the list
     * @param orientation: placement of items on the container
     * @param types:       card specifications
     * @return newly created container with defined cards.
     */
    private SectionCard buildContainer(List<Content> features, int offset, int orientation, SectionType... types) {

        // The container starts at half the width. Cards are created from types by index, so types
        // needs an entry for every story, or must be empty to choose card types by imagery.
        SectionCard container = new SectionCard(getContext(), null, orientation);
        container.setSpanSize(contentWidth / 2);
        container.setPosition(offset);

        for (int i = 0; i < features.size(); i++) {

            // position is recomputed from offset on each pass, so cards get consecutive positions,
            // e.g. starting at 7 with three stories gives 7, 8 and 9; offset advances only for
            // NewsStory entries.
            int position = offset;
            position++;

            Content feature = features.get(i);
            if (!(feature instanceof NewsStory)) {
                continue;
            }

            NewsStory story = (NewsStory) feature;
            ArticleCard newItem = null;

            // With types given, cards are built without the image check; without them, image-less
            // stories get a StandfirstRow and the rest a ThumbnailRow.
            if (types != null && types.length != 0) {
                SectionType type = types[i];
                switch (type) {
                    case SECTION_HERO:
                        newItem = new HeroSection(getContext(), story, null, section.color);
                        break;
                    case SECTION_THUMBNAIL:
                        newItem = new ThumbnailRow(getContext(), story, null);
                        break;
                    case SECTION_THUMBNAIL_STANDFIRST:
                        newItem = new StandfirstThumbnailRow(getContext(), story, null, section.color);
                        break;
                    default:
                        newItem = null;
                        break;
                }
            } else if (!story.articleHasSubstituteImage() && !story.articleHasPrimaryImage() && story.primaryVideo == null) {
                newItem = new StandfirstRow(getContext(), story, null, section.color);
            } else {
                newItem = new ThumbnailRow(getContext(), story, null);
            }
            newItem.setCompact(true);
            newItem.setPosition(offset);
            // orientation 0 splits the container width between its cards
            if (orientation == LinearLayout.HORIZONTAL) {
                newItem.setSpanSize(container.getSpanSize() / 2);
            }
            container.addCard(newItem);
            offset = position;
        }
        return container;
    }

    /**
     * Create container from the given story items.
     *
     * @param features: news story for displaying data.
     * @param offset:   position on the list
     * @param types:    card specification
     * @return newly created SectionCard
     */
    private SectionCard buildDefaultContainer(List<Content> features, int offset, SectionType... types) {
        // Vertical variant, used by most tablet containers.
        return buildContainer(features, offset, LinearLayout.VERTICAL, types);
    }

    /**
     * Show options for the given row.
     */
    private void onShareClick(View view, BaseComponentRow item, int position) {
        // Long-press handler; the view and position are not used.
        shareStory(item);
    }

    private void shareStory(BaseComponentRow item) {
        // Only ArticleCard rows open ArticleMenuDialog, with the section slug when a section is
        // set.
        if (getActivity() == null)
            return;

        if (item instanceof ArticleCard) {
            NewsStory story = ((ArticleCard) item).getStory();
            new ArticleMenuDialog(getActivity(), story, section != null ? section.slug : null).show();
        }
    }

    private void trackWidgetTap(Fixture fixture, String widgetID) {

        // Does nothing once detached, since analytics and navigation below need a context.
        if (!isAdded())
            return;

        // Logs one analytics event for each known widget id; rugby tournament and FIFA taps log
        // nothing here.
        if (widgetID.equals("widget_scorecard_afl")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SCORECARD_AFL_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_nrl")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SCORECARD_NRL_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_ashes")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SCORECARD_ASHES_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_bbl")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_CRICKET_BBL_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_test_match")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_CRICKET_TEST_MATCH_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_odi")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_CRICKET_ODI_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_t20i")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_CRICKET_T20I_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_soo")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_SCORECARD_SOO_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        } else if (widgetID.equals("widget_scorecard_cricket_live")) {
            Analytics.getInstance().trackEvent(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.TAPPED_ON_CRICKET_LIVE_WIDGET.getValue(),
                    AnalyticsHelper.toSectionInfoFromSlug(section.slug), null, null);
        }

        // Scorecard-type widgets open PeltaVioActivity for the tapped fixture, passing its id as a
        // string, its sport, and a flag that is true only for the soo widget.
        if (widgetID.equals("widget_scorecard_afl")
                || widgetID.equals("widget_scorecard_nrl")
                || widgetID.equals("widget_scorecard_soo")
                || widgetID.equals("widget_rugby_tournament")
                || widgetID.equals("widget_scorecard_bbl")
                || widgetID.equals("widget_scorecard_test_match")
                || widgetID.equals("widget_scorecard_odi")
                || widgetID.equals("widget_scorecard_t20i")
                || widgetID.equals("widget_scorecard_cricket_live")) {
            Intent intent = new Intent(getContext(), PeltaVioActivity.class);
            intent.putExtra("extra_fixture_id", String.valueOf(fixture.getId()));
            intent.putExtra("extra_sport", fixture.getSport());
            intent.putExtra("extra_isSOO", widgetID.equals("widget_scorecard_soo"));
            startActivity(intent);
        } else if (widgetID.equals("widget_scorecard_fifa")) {
            // FIFA taps look up the russia/standings section in the remote config and open
            // OlympicActivity through createFifaIntent with that section's title, slug and URL
            // plus fixed row layouts.
            RemoteConfig remoteConfig = RemoteConfig.getInstance(getContext());
            AppConfig config = remoteConfig.get(AppConfig.class);
            Section section = config.getSection("russia/standings");

            Intent intent = OlympicActivity.createFifaIntent(getContext(),
                    section.title,
                    section.slug,
                    section.url,
                    R.layout.row_medal_header_fifa,
                    R.layout.row_medal_tally_fifa,
                    R.layout.dropdown_menu_commonwealth,
                    R.layout.content_event_schedule_commonwealth,
                    R.layout.row_event_scheduler_commonwealth,
                    true);
            startActivity(intent);
        }
    }
}
