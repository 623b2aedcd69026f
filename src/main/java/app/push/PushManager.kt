/*
 * Starts the Marketing Cloud push SDK and keeps its registration in step with locally stored
 * marketing tags and notification settings. initialize stores the Application and starts one of
 * two ways. If local tags exist or preferences changed, it starts with current keys at once.
 * Otherwise it starts with the older key set, copies the server tags into AppPrefs, then restarts
 * with current keys. Once ready, RegistrationCallback sets the contact key, reconciles tags,
 * applies topic subscriptions and records a migration version, and NotificationBuilder routes each
 * message to an article, a podcast or the splash screen.
 */
package app.push

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import app.analytics.AnalyticsHelper
import app.notifications.NotificationHelper
import app.notifications.NotificationOptions
import app.notifications.Request
import app.prefs.AppPrefs
import app.prefs.AppUtils
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.auth.AuthAPI
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.PodcastActivity
import com.sylavel.handset.SplashScreenActivity
import com.sylavel.handset.notification.LocalConfig
import com.sylavel.handset.notification.NotificationItem
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.InitializationStatus
import com.google.android.gms.common.GoogleApiAvailability
import com.dorvinor.newspaper.cairnspost.R
import androidx.core.content.ContextCompat

object PushManager {

    /**
     * These key fields are rewritten by loadKeys on every buildConfig call, so they hold only the
     * set used by the latest SDK start.
     */
    private var appId: String = ""
    private var accessToken: String = ""
    private var senderId: String = ""
    private var mcMid: String = ""
    /**
     * Set by initialize; every other entry point reads it, so calling any of them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Application

    private fun getAppContext(): Application {
        return appContext
    }

    fun startSdk() {
        startSdkWithTags()
    }

    /**
     * Loads keys first because the builder reads the fields just assigned; endpoint, MID source
     * and notification builder are shared by both key sets.
     */
    private fun buildConfig(useCurrentKeys: Boolean): MarketingCloudConfig {
        loadKeys(useCurrentKeys)
        return MarketingCloudConfig.builder()
            .setApplicationId(appId)
            .setAccessToken(accessToken)
            .setSenderId(senderId)
            .setAnalyticsEnabled(true)
            .setPiAnalyticsEnabled(false)
            .setInboxEnabled(true)
            .setMarketingCloudServerUrl(getString(R.string.exact_target_app_endpoint))
            .setMid(mcMid)
            .setGeofencingEnabled(false)
            .setNotificationCustomizationOptions(NotificationOptions.create(NotificationBuilder))
            .build(appContext)
    }

    private fun getString(id: Int): String {
        return appContext.getString(id)
    }

    private fun loadKeys(useCurrentKeys: Boolean) {
        // Development keys apply only to debug builds
        if ("release" == "debug") {
            appId = getString(if (useCurrentKeys) R.string.exact_target_app_id_dev else R.string.exact_target_app_id_dev_old)
            accessToken = getString(if (useCurrentKeys) R.string.exact_target_access_token_dev else R.string.exact_target_access_token_dev_old)
            senderId = getString(R.string.fcm_sender_id_dev)
        } else {
            appId = getString(if (useCurrentKeys) R.string.exact_target_app_id_prod else R.string.exact_target_app_id_prod_old)
            accessToken = getString(if (useCurrentKeys) R.string.exact_target_access_token_prod else R.string.exact_target_access_token_prod_old)
            senderId = getString(R.string.fcm_sender_id)
        }
        // The MID follows the same current-or-old choice as the app ID and token, independent of
        // the branch above.
        mcMid = getString(if (useCurrentKeys) R.string.mc_mid else R.string.mc_mid_old)
    }

    private fun startSdkWithTags() {
        MarketingCloudSdk.init(getAppContext(), buildConfig(true), SdkStatusListener)
    }

    /**
     * Older key set, paired with SdkFailureListener, which saves the server tags locally and then
     * restarts through startSdk.
     */
    private fun startSdkWithoutTags() {
        MarketingCloudSdk.init(getAppContext(), buildConfig(false), SdkFailureListener)
    }

    fun reportNotificationStates() {
        trackNotificationStates()
    }

