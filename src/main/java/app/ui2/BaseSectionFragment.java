/*
 * Loads a configured section's content into a retained fragment and switches between the loading,
 * list and error states. onCreate resolves the Section from the slug argument through the
 * subclass's resolveSection. onViewCreated then shows the progress bar and calls requestContent,
 * whose callback routes to onLoadSucceeded or onLoadFailed for subclasses to extend. A failure
 * while offline registers a connectivity receiver on the activity, and that receiver calls reload
 * when the network returns; hideError and the destroy callbacks unregister it. The static
 * needsRefresh flag works with SessionRegistry opt-out keys and a stored background timestamp so
 * that onStop and onResume refetch a section after ten minutes or more in the background.
 */
package app.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import network.NetworkChecker;

import app.analytics.AnalyticsHelper;
import app.binding.SectionErrorBinding;
import app.content.ContentRepository;
import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import app.prefs.NielsenTracker;
import app.push.SessionRegistry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base class for section fragments which handles the retrieval of content
 * and error handling.
 */
public abstract class BaseSectionFragment extends Fragment {

    /**
     * Static, so it is shared by every instance. While it is true, onStop marks each stopped
     * section and onResume may refetch it; onResume clears it once SessionRegistry's opt-out set
     * is empty.
     */
    public static boolean needsRefresh;
    /**
     * Created by the first showError for the current view, so it stays null until a load has
     * failed at least once on that view.
     */
    protected SectionErrorBinding errorBinding;
    protected ProgressBar loadingBar;
    protected RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    Section section;
    /**
     * Prevents registering the receiver twice and unregistering one that is not registered. Only
     * registerConnectivityReceiver sets it and only unregisterConnectivityReceiver clears it.
     */
    private boolean receiverRegistered;
    /**
     * Set when the page became visible before the section or context was available. onViewCreated
     * then sends the deferred page tracking once and clears it.
     */
    private boolean pendingAnalytics;
    private BroadcastReceiver connectivityReceiver;

