/*
 * Opens one article, gallery or live match feed from a notification, a deep link or an app link.
 * It works out where the article id comes from in the intent, then loads the content through
 * ContentRepository and adds a fragment to the container. Intents it cannot handle go to the
 * splash screen, and syndicated links are handed to another app. The loaded result picks the
 * fragment: a gallery, a story, a match feed wrapping the story, or a roadblock for premium
 * content. Fragments report comment counts and story loads back through the listener interfaces,
 * and per-article counts and click listeners are kept so the comments bar can be restored when the
 * back stack is popped.
 */
package com.sylavel.handset;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.article.component.ArticleComponentSet;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.utils.ApiKeyUtils;
import com.sylavel.handset.utils.ReadArticleHandler;
import com.dorvinor.newspaper.cairnspost.R;

import app.analytics.AnalyticsHelper;
import app.content.ContentRepository;
import app.article.fragment.ArticleEventListener;
import app.article.fragment.ArticleFragment;
import app.article.fragment.ArticleFragment2;
import app.article.fragment.ToggleListener;
import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import prefs.StoryImageLoader;
import app.push.StatusBarActivity;
import rows.ArticleHostListener;
import app.ui2.PeltaVioFragment;
import app.ui2.RoadblockFragment;
import app.ui.TypefaceCache;
import user.AccountInfo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows an article opened from a deep link, an app link or a notification.
 */