    /**
     * Handles initialization with current keys; an unusable status is not retried here.
     */
    private object SdkStatusListener : MarketingCloudSdk.InitializationListener {
        override fun complete(status: InitializationStatus) {
            if (status.isUsable) {
                if (status.status() == InitializationStatus.Status.SUCCESS) {
                    // Read before the clear below; RegistrationCallback keeps its own copy, so
                    // clearing does not change this sync.
                    val forceSync = AppPrefs.isUserNotificationsPreferencesUpdated(appContext)
                    MarketingCloudSdk.requestSdk(RegistrationCallback(forceSync))
                    if (forceSync)
                        AppPrefs.clearUserNotificationsUpdated(appContext)

                } else if (status.status() ==
                    InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY) {
                    // With degraded functionality only a Play services location error is acted on,
                    // by posting Google's error notification, and no registration sync runs.
                    if (status.locationPlayServicesError()) {
                        //noinspection ConstantConditions
                        GoogleApiAvailability.getInstance().showErrorNotification(
                            appContext,
                            status.locationPlayServicesStatus()
                        )
                    }
                }
            }
        }

        private class RegistrationCallback(private val forceSync: Boolean) : MarketingCloudSdk.WhenReadyListener {
            override fun ready(solbeLixSdk: MarketingCloudSdk) {
                val ctx = getAppContext()

                // Geofence messaging is turned on only when the resource flag is set and fine
                // location is already granted; it is never turned off here.
                if (ctx.resources.getBoolean(R.bool.enable_geofenced_push_notifications)
                    && ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
                    solbeLixSdk.regionMessageManager.enableGeofenceMessaging()
                }

                val tagFunction = solbeLixSdk.registrationManager
                val currentTags = tagFunction.tags
                val localTags = AppPrefs.getMarketingTags(ctx)
                var notificationModified = false

                // A signed-in user's ID token becomes the contact key; otherwise a generated
                // unknown key is set only if none was stored before.
                val idToken = AuthAPI.getInstanceFor(ctx).getIdToken()
                if (idToken != null) {
                    tagFunction.edit().setContactKey(idToken).commit()
                } else if (!AppPrefs.isDeleteableContactKeySet(ctx)) {
                    val unknownUserContactKey = AppPrefs.createUnknownContactKey(ctx)
                    tagFunction.edit().setContactKey(unknownUserContactKey).commit()
                }

                // Tags are reconciled by count only, so equal counts leave both sides untouched
                // even if contents differ. Example: local {a,b,c} against server {a,b} sends only
                // c to the server.
                if (localTags.isEmpty()) {
                    // First launch / Update so initialize local tags
                    AppPrefs.setMarketingTags(ctx, currentTags)
                    notificationModified = true
                } else if (localTags.size > currentTags.size) {
                    // Modified Locally so update Push
                    localTags.removeAll(currentTags)
                    tagFunction.edit().addTags(localTags).commit()
                } else if (localTags.size < currentTags.size) {
                    // Modified Push Server so update Locally
                    localTags.addAll(currentTags)
                    AppPrefs.setMarketingTags(ctx, localTags)
                }

                val notifications = LocalConfig.getNotificationItems(ctx)
                val localNotificationVersion = AppPrefs.getNotificationMigrationVersion(ctx)
                var latestNotificationVersion = 0

                // Example: stored version 2, items at versions 1, 3 and 3, no forced sync. Only
                // the two version-3 topics are reapplied, latest becomes 3, the migration dialog
                // is flagged and 3 is saved.
                for ((_, tag, _, migrationVersion, hide) in notifications) {

                    if (forceSync || notificationModified || migrationVersion > localNotificationVersion) {
                        // Subscribes when the item is not hidden and unsubscribes when it is
                        // hidden.
                        AppUtils.setTopicSubscribed(tagFunction, tag, !hide)
                    }

                    if (migrationVersion > latestNotificationVersion) {
                        latestNotificationVersion = migrationVersion
                    }
                }

                // A forced or first-time sync reports every state to analytics instead of flagging
                // the migration dialog.
                if (forceSync || notificationModified) {
                    reportNotificationStates()
                } else if (latestNotificationVersion > localNotificationVersion) {
                    AppPrefs.setNotificationMigrationDialogNeeded(getAppContext(), true)
                }
                // Update notification settings version
                AppPrefs.setNotificationMigrationVersion(getAppContext(), latestNotificationVersion)
            }
        }
    }

    /**
     * Handles the older-key start. Success copies the server tags and restarts. Any other usable
     * status except degraded, and any unusable status, restarts at once with current keys.
     */
    private object SdkFailureListener : MarketingCloudSdk.InitializationListener {
        override fun complete(status: InitializationStatus) {
            if (status.isUsable) {
                if (status.status() == InitializationStatus.Status.SUCCESS) {
                    MarketingCloudSdk.requestSdk(TagSyncCallback)
                } else if (status.status() ==
                    InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY) {
                    if (status.locationPlayServicesError()) {
                        //noinspection ConstantConditions
                        GoogleApiAvailability.getInstance().showErrorNotification(
                            appContext,
                            status.locationPlayServicesStatus()
                        )
                    }
                } else {
                    startSdk()
                }
            } else {
                startSdk()
            }
        }