    /**
     * Pull-to-refresh handler. Online, it refetches with the cache allowed and the callback stops
     * the spinner. Offline, nothing is requested, so the spinner has to be stopped here or it
     * would keep spinning.
     */
    private void reloadSection() {
        if (NetworkChecker.isConnected(getContext())) {
            requestContent(section.slug, true, true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void onErrorRetry(View v) {
        reload();
    }

    public BaseSectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the resolved section and the flags across configuration
        // changes, which is why onCreate resolves the section only while it is still null.
        setRetainInstance(true);

        Bundle args = getArguments();
        // The section is resolved only when a slug argument exists and no section was set yet, for
        // example by setSection or by a retained instance; if the remote AppConfig is missing,
        // section stays null.
        if (args != null && section == null && args.containsKey("bundle_key_slug")) {
            RemoteConfig remoteConfig = RemoteConfig.getInstance(getContext());
            AppConfig appConfig = remoteConfig.get(AppConfig.class);

            if (appConfig != null) {
                String slug = args.getString("bundle_key_slug");
                section = resolveSection(appConfig, slug);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_default, container, false);
    }

    @Override
    public void onDestroy() {
        // This covers a receiver that is still registered when the fragment itself is destroyed.
        // Dropping the reference lets createConnectivityReceiver build a new one later.
        unregisterConnectivityReceiver();

        connectivityReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered on the current activity and the error binding belongs to this
        // view; both are released here. A new view requests content again and shows a new error.
        unregisterConnectivityReceiver();
        errorBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only sections that onStop marked while needsRefresh was set are considered, and the mark
        // is removed either way, so one resume consumes it.
        if (needsRefresh && SessionRegistry.isOptedOut(section.slug)) {
            SessionRegistry.removeOptOut(section.slug);
            if (SessionRegistry.isOptOutEmpty()) {
                needsRefresh = false;
            }

            // Time since onStop stored the timestamp. 600000 ms is ten minutes, so a return after
            // 11 minutes clears the list, shows the progress bar and refetches, while a return
            // after 5 minutes keeps the current content.
            long delta = System.currentTimeMillis() - AppPrefs.getBackgroundTimestamp(getContext());
            if (delta >= 600000L) {
                recyclerView.setAdapter(null);
                showLoading(true);
                requestContent(section.slug, NetworkChecker.isConnected(getContext()), true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Records which section was stopped and when, for the refetch check in onResume.
        if (needsRefresh) {
            SessionRegistry.addOptOutKey(section.slug);

            AppPrefs.setBackgroundTimestamp(getContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingBar = view.findViewById(R.id.section_loading);
        recyclerView = view.findViewById(R.id.section_recycler);
        refreshLayout = view.findViewById(R.id.section_swipeToRefresh);
        refreshLayout.setOnRefreshListener(this::reloadSection);

        showLoading(true);
        // Every new view requests content. The cache is allowed only while the slug is not yet a
        // session key, and a successful response adds it as one. So the first load in a session
        // may use the cache and later ones ask for fresh content, subject to the overrides in
        // requestContent.
        requestContent(section.slug, NetworkChecker.isConnected(getContext()), !SessionRegistry.isSessionKey(section.slug));

        // Sends the page tracking that setUserVisibleHint deferred because the section or context
        // was not ready at that point.
        if (pendingAnalytics) {
            Analytics.getInstance().trackPage(
                    getContext(), getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    getContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsHelper.toSectionInfo(section), null);

            NielsenTracker.getInstance(getActivity().getApplicationContext())
                    .trackAsset(section.slug, getString(com.sollario.readerui.R.string.app_name),
                            section.title);

            pendingAnalytics = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Tracks the page for analytics and NielsenTracker right away when the section and context
        // exist; otherwise the tracking is deferred to onViewCreated through pendingAnalytics.
        if (isVisibleToUser) {
            if (section != null && getContext() != null) {
                Analytics.getInstance().trackPage(
                        getContext(), getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        getContext().getString(R.string.analytics_page_name_prefix),
                        AnalyticsHelper.toSectionInfo(section), null);

                NielsenTracker.getInstance(getActivity().getApplicationContext()).trackAsset(
                        section.slug, getString(com.sollario.readerui.R.string.app_name),
                        section.title);
            } else {
                pendingAnalytics = true;
            }
        }
    }

    protected abstract Section resolveSection(AppConfig appConfig, String slug);

    /**
     * Builds the receiver at most once while the field is set; onDestroy sets the field to null,
     * so a later call builds a new one.
     */
    private void createConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reload once connectivity returns; disable pull-to-refresh while offline.
                    if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(true);
                        }
                        reload();
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(false);
                        }
                    }
                }

            };
        }
    }

    private void registerConnectivityReceiver() {
        Activity activity = getActivity();
        // Registration needs an attached activity and is skipped when already registered, so
        // repeated offline failures register only once.
        if (activity != null && !receiverRegistered) {
            createConnectivityReceiver();

            IntentFilter intentFilter = new IntentFilter();
            // CONNECTIVITY_ACTION broadcasts carry EXTRA_NO_CONNECTIVITY, which the receiver reads
            // to choose between reloading and disabling pull-to-refresh.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(connectivityReceiver, intentFilter);

            receiverRegistered = true;
        }
    }

    private void unregisterConnectivityReceiver() {
        Activity activity = getActivity();
        if (activity != null && receiverRegistered && connectivityReceiver != null) {
            // An IllegalArgumentException from unregisterReceiver is ignored and the flag is still
            // cleared, so no later call tries to unregister the same receiver again.
            try {
                activity.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
            }

            receiverRegistered = false;
        }
    }

    /**
     * Callers pass connectivity as refresh; loadSection receives its negation. SectionFragment
     * never allows the cache when refresh is false, and WatchListFragment always does.
     */
    protected void requestContent(String slug, boolean refresh, boolean allowCache) {
        // Captured for the callback, which reports the request duration in whole seconds by
        // integer division, for example 2750 ms as 2.
        final long startTime = System.currentTimeMillis();
        Callback<TcogResponse> contentCallback = new Callback<TcogResponse>() {
            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                long callTime = System.currentTimeMillis() - startTime;

                FirebaseCrashlytics.getInstance().setCustomKey("TCOG Request Success - Time", callTime / 1000);

                // Only a successful response marks the slug as a session key, which makes later
                // view creations stop allowing the cache for it. An error status goes to
                // onLoadFailed in the same way as a network failure.
                if (response.isSuccessful()) {
                    BaseSectionFragment.this.onLoadSucceeded(response);
                    SessionRegistry.addSessionKey(slug);
                } else {
                    BaseSectionFragment.this.onLoadFailed(new RuntimeException(response.errorBody().toString()));
                }
            }

            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                long callTime = System.currentTimeMillis() - startTime;

                FirebaseCrashlytics.getInstance().setCustomKey("TCOG Request Failure - Time", callTime / 1000);

                BaseSectionFragment.this.onLoadFailed(t);
            }
        };

        // Some section types override the cache flag when not refreshing.
        if (this instanceof SectionFragment) {
            if (!refresh) {
                allowCache = false;
            }
        } else if (this instanceof WatchListFragment && !refresh) {
            allowCache = true;
        }

        // loadSection receives the negated refresh flag, so an offline request passes true there
        // together with the adjusted allowCache. Online, and for any subclass other than the two
        // checked above, allowCache is the caller's value.
        ContentRepository.loadSection(
                getContext(), slug, getString(R.string.key_t_product),
                !refresh, allowCache, contentCallback);
    }