public class DeepLinkedArticleActivity extends StatusBarActivity implements ArticleEventListener, ArticleHostListener, CommentsRow.CommentsActionListener,
        ArticleFragment2.StoryListener, ToggleListener {

    /**
     * Id passed to ContentRepository and to every fragment built here. It is set by
     * handleAppLinkIntent (last path segment) or by resolveArticleId (notification extra or
     * stripped URI).
     */
    private String articleId;
    /**
     * Optional slug from the intent extras. When it is null or empty, attachReadArticleHandler
     * registers no handler.
     */
    private String readArticlesSlug;
    /**
     * Analytics section slug derived from linkSource in loadArticle. It is also passed to
     * fragments and to the share helper.
     */
    private String analyticsSource;
    /**
     * Set together with articleId by handleAppLinkIntent or resolveArticleId. loadArticle switches
     * on it, so it must be assigned before loadArticle runs.
     */
    private LinkSource linkSource;
    /**
     * Last NewsStory received in loadArticle. onActivityResult reuses it to rebuild the story
     * fragment after a successful login, without reloading.
     */
    private NewsStory currentStory;
    private ContentType contentType = ContentType.NEWS_STORY;

    // Internal state variables
    private boolean needsSplashOnExit = false;
    /**
     * Set only by onBackPressed just before a pop. The back stack listener checks and clears it,
     * so only pops (not adds) restore the comments bar.
     */
    private boolean isPoppingBackStack = false;
    /**
     * Enter animation for added fragments. It starts at 0, meaning no animation for the first
     * fragment. onNewIntent switches it to a slide-in so later articles animate in.
     */
    private int fragmentTransitionAnim = 0;

    // Comments related
    private HashMap<String, Integer> commentCounts = new HashMap<>();
    /**
     * Keyed by the comment account value reported in onCommentsCountLoaded, like commentCounts.
     * This lets the bar get the right click target back for a fragment revealed by a pop.
     */
    private HashMap<String, View.OnClickListener> commentClickListeners = new HashMap<>();

    private LinearLayout commentsContainer;
    private TextView commentsCountView;
    private ImageView shareButton;
    private ImageView saveArticleButton;
    private FrameLayout rolcovBannerFrame;
    private View persistentBottomBar;

    /**
     * Registered at most once per activity instance. After that, later stories from onNewIntent do
     * not replace it.
     */
    private LifecycleObserver readArticleHandler = null;
    /**
     * Recomputed by checkGalleryUri for each URI. When true, every load path shows ArticleFragment
     * instead of ArticleFragment2.
     */
    private boolean isGalleryLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, and before the early returns so
        // finish() paths still have a content view.
        setContentView(R.layout.activity_deep_linked);
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) {
            // Must run before loadArticle, which passes isGalleryLink to the repository and uses
            // it to choose the fragment.
            checkGalleryUri(uri);
        }

        // Read before branching, so a slug is available whichever path resolved the id.
        readArticlesSlug = intent.getStringExtra("SLUG_FOR_READ_ARTICLES_KEY");

        // A null config sends non-app-link intents to the splash screen in the else branch below.
        AppConfig cfg = RemoteConfig.getInstance(getApplicationContext()).get(AppConfig.class);
        final String icmpId = intent.getStringExtra("capi_article_id");

        /*
            Handle the intent differently depending on whether it came from a notification or from
            a deep linked URI. Notifications always come with a capi id in the intent, whereas deep
            links are stored in the data attribute of the intent.
         */
        if (handleAppLinkIntent(intent)) {

            // Syndicated news is opened by another app
            if (isSyndicatedNewsIntent(intent)) {
                // Syndicated links are resolved by another app, and this activity finishes without
                // loading anything.
                relaunchInExternalViewer(intent);
                finish();
                return;
            }

        } else {

            // If regular deep link
            if (cfg != null && (uri != null && (uri.toString().contains(getString(R.string.app_action_article)) ||
                    uri.toString().contains(getString(R.string.app_action_gallery))) || icmpId != null)) {

                // resolveArticleId also sets the linkSource
                articleId = resolveArticleId(getIntent(), true);

                // If no config, or the intent is not an article, load the splash to redirect
                // i.e. app load via link
            } else {
                // Because of operator precedence, cfg must be non-null and then either the URI
                // contains an article or gallery action string, or a capi id extra is present. Any
                // other case ends here, and the URI and id are forwarded so the splash screen can
                // handle them.
                finish();
                Intent i = new Intent(this, SplashScreenActivity.class);
                i.putExtra("capi_article_id", icmpId);
                i.setData(uri);
                i.putExtra("from_external", true);
                startActivity(i);
                return;
            }
        }


        // The setup below runs only for intents that reached an article id; every redirect path
        // has already returned.
        Toolbar toolbar = findViewById(R.id.deep_linked_activity_toolbar);
        rolcovBannerFrame = findViewById(R.id.rolcovBanner);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        // The fragment manager restores fragments after recreation, so a non-empty back stack
        // means an article fragment already exists.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        List<Fragment> backStackFragments = getSupportFragmentManager().getFragments();

        // The app has been rotated / resumed and we already have a fragment, so don't reload.
        // Otherwise, load the article as normal
        if (backStackCount > 0 && backStackFragments != null) {
            // do nothing
        } else {
            loadArticle();
        }

        commentsCountView = findViewById(R.id.comments_count);
        commentsContainer = findViewById(R.id.commentsLL);
        shareButton = findViewById(R.id.share_button);
        saveArticleButton = findViewById(R.id.save_article_button);

        // Fonts are loaded through TypefaceCache using asset names held in string resources.
        Typeface typefaceFromAsset = TypefaceCache.getTypefaceFromAsset(this,
                getString(R.string.comments_count_font));
        commentsCountView.setTypeface(typefaceFromAsset);

        // The live text view is looked up inside the banner frame rather than the whole layout.
        TextView liveText = (TextView) rolcovBannerFrame.findViewById(R.id.liveText);
        typefaceFromAsset = TypefaceCache.getTypefaceFromAsset(this,
                getString(R.string.font_roboto_condensed_bold));
        liveText.setTypeface(typefaceFromAsset);

        persistentBottomBar = findViewById(R.id.persistent_bottom_bar);

        // Disabled until the story has loaded.
        shareButton.setEnabled(false);

        // Restores the comments bar for the fragment revealed by a back press, since the bar is
        // shared across all stacked articles.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (!isPoppingBackStack) {
                    return;
                }
                // Reset first, so a later add transaction that also fires this listener is
                // ignored.
                isPoppingBackStack = false;

                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                List<Fragment> backStackFragments = getSupportFragmentManager().getFragments();

                if (backStackCount > 0 && backStackFragments != null) {
                    // The fragment list is indexed by back stack count minus one. With two entries
                    // left, for example, it reads index 1.
                    Fragment lastResumedFragment = backStackFragments.get(backStackCount - 1);
                    if (!(lastResumedFragment instanceof ArticleFragment2)) {
                        return;
                    }
                    ArticleFragment2 f = (ArticleFragment2) lastResumedFragment;
                    // Falls back to 0 when no count was cached for that article id.
                    int countValue = commentCounts.get(f.articleId) != null ? commentCounts.get(f.articleId) : 0;
                    setCommentsVisible(f.commentsAllowed);

                    // A zero count leaves whatever text the bar showed before. For example, after
                    // popping to an article with 0 comments, the previous article's number stays
                    // visible.
                    if (countValue > 0) {
                        commentsCountView.setText(String.valueOf(countValue));
                    }

                    if (commentClickListeners.get(f.articleId) != null) {
                        commentsContainer.setOnClickListener(commentClickListeners.get(f.articleId));
                    }
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Unlike onCreate, this path never redirects to the splash screen when config is missing.
        super.onNewIntent(intent);

        /*
            Handle the intent differently depending on whether it came from a notification or from
            a deep linked URI. Notifications always come with a capi id in the intent, whereas deep
            links are stored in the data attribute of the intent.
         */
        if (handleAppLinkIntent(intent)) {

            // Syndicated news is opened by another app
            if (isSyndicatedNewsIntent(intent)) {
                // The activity stays open here, showing whatever it had before.
                relaunchInExternalViewer(intent);
                return;
            }

        } else {

            // Resolve the ID without marking that the splash is needed on exit
            articleId = resolveArticleId(intent, false);
        }

        // Later articles slide in over the current one and are added to the back stack, so back
        // returns to the previous article.
        fragmentTransitionAnim = R.anim.to_left_enter;
        Uri uri = intent.getData();

        // Notification intents carry no data URI, so they fail this check and restart the activity
        // with the intent.
        if (articleId != null && uri != null) {
            checkGalleryUri(uri);
            loadArticle();
        } else {
            // The link can't be loaded here, start over with it
            finish();
            // finish then startActivity creates a fresh instance whose onCreate handles the intent
            // from the start.
            startActivity(intent);
        }
    }

    private void loadArticle() {
        // The base URL is set on the shared repository before every load, so a changed environment
        // takes effect.
        ContentRepository.setBaseUrl(AppUtils.getBaseUrl(getApplicationContext()));
        // Maps the link source to the analytics slug. For example, NOTIFICATION gives
        // "push_notification", and a null linkSource would throw before reaching default.
        switch (linkSource) {
            case NOTIFICATION:
                analyticsSource = "push_notification";
                break;
            case ARTICLE_LINK:
                analyticsSource = "in_article_link";
                break;
            case APP_LINKS:
                analyticsSource = "deep_linked";
                break;
            default:
                analyticsSource = "unknown_deep_link";
                break;
        }

        // The callback runs after the request finishes, so it checks the activity's state before
        // touching fragments.
        ContentRepository.loadContent(getApplicationContext(), getString(R.string.key_t_product), articleId, isGalleryLink, new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                // Fragment transactions on a finishing or destroyed activity are skipped.
                if (DeepLinkedArticleActivity.this.isFinishing() || DeepLinkedArticleActivity.this.isDestroyed()) {
                    return;
                }

                if (response.isSuccessful()) {
                    Content content = response.body();
                    // Only a NewsStory can be premium. Any other Content type counts as free and
                    // yields a null story.
                    boolean isPremium = content instanceof NewsStory && ((NewsStory) content).getPaidStatus() == PaidStatus.PREMIUM;
                    AuthAPI authApi = AuthAPI.getInstanceFor(getApplicationContext());
                    NewsStory story = content instanceof NewsStory ? (NewsStory) content : null;
                    // A story linked to a match is always shown, regardless of paid status.
                    Boolean hasMatch = story != null && story.getMatchArticle() != null;

                    if (content instanceof NewsStory) {
                        currentStory = (NewsStory) content;
                    }

                    // Loads a roadblock if the content is paid and needs a subscription
                    if (hasMatch || !isPremium || authApi.hasRefreshToken()) {
                        if (isGalleryLink) {
                            // we know that the contentType is gallery
                            showGalleryFragment();
                        } else {
                            showStoryFragment(false, story);
                        }
                        // Run here as well as in onStoryLoaded. attachReadArticleHandler's null
                        // check keeps the handler from being registered twice.
                        StoryImageLoader.load(story, saveArticleButton);
                        attachReadArticleHandler();
                    } else {
                        // story is non-null here because isPremium requires a NewsStory.
                        showPaywallFragment(story);
                    }
                } else {
                    // Something went wrong, just open the article in fallback mode
                    if (isGalleryLink) {
                        // we know that the contentType is gallery
                        showGalleryFragment();
                    } else {
                        // Without a story, the fragment loads the article itself by articleId, and
                        // comments stay hidden until a count arrives.
                        showStoryFragment(false /*showBanner*/, null /*story*/);
                    }
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                // Network failures take the same fallback as an unsuccessful response.
                if (DeepLinkedArticleActivity.this.isFinishing() || DeepLinkedArticleActivity.this.isDestroyed()) {
                    return;
                }
                if (isGalleryLink) {
                    // we know that the contentType is gallery
                    showGalleryFragment();
                } else {
                    // Something went wrong, just open the article in fallback mode
                    showStoryFragment(false, null);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle after super means no fragment or view state is written for
        // recreation.
        super.onSaveInstanceState(outState);
        /*
            Don't save the state of any fragments etc. The article is always reloaded.
         */
        outState.clear();
    }

    private void showStoryFragment(boolean showRolcovBanner, final NewsStory story) {
        // Remains null unless remote config enables preroll ads.
        String videoAdUrl = null;
        // The comments bar is hidden and emptied until the new fragment reports a count through
        // onCommentsCountLoaded.
        setCommentsVisible(false);
        commentsCountView.setText("");

        // Default comment provider, used when no remote config is loaded.
        AppConfig.CommentProvider commentProvider = AppConfig.CommentProvider.CORAL;

        RemoteConfig remoteConfig = RemoteConfig.getInstance(getApplicationContext());
        AppConfig appConfig = remoteConfig.get(AppConfig.class);
        if (appConfig != null) {
            if (appConfig.getVideoConfig() != null && appConfig.getVideoConfig().showPrerollAds) {
                videoAdUrl = appConfig.getVideoConfig().videoAdsUrl;
            }
            commentProvider = appConfig.getCommentsProvider();
        }

        ArticleComponentSet theme = AppUtils.buildArticleStyle(getApplicationContext(), null);
        AuthAPI authAPI = AuthAPI.getInstanceFor(getApplicationContext());

        // The fragment is always built with the current articleId. For match stories, it is handed
        // to the match feed fragment rather than added directly.
        ArticleFragment2 f = new ArticleFragment2.Builder()
                .setApiKey(getString(R.string.content_api_key))
                .setArticleId(articleId)
                .setTheme(theme)
                .setYoutubeApiKey(ApiKeyUtils.keys.getYoutubeApiKey("cairnspost"))
                .setAdUnitId(authAPI.hasRefreshToken() ? null : getApplicationContext().getString(R.string.banner_ad_unit_id))
                .setPrerollAdUrl(videoAdUrl)
                .setProductKey(getApplicationContext().getString(R.string.key_t_product))
                .setSectionSlug(analyticsSource)
                .setHostListener(this)
                .setCommentsListener(this)
                .setListener(this)
                .setTabletLayout(BaseApplication.isTablet())
                .setTestingMode(AppPrefs.getEnvMode(this))
                .setDeepLinked(true)
                .setCommentsProvider(commentProvider.name())
                .setUserToken(authAPI.getAccessToken())
                .setCommentsEndpoint(getResources().getStringArray(R.array.comment_endpoints)[AppPrefs.getEnvMode(this)])
                .setUseScrollableWebview(true)
                .build();

        String title = story != null ? story.getTitle() : "";
        String imageUrl = story != null ? AppUtils.getStoryImageUrl(story) : "";
        String matchId = "";
        String sportsKey = "";
        Boolean isEarlyAccesss = false;

        // Match id and sports key are normalised to empty strings, so the empty check below
        // decides the fragment type.
        if (story != null && story.getMatchArticle() != null) {
            matchId = story.getMatchArticle().getId();
            matchId = matchId != null ? matchId : "";
            sportsKey = story.getMatchArticle().getSportsKey();
            sportsKey = sportsKey != null ? sportsKey : "";
            // The early access flag is set when the match id contains the literal "SOO".
            isEarlyAccesss = matchId.contains("SOO");
        }

        // Normal article
        if (matchId.isEmpty()) {
            // Added (not replaced) and pushed onto the back stack. Earlier articles stay
            // underneath for onBackPressed to reveal.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(fragmentTransitionAnim, 0, 0, R.anim.to_right_exit)
                    .add(R.id.deep_linked_activity_fragment_container, f)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            // Live feed
        } else {
            // matchId is only non-empty when story was non-null above.
            if (story != null) {
                PeltaVioFragment mcf = PeltaVioFragment.create(sportsKey, matchId, isEarlyAccesss, title, imageUrl,
                        AnalyticsHelper.toSectionInfoFromSlug(analyticsSource), AnalyticsHelper.toArticleInfo(story),
                        contentTypeName(story),
                        AnalyticsHelper.buildMyNewsParams(story,false), persistentBottomBar);
                // The story fragment is attached to the match fragment instead of being added to
                // the container.
                mcf.setStoryFragment(f);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(fragmentTransitionAnim, 0, 0, R.anim.to_right_exit)
                        .add(R.id.deep_linked_activity_fragment_container, mcf)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    private String contentTypeName(NewsStory story) {
        // ImageGallery is checked as a NewsStory subtype; any other story reports as "story".
        if (story instanceof ImageGallery) {
            return "gallery";
        } else {
            return "story";
        }
    }

    private void showPaywallFragment(NewsStory story) {
        // The roadblock gets only the title and image of the premium story.
        RoadblockFragment rf = RoadblockFragment.newArticleRoadblock(story.getTitle(),
                AppUtils.getStoryImageUrl(story));
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(fragmentTransitionAnim, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, rf)
                .addToBackStack(null)
                .commitAllowingStateLoss();

        // Hide the bottom 'View Comments' bar
        if(persistentBottomBar != null) {
            // The bar is shown again in onActivityResult once the user signs in.
            persistentBottomBar.setVisibility(View.GONE);
        }
    }

    // Returns the article fragment currently shown, if any
    private ArticleFragment2 getCommentsFragment() {
        // Returns the fragment the container currently shows. When a gallery or roadblock is on
        // top, this yields null, so comment counts are not shown for them.
        Fragment f = getSupportFragmentManager()
                .findFragmentById(R.id.deep_linked_activity_fragment_container);
        if (f instanceof ArticleFragment2) {
            return (ArticleFragment2) f;
        }
        return null;
    }

    private boolean handleAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && uri != null && uri.getHost() != null
                && uri.getHost().contains(getString(R.string.app_link_host).replace("www.", ""))) {
            articleId = uri.getLastPathSegment();
            linkSource = LinkSource.APP_LINKS;
            return true;
        }
        return false;
    }

    private boolean isSyndicatedNewsIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String rsfParams = uri.getQueryParameter("rsf");
            // Only the rsf query parameter is checked, and the marker can appear anywhere in its
            // value.
            return rsfParams != null && (rsfParams.contains("syn:news:nca"));
        }
        return false;
    }

    private void relaunchInExternalViewer(Intent intent) {
        // Disable this activity for a moment so the link is resolved by another app
        ComponentName component = new ComponentName(this, DeepLinkedArticleActivity.class);
        PackageManager pm = getPackageManager();
        // Disabling this component first means the VIEW intent below is resolved while this
        // activity is not a candidate for it.
        pm.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Intent i = new Intent(Intent.ACTION_VIEW, intent.getData());
        startActivity(i);
        // Re-enabled right after, so later links can open this activity again.
        pm.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void attachReadArticleHandler() {
        // don't add the listener if we're
        // - missing a slug
        // - already attached a handler
        if (readArticlesSlug != null && !readArticlesSlug.isEmpty() && readArticleHandler == null) {
            // The handler is tied to the activity's lifecycle and to the articleId at the time it
            // is created.
            readArticleHandler = new ReadArticleHandler(readArticlesSlug, articleId);
            getLifecycle().addObserver(readArticleHandler);
        }
    }

    private String resolveArticleId(Intent intent, boolean restart) {
        // Returns the id and sets linkSource, and for notifications in onCreate it also marks
        // needsSplashOnExit.
        String id = "";
        String capiArticleId = intent.getStringExtra("capi_article_id");

        if (TextUtils.isEmpty(capiArticleId)) {
            // User clicked a deep link
            linkSource = LinkSource.ARTICLE_LINK;
            Uri uri = intent.getData();
            id = uri.toString().replaceAll("([a-z0-9-]*):\\/\\/[a-z]*\\/", "");
        } else {
            // User clicked a notification
            if (restart) needsSplashOnExit = true;
            linkSource = LinkSource.NOTIFICATION;
            id = intent.getStringExtra("capi_article_id");
        }

        return id;
    }

    private void onNavigationClicked(View view) {
        finishToHome();
    }

    private void onShareClicked(NewsStory story, View view) {
        AppUtils.shareStory(this, analyticsSource, story);
    }

    /**
     * Used by the toolbar up button and by back on the last stack entry. Without
     * needsSplashOnExit, it just finishes and returns to whatever was underneath.
     */
    private void finishToHome() {
        if (needsSplashOnExit) {

            AppConfig cfg = (AppConfig) RemoteConfig.getInstance(getApplicationContext()).get(AppConfig.class);

            AuthAPI authApi = AuthAPI.getInstanceFor(getApplicationContext());
            // Only an existing access token that has expired counts as expired. With no access
            // token at all, this is false.
            final boolean authTokenExpired = authApi.hasAccessToken() && authApi.isExpired();

            // A loaded config and a non-expired token go straight to MainActivity. Otherwise the
            // splash screen runs first.
            if (cfg != null && !authTokenExpired) {
                // main without refetching the config if we have one
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            } else {
                Intent i = new Intent(getApplicationContext(), SplashScreenActivity.class);
                startActivity(i);
            }
        }
        finish();
    }

    private void onCommentsClicked(AccountInfo capiAccountInfo, boolean shouldShowCommentsUsingPrimaryBrand, View view) {
        // The comments screen is opened with the same environment-indexed endpoint that the story
        // fragment was given.
        Intent i = CoralCommentsActivity.createIntent(
                this,
                capiAccountInfo.value,
                getResources().getStringArray(R.array.comment_endpoints)[AppPrefs.getEnvMode(this)],
                shouldShowCommentsUsingPrimaryBrand
        );

        startActivity(i);
    }

    @Override
    public void onCommentsCountLoaded(AccountInfo capiAccountInfo, int count, boolean shouldShowCommentsUsingPrimaryBrand) {
        // save the counts for use later (if/when return to the app / fragment / fragments)
        commentCounts.put(capiAccountInfo.value, count);
        ArticleFragment2 f = getCommentsFragment();
        // Comments may be returned for a different article than the one shown.
        boolean isCurrentArticle = f != null && capiAccountInfo.value.equals(f.articleId);
        // A count for another stacked article is cached but not displayed.
        if (isCurrentArticle) {
            commentsCountView.setText(String.valueOf(count));
        }
        // The bar's visibility follows the top fragment, not the article the count belongs to.
        // With no ArticleFragment2 on top, the bar is hidden.
        setCommentsVisible(f != null && f.commentsAllowed);

        // Captures this account and brand flag, so each article's listener opens its own comments.
        View.OnClickListener onCommentButtonClick = view -> onCommentsClicked(capiAccountInfo, shouldShowCommentsUsingPrimaryBrand, view);
        commentClickListeners.put(capiAccountInfo.value, onCommentButtonClick);

        // The click target is taken from the activity's articleId, so it is only set once that
        // article's count has arrived.
        if (commentClickListeners.get(articleId) != null) {
            commentsContainer.setOnClickListener(commentClickListeners.get(articleId));
        }
    }

    @Override
    public void onCommentsRequested(AccountInfo capiAccountInfo, int count) {
        // Blanks the count while comments are being requested; onCommentsCountLoaded fills it in.
        commentsCountView.setText("");
    }

    @Override
    public void onLinkClicked(String pathSegment) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_auth_mode_sign_up", true);
        // Request code 6 sends the user into sign-up mode. onActivityResult handles it the same
        // way as code 1.
        startActivityForResult(intent, 6);
    }

    @Override
    public void onTap(String url) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 opens plain login from a tap.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from either login request is handled.
        if ((requestCode == 1
                || requestCode == 6) && resultCode == RESULT_OK) {
            AuthAPI authAPI = AuthAPI.getInstanceFor(getApplicationContext());
            if (authAPI.hasRefreshToken()) {
                // Pops the top entry (the roadblock shown for a premium story) before showing the
                // unlocked content.
                getSupportFragmentManager().popBackStack();
                if (isGalleryLink) {
                    showGalleryFragment();
                } else {
                    // Uses the cached story, so no reload happens after login.
                    showStoryFragment(true, currentStory);
                }

                if(persistentBottomBar != null) {
                    // Undoes the hiding done in showPaywallFragment.
                    persistentBottomBar.setVisibility(View.VISIBLE);
                }

            } else {
                // Login succeeded but there is still no refresh token, so the fragment on top is
                // told to refresh its own view.
                Fragment roadblockFragment = getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
                if (roadblockFragment != null && roadblockFragment instanceof RoadblockFragment) {
                    RoadblockFragment rf = (RoadblockFragment) roadblockFragment;
                    rf.updateUserBinding();
                } else if (roadblockFragment != null && roadblockFragment instanceof ArticleFragment2) {
                    ArticleFragment2 af = (ArticleFragment2) roadblockFragment;

                    af.refreshItems();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A count of 0 does nothing, leaving the activity open.
        final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 1) {
            // The flag makes the back stack listener restore comments for the article that the pop
            // reveals.
            isPoppingBackStack = true;
            super.onBackPressed();
        } else if (backStackEntryCount == 1) {
            // Back on the last entry finishes the activity instead of popping to an empty
            // container.
            finishToHome();
        }
    }

    @Override
    public void onVideoEvent(String category, String action, String client, String asset) {
        // The category is passed as a section slug, and the brand and site names come from string
        // resources.
        Analytics.getInstance().trackVideoEvent(getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsHelper.toSectionInfoFromSlug(category),
                AnalyticsHelper.newVideoInfo(action, client, asset),
                null);
    }

    @Override
    public void onTrackEvent(String category, String eventName) {
        // An empty map is passed, so no extra event parameters are sent.
        Analytics.getInstance().trackEvent(getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                category,
                eventName,
                new HashMap<>());
    }

    @Override
    public void onStateChanged(boolean visible) {
        // Lets a fragment show or hide the shared comments bar.
        setCommentsVisible(visible);
    }

    @Override
    public void onStoryLoaded(NewsStory story) {

        // Click listener for the share button
        if (shareButton != null) {
            // Enables the share button, which onCreate disabled until a story exists.
            shareButton.setEnabled(true);
            shareButton.setOnClickListener(view -> onShareClicked(story, view));
        }

        // Repeats the work done in loadArticle, for stories the fragment loads itself (for
        // example, the fallback path with a null story).
        StoryImageLoader.load(story, saveArticleButton);
        attachReadArticleHandler();
    }

    private void setCommentsVisible(boolean visible) {
        // The container and the count are toggled together so they never disagree.
        commentsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentsCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showGalleryFragment() {
        // Galleries use ArticleFragment, which only reports through setEventListener, so no
        // comment count or share wiring reaches this activity.
        ArticleFragment f = ArticleFragment.newInstance(articleId,
                getString(R.string.key_t_product), BaseApplication.isTablet(),
                getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
        f.setEventListener(this);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(fragmentTransitionAnim, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, f)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void checkGalleryUri(Uri uri) {
        // A URI counts as a gallery if it has the app scheme with a gallery host, for example
        // "<scheme>://gallery/123", or has "/image-gallery/" anywhere in it.
        isGalleryLink = uri.toString().contains(getApplicationContext().getString(R.string.app_scheme) + "://gallery/") ||
                uri.toString().contains("/image-gallery/");
    }

    /**
     * Each value maps to an analytics slug in loadArticle.
     */
    private enum LinkSource {NOTIFICATION, ARTICLE_LINK, APP_LINKS}
}
