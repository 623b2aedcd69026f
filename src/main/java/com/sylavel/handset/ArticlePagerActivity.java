/*
 * Shows one section's news stories in a swipeable pager and hosts the fragment for each story.
 * loadArticles fetches the section, keeps only news stories in the shared contents list and builds
 * ArticlePagerAdapter. The adapter picks a roadblock, gallery, article or match fragment for each
 * story from its paid status and the current auth tokens. Page-change callbacks keep selection and
 * paywalled in step, slide the bottom bar and tracking/ads in or out for premium stories, track
 * views and schedule read-marking. Login results and UserSession events rebuild the adapter so the
 * fragments are created again under the new auth state. Read ids are saved on pause.
 */
package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.android_analytics.VidoraTracker;
import com.sylavel.api.article.component.ArticleComponentSet;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;
import com.sylavel.handset.utils.ApiKeyUtils;
import com.dorvinor.newspaper.cairnspost.R;

import user.AccountInfo;
import app.analytics.AnalyticsHelper;
import app.push.ConnectivityListener;
import app.push.StatusBarActivity;
import app.content.ContentRepository;
import date.RelativeTime;
import app.article.fragment.ArticleEventListener;
import app.article.fragment.ArticleFragment;
import app.article.fragment.ArticleFragment2;
import lifecycle.LifecycleHelper;
import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import app.prefs.NielsenTracker;
import prefs.StoryImageLoader;
import app.profile.Profile;
import rows.ArticleHostListener;
import app.article.rows.ItemEventListener;
import app.ui2.PeltaVioFragment;
import app.ui2.RoadblockFragment;
import app.user.UserSession;
import app.ui.TypefaceCache;
import ui.widgets.MessageBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the host and listener for every story fragment, so callbacks from any page land here and
 * act on whichever page is current.
 */