    /**
     * Stops the spinner, hides the progress bar and shows the error view; an override that does
     * not call super leaves these steps undone.
     */
    protected void onLoadFailed(Throwable t) {
        refreshLayout.setRefreshing(false);
        showLoading(false);
        showError();
    }

    /**
     * Stops the spinner and hides the error. Nothing here hides the progress bar that was shown
     * before the request.
     */
    protected void onLoadSucceeded(Response<TcogResponse> response) {
        refreshLayout.setRefreshing(false);
        hideError();
    }

    /**
     * Used by the retry button and the connectivity receiver. It hides the error, which also
     * unregisters the receiver, then refetches with the cache allowed and refresh taken from
     * current connectivity.
     */
    protected void reload() {
        hideError();
        showLoading(true);
        requestContent(section.slug, NetworkChecker.isConnected(getContext()), true);
    }

    /**
     * bringToFront keeps the progress bar drawn above its sibling views while it is shown.
     */
    protected void showLoading(boolean show) {
        loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            loadingBar.bringToFront();
        }
    }

    protected void setSection(Section section) {
        this.section = section;
    }

    protected void showError() {
        // Returns early once detached, since inflation and resource lookups need a context.
        if (getContext() == null) {
            return;
        }

        int title;
        int msg;

        // The error layout is inflated and attached to the fragment's root view once per view;
        // later failures only make it visible again.
        if (errorBinding == null) {
            errorBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(getContext()),
                    R.layout.section_error,
                    (ViewGroup) getView(),
                    true);

            errorBinding.setRetryListener(this::onErrorRetry);
        } else {
            errorBinding.getRoot().setVisibility(View.VISIBLE);
        }

        // Online, the general error is shown. Offline, the no-network text is shown and
        // connectivity listening starts, so the section reloads by itself when the network
        // returns.
        if (AppUtils.isNetworkAvailable(getContext())) {
            title = R.string.section_error_title_general;
            msg = R.string.section_error_msg_general;
        } else {
            title = R.string.section_error_title_no_network;
            msg = R.string.section_error_msg_no_network;

            registerConnectivityReceiver();
        }

        errorBinding.titleText.setText(title);
        errorBinding.messageText.setText(msg);
    }

    protected void hideError() {
        ViewDataBinding binding = errorBinding;
        if (binding != null) {
            binding.getRoot().setVisibility(View.GONE);
        }

        // Hiding the error also unregisters the receiver, so after a successful load or a retry no
        // reload fires on the next connectivity change.
        unregisterConnectivityReceiver();
    }
}
