/*
 * Hosts the podcast section: a navigation graph in podcast_nav_host_fragment, a toolbar titled per
 * destination, and a bottom-sheet mini player driven by a PodcastServiceConnector. As
 * PodcastIndexParent it receives channel and category picks from its screens and performs the
 * navigation itself. It opens a channel only when loggedIn is true, a flag that onResume refreshes
 * from AuthAPI's refresh token; otherwise it shows a roadblock. Between onCreate and onDestroy it
 * stays registered on EventBus to forward chosen analytics events, and connectivity changes show
 * or dismiss a no-connection MessageBar.
 */
package com.sylavel.handset

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import channel.ChannelDirections
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.auth.AuthAPI
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.ui.fragment.EpisodeFragment
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.view.MiniPlayerView
import com.dorvinor.newspaper.cairnspost.R
import app.push.ConnectivityListener
import app.push.StatusBarActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import podcastindex.PodcastIndexDirections
import navigation.PodcastIndexParent
import podcast.ChannelRepository
import app.podcast.util.ChannelTracker
import app.podcast.viewmodel.EpisodeViewModel
import ui.widgets.MessageBar

class PodcastActivity : StatusBarActivity(), PodcastIndexParent, ConnectivityListener {

    /**
     * Activity-scoped; onChannelSelected writes the selected channel's jsonCategory into its
     * previousEpisodeId.
     */
    private lateinit var activityViewModel: EpisodeViewModel
    private lateinit var tracker: Analytics
    /**
     * Created once by setupMiniPlayer, where the null check keeps it from being bound twice;
     * onDestroy removes it as a lifecycle observer.
     */
    private var serviceConnector: PodcastServiceConnector? = null
    /**
     * Non-null only while a no-connection bar is current; reconnecting clears it so the next
     * outage builds a fresh one.
     */
    private var snackbar: MessageBar? = null
    /**
     * Last channel picked, kept so openRoadblock can post it.
     */
    private var channelInfo: ChannelInfo? = null
    /**
     * Defaults to true until onResume reads the refresh token state.
     */
    private var loggedIn = true