        private object TagSyncCallback : MarketingCloudSdk.WhenReadyListener {
            /**
             * Server tags are saved before startSdk, so the restart reconciles against the
             * server's own tag list.
             */
            override fun ready(solbeLixSdk: MarketingCloudSdk) {
                val tagFunction = solbeLixSdk.registrationManager
                val tags = tagFunction.tags
                AppPrefs.setMarketingTags(getAppContext(), tags)
                startSdk()
            }
        }
    }


    /**
     * Sends one analytics event carrying the enabled topics and a fixed default flag.
     */
    private fun trackNotificationStates() {
        val ctx = getAppContext()
        val tracktParams = mapOf(
            "setting.notification.states" to buildNotificationStates(LocalConfig.getNotificationItems(ctx)),
            "setting.notification.default" to true
        )
        Analytics.getInstance().trackEvent(
            ctx,
            getString(R.string.analytics_brand_name),
            getString(R.string.analytics_site_name),
            AnalyticsHelper.AnalyticsEvent.NOTIFICATION.value,
            null,
            null,
            tracktParams
        )
    }

    /**
     * Builds key=on pairs for visible items, dropping the h3o_ prefix and the trailing separator.
     * Example: visible h3o_news and weather with hidden h3o_sport gives news=on|weather=on; no
     * visible items gives an empty string.
     */
    private fun buildNotificationStates(notifications: List<NotificationItem>): String {
        val show = StringBuilder()
        for (item in notifications)
            if (!item.hide)
                show.append(item.key.replace("h3o_", "")).append("=on|")
        if (show.isNotEmpty())
            show.deleteCharAt(show.length - 1)
        return show.toString()
    }


    /**
     * Must run before anything else here; stored tags or a pending preference change skip the
     * older-key pass.
     */
    fun initialize(context: Application) {
        this.appContext = context

        if (AppPrefs.isUserNotificationsPreferencesUpdated(context) ||
            AppPrefs.getMarketingTags(context).isNotEmpty()
        ) {
            startSdkWithTags()
        } else {
            startSdkWithoutTags()
        }
    }


    private object NotificationBuilder : NotificationHelper.BuilderProvider {

        override fun buildNotification(context: Context, notificationMessage: Request): NotificationCompat.Builder {

            val notificationIntent: Intent
            val map = notificationMessage.customKeys()

            // Keys are checked in a fixed order, so a message with both capiID and podcasts opens
            // the article, and podcasts beats podcast_rss. With none of them, the splash screen
            // opens.
            if (map.containsKey("capiID")) {
                notificationIntent =
                    Intent(getAppContext(), DeepLinkedArticleActivity::class.java)
                notificationIntent.putExtra(
                    "capi_article_id",
                    map["capiID"]
                )
            } else if (map.containsKey("podcasts")) {
                notificationIntent =
                    Intent(getAppContext(), PodcastActivity::class.java)
                notificationIntent.putExtra(
                    "link_slug",
                    map["podcasts"]
                )
            } else if (map.containsKey("podcast_rss")) {
                notificationIntent =
                    Intent(getAppContext(), PodcastActivity::class.java)
                notificationIntent.putExtra(
                    "link_slug",
                    map["podcast_rss"]
                )
            } else {
                notificationIntent =
                    Intent(getAppContext(), SplashScreenActivity::class.java)
            }

            // The message's request code keeps separate notifications on separate PendingIntents;
            // UPDATE_CURRENT refreshes the extras of a matching one, and ONE_SHOT lets it fire
            // once.
            val pendingIntent = PendingIntent.getActivity(
                getAppContext(), notificationMessage.requestCode(), notificationIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val builder = NotificationHelper.createBuilder(
                context,
                notificationMessage,
                NotificationHelper.defaultChannel(context),
                R.drawable.status_bar_icon
            )
            builder.setContentIntent(
                NotificationHelper.contentIntent(context, pendingIntent, notificationMessage, true)
            )
            // Tints the notification with the app's primary theme colour.
            builder.setColor(ContextCompat.getColor(getAppContext(), R.color.theme_color_primary))

            return builder
        }
    }
}