public class ArticlePagerActivity extends StatusBarActivity implements
		ArticleEventListener, ArticleHostListener, CommentsRow.CommentsActionListener,
		ConnectivityListener, ItemEventListener {

	/**
	 * Replaced on every load, login result and logged-in session event, and each new adapter
	 * relinks the stories' next pointers.
	 */
	private ArticlePagerAdapter adapter;
	private ViewPager pager;
	private boolean signedIn;

	private FrameLayout liveBanner;
	private TextView commentsCount;
	private LinearLayout commentsLayout;
	private boolean commentsAllowed;
	private ImageView shareButton;
	private ImageView saveButton;
	private View bottomAdsContainer;
	private View bottomBar;
	private AppBarLayout appBarLayout;

	/**
	 * True only when an access token and a refresh token both exist (refreshPaywall) or the
	 * session reports a full subscriber (onEvent); while true the scroll callbacks do nothing.
	 */
	private boolean subscribed;
	/**
	 * Whether the page in view is premium for a reader without a subscription; updateBottomBar
	 * hides the bottom bar and ads while it is set.
	 */
	private boolean paywalled = false;
	private Section section;
	/**
	 * Index of the page in view, updated by onPageSelected and the scroll-state callback and kept
	 * across recreation.
	 */
	private int selection;
	/**
	 * Index the activity opened on; onLoginResult marks that story read at once instead of after
	 * the delay.
	 */
	private int initSelection;
	/**
	 * Id that markReadTask will add; each schedule call overwrites it, so only the last scheduled
	 * story is marked.
	 */
	private String pendingId;

	private List<Content> contents;
	private ProgressBar progressBar;

	private List<String> readArticleIds;
	/**
	 * Size of readArticleIds at the last save; onPause writes only when the size has changed,
	 * which works because ids are only ever appended.
	 */
	private int savedReadCount;
	private String endpoint;

	private MessageBar snackbar;
	/**
	 * When true, the next connectivity message shows or hides without animation; set on create and
	 * pause, cleared after each connectivity callback.
	 */
	private boolean offlineHandled;
	/**
	 * Last reported connectivity; onPageSelected shows the comments row only while online.
	 */
	private boolean online;
	/**
	 * Comment state reported by fragments, keyed by article id value; onCommentsClick falls back
	 * to comments disabled when an id has no entry.
	 */
	private HashMap<String, FlagCount> commentCounts;

	/**
	 * Looked up by article id in onPageSelected to fill the live banner's updated-time label.
	 */
	private HashMap<String, String> updatedTimes;

	/**
	 * Milliseconds a story must stay in view before it counts as read; onCreate replaces it with
	 * the remote config value when that is positive.
	 */
	private long readArticleDelay = 2000;
	/**
	 * Posted on the pager and removed before each reschedule and in onDestroy, so at most one
	 * read-marking is pending.
	 */
	private Runnable markReadTask = () -> markPendingRead();

	/**
	 * Extras read later under the same keys: section and selection in onCreate, isFromMyNews when
	 * tracking views and building match fragments.
	 */
	public static Intent createIntent(Context context, Section section, int selection, boolean isFromMyNews) {
		Intent intent = new Intent(context, ArticlePagerActivity.class);
		intent.putExtra("section", section);
		intent.putExtra("selection", selection);
		intent.putExtra("isFromMyNews", isFromMyNews);
		return intent;
	}

	/**
	 * Loads the section, filters it and installs a new adapter; the progress bar is hidden whether
	 * the call succeeds or fails.
	 */
	private void loadArticles(String slug) {
		Callback<TcogResponse> callback = new Callback<TcogResponse>() {
			@Override
			public void onFailure(Call call, Throwable t) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {

				progressBar.setVisibility(View.GONE);
				if (response.isSuccessful()) {

					List<Content> contents = response.body().results;

					// Removes, in place, anything that is not a news story and any Empty item,
					// because the adapter and several handlers cast every item to NewsStory.
					Iterator<Content> iter = contents.iterator();
					while (iter.hasNext()) {
						Content content = iter.next();
						if (!(content instanceof NewsStory)
								|| content instanceof Empty) {
							iter.remove();
						}
					}

					// The list is assigned before refreshPaywall, which reads the selected story
					// from it.
					ArticlePagerActivity.this.contents = contents;
					refreshPaywall();

					adapter = new ArticlePagerAdapter(getSupportFragmentManager(),
							contents, ArticlePagerActivity.this);
					pager.setAdapter(adapter);
					// Setting page 0 on a fresh adapter does not change the current item, so
					// onPageSelected does not fire; that is why the view is tracked below only
					// when selection is 0.
					pager.setCurrentItem(selection);

					if (contents.size() > 0 && ((NewsStory) contents.get(selection)).isLiveArticle() && (subscribed || ((NewsStory) contents.get(selection)).getPaidStatus() == PaidStatus.NON_PREMIUM)) {
						liveBanner.setVisibility(View.VISIBLE);
					}

					NewsStory story = getStory(selection);
					if (story != null) {
						if (selection == 0) {
							trackArticleView(story);
						}
						// The first story shown is marked read without delay; a premium story is
						// skipped unless the reader is subscribed.
						scheduleMarkReadNow(story.getId().getValue(),
								story.getPaidStatus() == PaidStatus.PREMIUM);
						StoryImageLoader.load(story, saveButton, section != null ? section.slug : "");
					}
				}
			}
		};

		ContentRepository.loadSection(getApplicationContext(), slug,
				getString(R.string.key_t_product), true, false, callback);
	}

	/**
	 * After a login screen returns, the stories are reloaded first if the list is not yet
	 * available, and only then is the result applied.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contents == null) {
			Callback<TcogResponse> callback = new Callback<TcogResponse>() {
				@Override
				public void onFailure(Call call, Throwable t) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {

					if (response.isSuccessful()) {
						List<Content> contents = response.body().results;

						Iterator<Content> iter = contents.iterator();
						while (iter.hasNext()) {
							Content content = iter.next();
							// As on the first load: only news stories stay, since the adapter casts
							// every item to NewsStory.
							if (!(content instanceof NewsStory)
									|| content instanceof Empty) {
								iter.remove();
							}
						}

						ArticlePagerActivity.this.contents = contents;

						// Only reached on success; a failed reload hides the progress bar and
						// drops the login result.
						onLoginResult(requestCode, resultCode);

					}
				}
			};

			ContentRepository.loadSection(getApplicationContext(),
					section.slug, getString(R.string.key_t_product), true,
					false, callback);
		} else {
			onLoginResult(requestCode, resultCode);
		}
	}

	/**
	 * Request codes 1 and 6 come from onTap and onLinkClicked; on success the adapter is rebuilt
	 * so getItem checks the tokens again and can swap a roadblock for the article.
	 */
	private void onLoginResult(int requestCode, int resultCode) {
		if ((requestCode == 1 || requestCode == 6) && resultCode == RESULT_OK) {
			adapter = new ArticlePagerAdapter(getSupportFragmentManager(),
					contents, this);
			pager.setAdapter(adapter);
			pager.setCurrentItem(selection);

			refreshPaywall();

			// Requires contents to be loaded and selection to be within it.
			NewsStory story = (NewsStory) contents.get(selection);
			// A premium first page is tracked here as a page view once the reader is subscribed.
			if (selection == 0 && subscribed
					&& story.getPaidStatus() == PaidStatus.PREMIUM) {
				Analytics.getInstance().trackPageView(
						getApplicationContext(),
						getApplicationContext().getString(R.string.analytics_brand_name),
						getApplicationContext().getString(R.string.analytics_site_name),
						getApplicationContext().getString(R.string.analytics_page_name_prefix),
						AnalyticsHelper.toSectionInfo(section),
						AnalyticsHelper.toArticleInfo(story), "story", null);

				Profile profile = AuthAPI.getInstanceFor(
						getApplicationContext()).getUser();

				if (profile != null && profile.getThinkId() != null) {
					VidoraTracker.INSTANCE.trackView(profile.getThinkId(),
							story.getId().getValue(), BaseApplication.isTablet(),
							getString(R.string.vidora_api_key));
				}
			}

			if (contents != null && contents.size() > 0 && story.isLiveArticle() && (subscribed || story.getPaidStatus() == PaidStatus.NON_PREMIUM)) {
				liveBanner.setVisibility(View.VISIBLE);
			}

			// Marks read at once when the reader is still on the story they opened with, otherwise
			// after readArticleDelay.
			scheduleMarkReadOption(
					story.getId().getValue(),
					story.getPaidStatus() == PaidStatus.PREMIUM,
					selection == initSelection);
			// Passes success back to whichever screen started this activity.
			setResult(RESULT_OK);
		}
	}

	/**
	 * A premium story seen without a refresh token is recorded as a premium (roadblocked) view;
	 * any other story is recorded as a normal page view, registered as an asset with the
	 * measurement tracker, and logged against the user's think id when a profile has one.
	 */
	private void trackArticleView(NewsStory story) {
		if (!AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken()
				&& story.getPaidStatus() == PaidStatus.PREMIUM) {
			Analytics.getInstance().trackPremiumPageView(
					getApplicationContext(),
					getApplicationContext().getString(R.string.analytics_brand_name),
					getApplicationContext().getString(R.string.analytics_site_name),
					getApplicationContext().getString(R.string.analytics_page_name_prefix),
					AnalyticsHelper.toSectionInfo(section),
					AnalyticsHelper.toArticleInfo(story),
					storyType(story),
					null);
		} else {
			boolean isFromMyNews = getIntent() != null && getIntent().getBooleanExtra("isFromMyNews", false);
			Analytics.getInstance().trackPageView(
					getApplicationContext(),
					getApplicationContext().getString(R.string.analytics_brand_name),
					getApplicationContext().getString(R.string.analytics_site_name),
					getApplicationContext().getString(R.string.analytics_page_name_prefix),
					AnalyticsHelper.toSectionInfo(section),
					AnalyticsHelper.toArticleInfo(story),
					storyType(story),
					AnalyticsHelper.buildMyNewsParams(story, isFromMyNews));

			NielsenTracker nielsen = NielsenTracker
					.getInstance(getApplicationContext());
			// The tracker is initialised lazily on the first tracked story and reused after that.
			if (!nielsen.isInitialized()) {
				nielsen.initialize(getString(R.string.appid),
						getString(com.sollario.readerui.R.string.app_name), AppUtils.getAppVersionName(this));
			}
			nielsen.trackAsset(story.getId().getValue(),
					getString(com.sollario.readerui.R.string.app_name), section.title);

			Profile profile = AuthAPI.getInstanceFor(getApplicationContext())
					.getUser();

			if (profile != null && profile.getThinkId() != null) {
				VidoraTracker.INSTANCE.trackView(profile.getThinkId(),
						story.getId().getValue(), BaseApplication.isTablet(),
						getString(R.string.vidora_api_key));
			}
		}
	}

	/**
	 * Recomputes sign-in and subscription from the stored tokens, then hides the bottom bar by
	 * moving it down its own height for a premium story, or puts it back otherwise.
	 */
	private void refreshPaywall() {
		signedIn = AuthAPI.getInstanceFor(getApplicationContext())
				.hasAccessToken();
		subscribed = signedIn
				&& AuthAPI.getInstance()
						.hasRefreshToken();

		NewsStory story = getStory(selection);
		if (!subscribed && story != null
				&& story.getPaidStatus() == PaidStatus.PREMIUM) {
			bottomBar.setTranslationY(bottomBar.getHeight());
			bottomAdsContainer.setVisibility(View.GONE);
			paywalled = true;
		} else {
			bottomBar.setTranslationY(0);
			// Ads come back only for readers without a subscription; subscribers keep them hidden.
			if (!subscribed) {
				bottomAdsContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setCommentsVisible(boolean visible) {
		commentsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		commentsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void scheduleMarkRead(String id, boolean restrictAccess) {
		scheduleMarkReadOption(id, restrictAccess, false);
	}

	/**
	 * Cancels any pending mark first, so quick swipes count only the story that stays in view;
	 * e.g. swiping to A and then to B within 2000 ms cancels A, and B is marked 2000 ms later.
	 */
	private void scheduleMarkReadDelayed(String id, boolean restrictAccess,
			long delay) {
		pager.removeCallbacks(markReadTask);
		pendingId = id;
		// Ids already read are not scheduled again, and premium stories count only for
		// subscribers.
		if (!readArticleIds.contains(id) && (!restrictAccess || subscribed)) {
			if (delay == 0) {
				markPendingRead();
			} else {
				pager.postDelayed(markReadTask, delay);
			}
		}
	}

	/**
	 * immediate selects a delay of 0 (mark now) or readArticleDelay.
	 */
	private void scheduleMarkReadOption(String id, boolean restrictAccess,
			boolean immediate) {
		scheduleMarkReadDelayed(id, restrictAccess, immediate ? 0
				: readArticleDelay);
	}

	private void scheduleMarkReadNow(String id, boolean restrictAccess) {
		scheduleMarkReadDelayed(id, restrictAccess, 0);
	}

	/**
	 * Appends to the in-memory list only; onPause persists it.
	 */
	private void markPendingRead() {
		readArticleIds.add(pendingId);
	}

	/**
	 * Applies paywalled to the bottom bar and ads, writing the translation only when it differs;
	 * unlike refreshPaywall it shows ads whenever the story is not paywalled, and it is only
	 * called from the page-change callbacks, which skip subscribers.
	 */
	private void updateBottomBar() {
		if (paywalled) {
			if (bottomBar.getTranslationY() != bottomBar.getHeight()) {
				bottomBar.setTranslationY(bottomBar.getHeight());
			}
			bottomAdsContainer.setVisibility(View.GONE);
		} else {
			if (bottomBar.getTranslationY() != 0) {
				bottomBar.setTranslationY(0);
			}
			bottomAdsContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Page type sent with analytics: "gallery" for image galleries, "story" for everything else.
	 */
	private String storyType(NewsStory story) {
		return story instanceof ImageGallery ? "gallery" : "story";
	}

	/**
	 * Bounds-checked lookup returning null for a missing list, an out-of-range index or a
	 * non-story item; the scroll callbacks rely on it when the position passes the last page.
	 */
	private NewsStory getStory(int position) {
		if (contents != null && position >= 0 && position < contents.size()) {
			Content content = contents.get(position);
			if (content != null && content instanceof NewsStory) {
				return (NewsStory) content;
			}
		}
		return null;
	}

	private void onNavigationClick(View view) {
		onBackPressed();
	}

	private void onShareClick(View view) {
		// Shares the story on the page currently shown.
		AppUtils.shareStory(this, section.slug, (NewsStory) contents.get(pager.getCurrentItem()));
	}

	private void onCommentsClick(View view) {

		UserSession session = (UserSession) EventBus.getDefault().getStickyEvent(UserSession.class);
		// An empty count with a logged-out sticky session sends the reader to login; without a
		// sticky session the comments screen opens.
		if (TextUtils.isEmpty(commentsCount.getText().toString()) && session != null && !session.isLoggedIn()) {
			openLogin();
		} else {

			String articleId = contents.get(pager.getCurrentItem()).getId().getValue();
			// The comments endpoint is picked from comment_endpoints by the environment-mode
			// index.
			startActivity(CoralCommentsActivity.createIntent(this, articleId,
					getResources().getStringArray(R.array.comment_endpoints)[AppPrefs.getEnvMode(this)],
					commentCounts.get(articleId) != null ? commentCounts.get(articleId).enabled : false));
		}

	}

	private void onRetryClick(View view) {
		snackbar.withAnimation();
	}

	/**
	 * Sets the search endpoint from the section; onCreate can then replace it from saved state.
	 */
	public void setSection(Section section) {
		this.section = section;
		this.endpoint = section.searchEndpoint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSection((Section) getIntent().getSerializableExtra("section"));
		if (section != null) {
			setStatusBarColorHex(section.color);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_pager);

		PublisherAdView mAdView = findViewById(R.id.bottom_ad_view);
		bottomAdsContainer = findViewById(R.id.bottom_ads_container);

		// Readers holding a refresh token get no bottom banner; everyone else gets an ad request.
		if (AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken()) {
			bottomAdsContainer.setVisibility(View.GONE);
		} else {
			PublisherAdRequest request = new PublisherAdRequest.Builder().build();
			mAdView.loadAd(request);
		}

		// Restored state wins over the intent, so the pager reopens on the page last viewed rather
		// than the one first requested.
		if (savedInstanceState != null) {
			endpoint = (String) savedInstanceState.getSerializable("endpoint");
			selection = savedInstanceState.getInt("selection");
			initSelection = savedInstanceState.getInt("init_selection");
		} else {
			selection = getIntent().getIntExtra("selection", 0);
			initSelection = selection;
		}

		// Makes the first connectivity message after start-up appear without animation.
		offlineHandled = true;
		progressBar = findViewById(com.sollario.readerui.R.id.progress_bar);
		liveBanner = findViewById(R.id.rolcovBanner);
		LifecycleHelper.Registrar.register(this);
		progressBar.setVisibility(View.VISIBLE);

		Toolbar toolbar = findViewById(R.id.article_pager_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

		pager = findViewById(R.id.article_pager_container);
		commentsCount = findViewById(R.id.comments_count);
		commentsLayout = findViewById(R.id.commentsLL);
		shareButton = findViewById(R.id.share_button);
		saveButton = findViewById(R.id.save_article_button);

		commentsCount.setTypeface(TypefaceCache.getTypefaceFromAsset(this, getString(R.string.comments_count_font)));
		((TextView) liveBanner.findViewById(R.id.liveText))
				.setTypeface(TypefaceCache.getTypefaceFromAsset(this, getString(R.string.font_roboto_condensed_bold)));
		appBarLayout = findViewById(R.id.article_pager_app_bar_layout);
		bottomBar = findViewById(R.id.persistent_bottom_bar);

		// The two scroll callbacks return at once for subscribers; onPageSelected runs for every
		// reader.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			private int previousState = ViewPager.SCROLL_STATE_IDLE;
			// Premium status of the page being scrolled toward, or of the settled page once idle.
			private boolean storyPaywalled;

			@Override
			public void onPageScrollStateChanged(int state) {
				if (subscribed) {
					return;
				}

				// Once scrolling stops, the settled page decides paywalled and the bar snaps to
				// its final position.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					selection = pager.getCurrentItem();
					lastPage = selection;

					NewsStory story = getStory(selection);
					if (story != null) {
						paywalled = story.getPaidStatus() == PaidStatus.PREMIUM;
						storyPaywalled = paywalled;
						updateBottomBar();
						if (paywalled) {
							appBarLayout.setExpanded(true, true);
						}
					}
				} else if (previousState == ViewPager.SCROLL_STATE_SETTLING
						&& state == ViewPager.SCROLL_STATE_DRAGGING) {
					selection = pager.getCurrentItem();
					setCommentsVisible(false);

					NewsStory story = getStory(selection);
					if (story != null) {
						paywalled = story.getPaidStatus() == PaidStatus.PREMIUM;
					}
				}

				previousState = state;
			}

			// Position whose premium status is cached in storyPaywalled; -1 means none, which
			// forces a fresh lookup.
			private int lastPage = -1;

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (subscribed) {
					return;
				}

				// ViewPager reports the left-hand page, so when it equals selection the user is
				// moving forward and the incoming page is the next one; e.g. with selection 3,
				// moving toward 4 reports 3 (target 4), and moving toward 2 reports 2 (target 2).
				boolean forward = position == selection;
				if (forward) {
					position++;
				}

				if (position != lastPage) {
					NewsStory story = getStory(position);
					// Past the last page there is no story, so the cache is reset and the bar is
					// left where it is.
					if (story == null) {
						lastPage = -1;
						storyPaywalled = false;
						return;
					} else {
						lastPage = position;
					}

					storyPaywalled = story.getPaidStatus() == PaidStatus.PREMIUM;
				}

				// When both pages have the same status the bar simply stays snapped.
				if (paywalled == storyPaywalled) {
					updateBottomBar();
				} else if (positionOffset != 0) {
					// Slide the bottom bar in or out while swiping between a free and a premium story
					float amount = (storyPaywalled ? !forward : forward) ? 1 - positionOffset : positionOffset;

					bottomBar.setTranslationY(bottomBar.getHeight() * amount);
				}
			}

			// Refreshes everything tied to the chosen story: save button image, view tracking,
			// comments row, live banner and the delayed read mark.
			@Override
			public void onPageSelected(int position) {
				selection = position;

				NewsStory story = getStory(position);
				if (story == null) {
					return;
				}
				boolean isPremium = story.getPaidStatus() == PaidStatus.PREMIUM;
				StoryImageLoader.load(story, saveButton, section != null ? section.slug : "");
				trackArticleView(story);
				commentsAllowed = story.isCommentsAllowed();
				setCommentsVisible(false);
				String articleId = story.getId().getValue();
				// Comments stay hidden and empty until a count for this id is known, and are shown
				// only while online; a count of 0 leaves the text blank.
				commentsCount.setText("");
				if (commentCounts.get(articleId) != null) {
					setCommentsVisible(online);
					int count = commentCounts.get(story.getId().getValue()).count;
					commentsCount.setText(count > 0 ? String.valueOf(count) : "");
				}
				if (story.isLiveArticle() && updatedTimes.get(articleId) != null) {
					TextView updatedAt = liveBanner.findViewById(R.id.timeUpdatedAt);
					updatedAt.setVisibility(View.VISIBLE);
					updatedAt.setTypeface(TypefaceCache.getTypefaceFromAsset(ArticlePagerActivity.this, getString(R.string.font_roboto_regular)));
					updatedAt.setText(getString(R.string.updated) + " " + RelativeTime.formatRelative(updatedTimes.get(articleId), Boolean.FALSE));
				}
				// The live banner shows only for live stories the reader may open: free ones, or
				// any one when subscribed.
				if (story.isLiveArticle() && (subscribed || (story.getPaidStatus() == PaidStatus.NON_PREMIUM))) {
					liveBanner.setVisibility(View.VISIBLE);
				} else {
					liveBanner.setVisibility(View.GONE);
				}
				scheduleMarkRead(articleId,
						isPremium);

			}
		});

		shareButton.setOnClickListener(v -> onShareClick(v));
		commentsLayout.setOnClickListener(v -> onCommentsClick(v));

		readArticleIds = AppPrefs.getReadArticleIds(getApplicationContext());
		savedReadCount = readArticleIds.size();

		AppConfig config = RemoteConfig.getInstance(getApplicationContext()).get(AppConfig.class);

		long delay = config.getReadArticleDelay();
		if (delay > 0) {
			readArticleDelay = delay;
		}

		commentCounts = new HashMap<>();
		updatedTimes = new HashMap<>();

		loadArticles(section.slug);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the bus and cancels a pending read mark so it cannot run after the
		// activity is gone.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (pager != null) {
			pager.removeCallbacks(markReadTask);
		}
	}

	/**
	 * Delivered on the main thread; a logged-in session with a ready pager rebuilds the adapter at
	 * the same position so fragments pick up the new auth state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UserSession event) {
		if (event.isLoggedIn() && pager != null && adapter != null) {
			int position = pager.getCurrentItem();
			adapter = new ArticlePagerAdapter(getSupportFragmentManager(),
					contents, this);
			pager.setAdapter(adapter);
			pager.setCurrentItem(position);

			subscribed = event.isFullSubscriber();

			if (subscribed) {
				bottomAdsContainer.setVisibility(View.GONE);
			}
		} else {
			bottomAdsContainer.setVisibility(View.VISIBLE);
			PublisherAdView mAdView = findViewById(R.id.bottom_ad_view);
			PublisherAdRequest request = new PublisherAdRequest.Builder().build();
			mAdView.loadAd(request);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		offlineHandled = true;

		// Writes only when ids were added since the last save, then records the new size.
		if (savedReadCount != readArticleIds.size()) {
			AppPrefs.saveReadArticleIds(getApplicationContext(), readArticleIds);
			savedReadCount = readArticleIds.size();
		}
	}

	/**
	 * Started without a request code, so the result never reaches onLoginResult; the new login
	 * reaches this screen through the UserSession event instead.
	 */
	public void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		this.onBackPressed();
		// The event records the story selected when the last-article action was tapped.
		AnalyticsHelper.trackEvent(getApplicationContext(), AnalyticsHelper.AnalyticsEvent.TAPPED_ON_LAST_ARTICLE, section, getStory(selection), null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("endpoint", endpoint);
		// Keys match those read back in onCreate.
		outState.putSerializable("selection", selection);
		outState.putInt("init_selection", initSelection);
	}

	@Override
	public void onTrackEvent(String event, String action) {
		Analytics.getInstance().trackEvent(
				getApplicationContext(),
				getApplicationContext().getString(R.string.analytics_brand_name),
				getApplicationContext().getString(R.string.analytics_site_name),
				event, action, null);
	}

	@Override
	public void onCommentsRequested(AccountInfo commentsTarget, int count) {
		// Clears the count label; the new count arrives through onCommentsCountLoaded.
		commentsCount.setText("");
	}


	@Override
	public void onConnectivityChanged(boolean connected) {
		// Going online removes the no-connection message and shows the comments row again only if
		// the current story allows comments.
		if (connected) {
			if (snackbar != null) {
				snackbar.setAnimated(!offlineHandled).dismiss();
				snackbar = null;
			}
			if (commentsLayout != null && commentsAllowed) {
				setCommentsVisible(true);
			}
		} else {
			// The message is built once and reused until the connection returns; it is not shown
			// again after the user acts on it.
			if (snackbar == null) {
				snackbar = MessageBar.make(findViewById(R.id.main_content),
						R.string.dialog_msg_no_connection,
						-1L).setActionResource(R.string.dialog_button_close,
								view -> onRetryClick(view));
			}
			if (!snackbar.isShown() && !snackbar.isActionTaken()) {
				snackbar.setAnimated(!offlineHandled).show();
			}
			if (commentsLayout != null) {
				setCommentsVisible(false);
			}
		}
		// Later changes animate until the next pause or restart sets offlineHandled again.
		offlineHandled = false;
		online = connected;
	}

	/**
	 * Fragments for neighbouring pages also report counts, so each count is stored by id but
	 * written to the label only when it belongs to the page in view and is above zero.
	 */
	@Override
	public void onCommentsCountLoaded(AccountInfo commentsTarget, int count, boolean enabled) {
		commentCounts.put(commentsTarget.value, new FlagCount(enabled, count));
		setCommentsVisible(((NewsStory) contents.get(pager.getCurrentItem())).isCommentsAllowed());
		if (pager != null && contents != null && commentsTarget.value != null && count > 0 && contents.get(pager.getCurrentItem()).getId().getValue().equals(commentsTarget.value)) {
			commentsCount.setText(String.valueOf(count));
		}
	}

	@Override
	public void onStoryClicked(NewsStory story) {
		// Moves one page forward with a smooth scroll; on the last page ViewPager leaves the
		// position unchanged.
		if (pager != null) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		}
		AnalyticsHelper.trackEvent(getApplicationContext(), AnalyticsHelper.AnalyticsEvent.TAPPED_ON_NEXT_ARTICLE, section, getStory(selection), null);
	}

	@Override
	public void onTap(String url) {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 1 is handled by onLoginResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onLinkClicked(String url) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("key_auth_mode_sign_up", true);
		// Opens login in sign-up mode; request code 6 is also handled by onLoginResult.
		startActivityForResult(intent, 6);
	}

	/**
	 * Builds each page's fragment on demand from the shared stories, using the current auth tokens
	 * at the moment the page is created.
	 */
	public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
		private List<Content> contents;
		private ArticleHostListener listener;
		private CommentsRow.CommentsActionListener callback;

		public ArticlePagerAdapter(FragmentManager fm, List<Content> contents, ArticlePagerActivity activity) {
			super(fm);
			this.contents = contents;
			this.listener = activity;
			this.callback = activity;
			// Link each story to the one after it
			NewsStory previous = null;
			// Walks backwards so each story's next is the following story in the list; e.g. [A, B,
			// C] gives A to B, B to C, and C to null.
			for (int i = contents.size() - 1; i >= 0; i--) {
				Content content = this.contents.get(i);
				if (content instanceof NewsStory) {
					NewsStory story = (NewsStory) content;
					story.setNextStory(previous);
					previous = story;
				}
			}
		}

		@Override
		public int getCount() {
			return contents != null ? contents.size() : 0;
		}

		/**
		 * Premium stories without both tokens and with no match id get a roadblock; galleries get
		 * the gallery fragment; other stories get ArticleFragment2, wrapped in PeltaVioFragment
		 * when they carry a match id.
		 */
		@Override
		public Fragment getItem(int position) {
			NewsStory story = null;
			if (contents != null) {
				story = (NewsStory) contents.get(position);
			}

			if (story != null) {
				String title = story.getTitle();
				String matchId = "";
				String sportsKey = "";
				Boolean isSoo = Boolean.FALSE;

				// Missing match fields become empty strings, so an empty matchId means a plain
				// article.
				if (story.getMatchArticle() != null) {

					matchId = story.getMatchArticle().getId();
					if (matchId == null) {
						matchId = "";
					}

					sportsKey = story.getMatchArticle().getSportsKey();
					if (sportsKey == null) {
						sportsKey = "";
					}

					// Sets the isSoo flag passed to PeltaVioFragment when the match id contains
					// that marker.
					if (matchId.contains("SOO")) {
						isSoo = Boolean.TRUE;
					}
				}

				String imageUrl = "";
				if (story.getPaidStatus() == PaidStatus.PREMIUM && (!AuthAPI.getInstanceFor(getApplicationContext()).hasAccessToken() || !AuthAPI.getInstance().hasRefreshToken())) {
					// The roadblock image is the video's last HERO image, or its first image when
					// there is none.
					if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
						List<Image> images = story.primaryVideo.getImages();
						if (images != null && images.size() > 0) {
							for (Image image : images) {
								if (image.getImageType() == ImageType.HERO) {
									imageUrl = image.getLink();
								}
							}
							if (imageUrl == null || imageUrl.isEmpty()) {
								imageUrl = images.get(0).getLink();
							}
						}
					}

					// With no video image, the primary image is used; for a gallery, the first
					// related item is the default until a related image marked primary by both
					// reference and container type is found.
					if ("".equals(imageUrl)) {
						if (story.primaryImage != null) {
							imageUrl = story.primaryImage.getLink();
						} else if (story instanceof ImageGallery && story.getRelated() != null) {
							imageUrl = ((Image) story.getRelated().get(0)).getLink();

							List<Content> related = story.getRelated();
							for (Content content : related) {
								if (content instanceof Image) {
									Image image = (Image) content;
									if (image.getReferenceType() == ReferenceType.PRIMARY && image.getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
										imageUrl = image.getLink();
										break;
									}
								}
							}
						}
					}

					// Match stories are not roadblocked here; they fall through to the match
					// wrapper with the image found above.
					if (matchId.isEmpty()) {
						RoadblockFragment fragment = RoadblockFragment.newArticleRoadblock(title, imageUrl);
						return fragment;
					}
				}

				AppConfig config = RemoteConfig.getInstance(getApplicationContext()).get(AppConfig.class);
				ArticleComponentSet theme = AppUtils.buildArticleStyle(getApplicationContext(), section.color);

				// Readers with a refresh token get no in-article banner, since a null ad unit is
				// passed.
				String adUnitId = !AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken() ? getApplicationContext().getString(R.string.banner_ad_unit_id) : null;
				// The preroll URL is passed only when the remote video config enables preroll ads.
				String videoAdsUrl = config != null && config.getVideoConfig() != null && config.getVideoConfig().showPrerollAds ? config.getVideoConfig().videoAdsUrl : null;

				// Galleries return here, before the comments and match handling below.
				if (story instanceof ImageGallery) {
					return ArticleFragment.newGalleryInstance((ImageGallery) story, BaseApplication.isTablet(),
							getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
				}

				AppConfig.CommentProvider commentBox = config.getCommentsProvider();
				ArticleFragment2 fragment = new ArticleFragment2.Builder().setStory(story).setApiKey(getString(R.string.content_api_key)).setTheme(theme)
						.setSectionName(section != null ? section.title : null).setAdUnitId(adUnitId).setYoutubeApiKey(ApiKeyUtils.keys.getYoutubeApiKey("cairnspost")).setPrerollAdUrl(videoAdsUrl)
						.setHostListener(listener).setCommentsListener(callback).setSectionSlug(section.slug).setTabletLayout(BaseApplication.isTablet())
						.setTestingMode(AppPrefs.getEnvMode(ArticlePagerActivity.this))
						.setUserToken(AuthAPI.getInstanceFor(getApplicationContext()).getAccessToken())
						.setCommentsProvider(commentBox.name())
						.setCommentsEndpoint(getResources().getStringArray(R.array.comment_endpoints)[AppPrefs.getEnvMode(ArticlePagerActivity.this)])
						.setUseScrollableWebview(true).build();

				if (matchId.isEmpty()) {
					return fragment;
				}

				// Analytics for the match wrapper use the currently selected story, not the story
				// at position.
				NewsStory currentStory = getStory(selection);

				boolean isFromMyNews = getIntent() != null && getIntent().getBooleanExtra("isFromMyNews", false);
				PeltaVioFragment peltaVioFragment = PeltaVioFragment.create(sportsKey, matchId, isSoo, title, imageUrl,
						AnalyticsHelper.toSectionInfo(section), AnalyticsHelper.toArticleInfo(currentStory), storyType(currentStory),
						AnalyticsHelper.buildMyNewsParams(currentStory, isFromMyNews), bottomBar);

				peltaVioFragment.setStoryFragment(fragment);

				return peltaVioFragment;
			}

			// Reached only when no story list is loaded.
			return null;
		}
	}

	@Override
	public void onVideoEvent(String section, String position, String headline, String url) {
		Analytics.getInstance().trackMediaEvent(
				getApplicationContext(),
				getApplicationContext().getString(R.string.analytics_brand_name),
				getApplicationContext().getString(R.string.analytics_site_name),
				AnalyticsHelper.toSectionInfoFromSlug(section),
				AnalyticsHelper.newVideoInfo(position, headline, url), null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the close animation whenever this screen is left with back, including from
		// onRefresh and the toolbar's up button.
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
	}
}