    /**
     * Runs on every change to this activity's fragment back stack: while entries remain it calls
     * onBackPressed, and once the stack is empty it finishes and starts MainActivity.
     */
    private fun setupBackStackListener() {
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val fragmentManager = supportFragmentManager
                if (fragmentManager.backStackEntryCount > 0) {
                    onBackPressed()
                } else {
                    finish()
                    val intent = Intent(this@PodcastActivity, MainActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    private fun setupMiniPlayer() {
        // BottomSheetBehavior.from throws unless the mini player view carries a
        // BottomSheetBehavior in its CoordinatorLayout params.
        val playerSheetBehavior = BottomSheetBehavior.from(findViewById<MiniPlayerView>(R.id.activity_podcast_mini_player_view))

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment)
        // Null when the nav host has no view yet, in which case the padding updates below are
        // skipped.
        val navHostView = navHostFragment?.view

        playerSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Bottom padding keeps content clear of the player: expanded uses
                // mini_player_height, hidden uses 0, and other states return null to leave padding
                // alone. For example, a 64dp height at density 2.0 gives 128.0f, applied as 128
                // px.
                val padding = when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        resources.getDimension(R.dimen.mini_player_height).toInt()
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        0
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // A drag is pushed straight back to expanded, so the user cannot pull the
                        // sheet away by hand.
                        playerSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        null
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                        null
                    }
                    else -> {
                        null
                    }
                }
                padding?.let {
                    // Only the bottom edge changes; the current left, top and right padding are
                    // passed back unchanged.
                    navHostView?.setPadding(
                        navHostView.paddingLeft,
                        navHostView.paddingTop,
                        navHostView.paddingRight,
                        padding
                    )
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Do nothing
            }
        })

        // The connector and the mini player are bound to each other and to the sheet behavior, and
        // the connector then follows this activity's lifecycle events.
        if (serviceConnector == null) {
            serviceConnector = PodcastServiceConnector(this, findViewById(R.id.activity_podcast_mini_player_view))
            playerSheetBehavior?.let {
                findViewById<MiniPlayerView>(R.id.activity_podcast_mini_player_view)?.bind(serviceConnector!!, it)
            }
            lifecycle.addObserver(serviceConnector!!)
        }
    }

    private fun openRoadblock() {
        // Starts RoadblockActivity with type 6 and the podcast title, then posts the channel as
        // sticky, so EventBus delivers it even to a subscriber that registers afterwards.
        val roadblock = Intent(applicationContext, RoadblockActivity::class.java)
        roadblock.putExtra("extra_roadblock_type", 6)
        // RoadblockActivity reads the title as text.
        roadblock.putExtra("extra_actionbar_title", getString(R.string.podcast))
        startActivity(roadblock)
        channelInfo?.let { EventBus.getDefault().postSticky(it) }
    }

    private fun trackPageView(pageName: String?, keyValueData: Map<String, String>?) {
        applicationContext?.let {
            tracker.trackState(
                it,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                pageName,
                keyValueData
            )
        }
    }

    override fun onChannelSelected(channelInfo: ChannelInfo) {
        this.channelInfo = channelInfo
        if (loggedIn) {
            // previousEpisodeId is overwritten only when jsonCategory is non-null; after that, the
            // channel screen opens by showId.
            channelInfo.jsonCategory?.let { activityViewModel.previousEpisodeId = it }
            val action = ChannelDirections.actionToChannel(channelInfo.showId)
            Navigation.findNavController(this, R.id.podcast_nav_host_fragment).navigate(action)
        } else {
            openRoadblock()
        }
    }

    override fun onChannelSaveChanged(channelInfo: ChannelInfo, isSaved: Boolean) {
        // A fresh ChannelRepository persists each change; only saving, not removal, is tracked as
        // audio.save.
        ChannelRepository(applicationContext).setChannelFavourite(channelInfo, isSaved)
        if (isSaved) {
            ChannelTracker.trackEvent(
                "audio.save",
                channelInfo
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast)
        activityViewModel = ViewModelProviders.of(this).get(EpisodeViewModel::class.java)

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title = getString(R.string.podcast)
        EventBus.getDefault().register(this)
        tracker = Analytics.getInstance()

        // A missing or empty slug becomes an empty string, so the start arguments always hold a
        // string.
        var slug = intent.getStringExtra("link_slug")
        if (slug.isNullOrEmpty()) {
            slug = ""
        }

        val bundle = Bundle()
        bundle.putString("directory", getString(R.string.podcast_directory))
        bundle.putString("link_slug", slug)

        val navController = Navigation.findNavController(this, R.id.podcast_nav_host_fragment)
        // Reapplies the same graph with start arguments, so its start destination receives
        // directory and link_slug.
        navController.setGraph(navController.graph, bundle)
        // Started for one episode (a downloaded episode, the player's info, the notification), it shows that episode.
        if (savedInstanceState == null && intent.hasExtra(EpisodeFragment.KEY_BUNDLE_EPISODE_ID)) navController.navigate(R.id.action_to_episode)

        // With no top-level destinations listed, Up shows on every screen; when the NavController
        // cannot go up, as at the start destination, the fallback runs onBackPressed.
        val appBarConfiguration = AppBarConfiguration.Builder()
                .setFallbackOnNavigateUpListener(object : AppBarConfiguration.OnNavigateUpListener {
                    override fun onNavigateUp(): Boolean {
                        onBackPressed()
                        return true
                    }
                })
                .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                .setupWithNavController(navController, appBarConfiguration)
        // This replaces the listener that setupWithNavController installed, so the toolbar's Up
        // button always runs onBackPressed.
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener { onBackPressed() }

        // Browse screens take their title from the category argument, channel and episode screens
        // get a blank title, and every other destination shows the podcast name.
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                when (destination.id) {
                    R.id.podcastIndexFragment -> {
                        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title = getString(R.string.podcast)
                    }
                    R.id.podcastBrowseFragment -> {
                        val category = arguments?.get("category")?.toString()
                        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title = category
                    }
                    R.id.channelFragment -> {
                        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title = ""
                    }
                    R.id.episodeFragment -> {
                        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title = ""
                    }
                    else -> {
                        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title = getString(R.string.podcast)
                    }
                }
            }
        })
        // Both run last, because setupMiniPlayer needs the nav host's view from the inflated
        // layout.
        setupMiniPlayer()
        setupBackStackListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        serviceConnector?.let { lifecycle.removeObserver(it) }
    }

    override fun onResume() {
        super.onResume()
        val authToken = AuthAPI.getInstanceFor(this@PodcastActivity)
        // Rechecked on every resume, so a change in login state while away takes effect on the
        // next channel pick.
        loggedIn = authToken.hasRefreshToken()
    }

    override fun onCategorySelected(category: Category) {
        val title = category.title
        val action = PodcastIndexDirections.actionToPodcastIndex(title,
                category.slug, getString(R.string.podcast_directory))

        Navigation.findNavController(this@PodcastActivity, R.id.podcast_nav_host_fragment)
                .navigate(action)
    }

    /**
     * Priority 1 puts this ahead of default-priority subscribers in the same thread mode. Page
     * views are always tracked, actions pass only for the three listed names, and all other events
     * are dropped.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun trackAnalytics(event: PodcastAnalyticsEvent) {
        if (event.type == AnalyticsEventType.PAGE_VIEW) {
            trackPageView(event.pageName, event.keyValueData)
        } else if (event.type == AnalyticsEventType.EVENT &&
                (event.pageName == "audio.save" ||
                        event.pageName == "audio_breach_more" ||
                        event.pageName == "audio_breach_login")) {
            tracker.trackAction(
                    this@PodcastActivity,
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name),
                    event.pageName,
                    null,
                    null,
                    event.keyValueData)
        }
    }

    override fun onConnectivityChanged(isConnected: Boolean) {
        // When the device is back online, the bar is dismissed with animation and the field is
        // cleared.
        if (isConnected) {
            snackbar?.setAnimated(true)?.dismiss()
            snackbar = null
        } else {
            // Offline, the bar is built once, on the nav host fragment's view with a duration of
            // -1L, and its close action calls withAnimation on it.
            if (snackbar == null) {
                val fragment = supportFragmentManager.findFragmentById(R.id.podcast_nav_host_fragment)
                snackbar = MessageBar.make(fragment?.view, R.string.dialog_msg_no_connection, -1L)
                        .setActionResource(R.string.dialog_button_close) {
                            snackbar?.withAnimation()
                        }
            }
            // The bar is shown only if it is not already visible and its close action was not
            // taken, so repeated offline callbacks neither re-show it nor reopen a closed bar.
            snackbar?.let { if (!it.isShown && !it.isActionTaken) it.setAnimated(true)?.show() }
        }
    }
}
