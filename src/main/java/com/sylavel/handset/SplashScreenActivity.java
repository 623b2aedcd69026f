/*
 * Shows the splash layout while several start-up tasks run, and opens the next screen only after
 * they have all finished. Each task takes a slot in the shared pendingCount before it starts and
 * gives it back through proceedToNextStep. The tasks are the delayed logo animation, a one-second
 * minimum display, the remote app config fetch, the section config download, and the
 * authentication check that starts once app config handling allows it. The counter reaching zero
 * is what triggers the launch of onboarding, a deep-linked article or the main screen. Update and
 * error dialogs keep their slot until the user answers, so the launch waits for them.
 */
package com.sylavel.handset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.auth0.android.Auth0Exception;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigCallback;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.SectionConfig;
import com.sylavel.handset.config.UpdateConfig;
import com.sylavel.handset.notification.LocalConfig;
import com.dorvinor.newspaper.cairnspost.R;

import analytics.Analytics;
import androidx.databinding.ViewDataBinding;
import app.content.ContentRepository;
import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import app.prefs.NielsenTracker;
import app.push.StatusBarActivity;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.auth0.android.result.Credentials;
import kotlin.Unit;
import session.SessionHelper;

public class SplashScreenActivity extends StatusBarActivity
    implements ConfigCallback<AppConfig> {
  /**
   * Number of start-up tasks still running. It is incremented before each task starts and
   * decremented mostly through proceedToNextStep, so it reaches zero only after every started task
   * has reported back.
   */
  private AtomicInteger pendingCount = new AtomicInteger();
  /**
   * Set in onSuccess and may be null. proceedToNextStep joins it with sectionConfig.
   */
  private AppConfig config;
  /**
   * Deep-link URI from the launching intent. It is forwarded to whichever screen opens next, but
   * it selects the article screen only when its text contains the app_action_article string.
   */
  private Uri intentData;
  /**
   * A non-null article id both skips onboarding and routes the launch to
   * DeepLinkedArticleActivity.
   */
  private String articleId;

  private boolean fromExternal = false;
  /**
   * Parsed from the downloaded section config, or loaded from preferences when the download or the
   * parse gives nothing.
   */
  private SectionConfig sectionConfig;

  /**
   * Takes one of three paths, each normally ending in one proceedToNextStep that releases the slot
   * taken by startAuthCheck. It refreshes a stale token when the network is up, fetches a missing
   * ID token, or reports the current sign-in state at once.
   */
  private void authenticate() {
    final AuthAPI authAPI = AuthAPI.getInstanceFor(getApplicationContext());

    // The grace period is 4 * 3600 * 1000 = 14,400,000 ms added to the expiry time. With no
    // network the refresh is skipped and one of the later branches runs instead.
    if (authAPI.hasAccessToken() && (authAPI.isExpired()
            || authAPI.getExpiresAt() + (4 * 3600 * 1000) < System.currentTimeMillis()) // 4 Hours
            && AppUtils.isNetworkAvailable(getApplicationContext())) {
        authAPI.reAuthenticateAsync(SplashScreenActivity.this,
                (authResult, e) -> onAuthResult(authAPI, authResult, e));

    } else if (authAPI.hasAccessToken() && !authAPI.hasIdToken()) {
      // Signed in without an ID token: fetch it before continuing.
      authAPI.fetchSolbeLixContactKeyAsync(getApplicationContext(), (token) ->
              onAuthRefresh(authAPI, token));

    } else {
      AppUtils.postUserStatusEvent(authAPI.hasAccessToken());
      proceedToNextStep();
    }
  }

  private int releasePendingTask() {
    return pendingCount.decrementAndGet();
  }

  private int acquirePendingTask() {
    return pendingCount.incrementAndGet();
  }

  /**
   * Runs only when the pending count reaches zero. It picks the next activity, updates the
   * launch-related preferences, forwards the deep-link data and closes the splash.
   */
  private void launchNextScreen() {
    // A dialog handler may already have called finish, in which case nothing is launched.
    if (isFinishing()) {
      return;
    }

    final Class nextCls;

    final int launchCount = AppPrefs.getAppLaunchCounter(this);
    // Onboarding is due when it has never been shown and the counter is -1, -2 or a multiple of
    // the onboarding page count. A counter of 0 qualifies because 0 % n is 0.
    final boolean showOnboarding = !AppPrefs.isOnboardingShown(this)
            && (launchCount == -1 || launchCount == -2 || launchCount % OnboardingActivity.pageCount == 0);

    // Onboarding is also skipped while the notification migration dialog is pending, when the app
    // was opened from outside, or when an article id was passed.
    if (!AppPrefs.isNotificationMigrationDialogNeeded(this) && showOnboarding && !fromExternal && articleId == null) {
      nextCls = OnboardingActivity.class;
      AppPrefs.setMyNewsCardCount(getApplicationContext(), 2);
      // A counter of -2 is left alone and any other value becomes -1. onCreate increments only
      // counts above -1, so from here on the counter stays fixed.
      if (launchCount != -2) {
        AppPrefs.setAppLaunchCounter(getApplicationContext(), -1);
      }
    } else {
      if ((intentData != null && intentData.toString().contains(getString(R.string.app_action_article)))
              || articleId != null) {
        nextCls = DeepLinkedArticleActivity.class;
      } else {
        nextCls = MainActivity.class;
      }
      AppPrefs.decrementMyNewsCardCount(getApplicationContext());
    }

    final Intent next = new Intent(getApplicationContext(), nextCls);
    // Extras are added only when there is deep-link data or an article id, so a plain launch gets
    // a bare intent.
    if (intentData != null || articleId != null) {
      next.setData(intentData);
      next.putExtra("from_external", fromExternal);
      next.putExtra("capi_article_id", articleId);
    }

    startActivity(next);
    finish();
  }

  /**
   * Takes a slot that the success path releases. On error the slot is released only by the
   * cached-config branch or by the retry button.
   */
  private void fetchAppConfig() {
    acquirePendingTask();
    final RemoteConfig remoteConfig = RemoteConfig.getInstance(getApplicationContext());
    remoteConfig.init(getApplicationContext(), false, "4.1.0");
    remoteConfig.fetch(AppConfig.class, this);
  }

  private void fetchSectionConfig() {

    acquirePendingTask();

    // The URL fills the url_section_config template with three parts: the environment prefix
    // picked by the stored env mode as an array index, the section segment constant and the file
    // name.
    ContentRepository.loadStringContent(getApplicationContext(),
                String.format(getString(R.string.url_section_config),
                        getResources().getStringArray(R.array.tcog_config_url_prefix)[AppPrefs.getEnvMode(getApplicationContext())],
                        com.sylavel.handset.utils.UrlConstants.SECTION_CONFIG_SEGMENT,
                        getString(R.string.section_config_file_name)),
        new Callback<String>() {

          private void onConfigReceived(final String content) {

            // A null sectionConfig here means the download failed or parsed to nothing, so the
            // last saved copy is used. Otherwise the fresh body is stored for later launches.
            if(sectionConfig==null){
              sectionConfig = AppPrefs.getSectionConfig(getApplicationContext());
            }else{
              AppPrefs.saveSectionConfig(getApplicationContext(), content);
            }
            proceedToNextStep();
          }

          @Override
          public void onResponse(Call<String> call, Response<String> response) {
            try {
              // A parse error is passed to onFailure. sectionConfig then keeps its previous value
              // and the code falls back to preferences.
              sectionConfig  = new com.google.gson.Gson().fromJson(response.body(), SectionConfig.class);
              onConfigReceived(response.body());
            } catch (Exception e) {
              onFailure(call, e);
            }

          }

          @Override
          public void onFailure(Call<String> call, Throwable t) {
            // The slot is released even on failure, so a failed section download never blocks the
            // launch.
            onConfigReceived(null);
            t.printStackTrace();
          }
        });


  }

  /**
   * Handles the result of the token refresh. On a failure with an exception it clears the
   * credentials and counts the failure. Once the stored count reaches 12 it also clears the
   * credentials cache, resets the count and logs an extra failure.
   */
  private Unit onAuthResult(AuthAPI authAPI, Credentials authResult, Auth0Exception e) {
    boolean success = authResult != null;
    if (!success){
        if(e!=null) {
          // Refresh failed: clear credentials.
          authAPI.clearCredentials();
          final int failCount = AppPrefs.incrementReauthFailCount(getApplicationContext());
          if(failCount>=12){
            authAPI.clearCredentialsCache();
            AppPrefs.clearReauthFailCount(getApplicationContext());
            AppUtils.logAuth0Failure(new Auth0Exception("Twelve Authentication Failures.", null));
          }

          //Log error.
          AppUtils.logAuth0Failure(e);
          e.printStackTrace();
        }

      // When checkPlayServices returns false, this method returns without releasing its slot, so
      // no next screen is launched; the callback passed in finishes the activity.
      if(!AppUtils.checkPlayServices(this,this::closeOnDialog)){
        return Unit.INSTANCE;
      }
    }

    // A refresh that fails without an exception also reaches this line with success false, so the
    // user is reported as signed out and start-up continues.
    AppUtils.postUserStatusEvent(success);
    proceedToNextStep();

    return Unit.INSTANCE;
  }

  private void closeOnDialog(final DialogInterface dialog) {
    finish();
  }

  /**
   * Completes the ID-token branch of authenticate by reporting whether an access token exists and
   * releasing the auth slot.
   */
  private Unit onAuthRefresh(AuthAPI authAPI, String token) {

    AppUtils.postUserStatusEvent(authAPI.hasAccessToken());

    proceedToNextStep();
    return Unit.INSTANCE;
  }

  private void animateLogo() {
    animateLogoTransition(findViewById(R.id.splashscreen_image_logo),
            findViewById(R.id.logo));
  }

  /**
   * Releases the failed fetch's slot before fetchAppConfig takes a new one, so the count stays
   * balanced across any number of retries.
   */
  private void onRetryClicked(final DialogInterface dialogInterface, final int i) {
    releasePendingTask();
    fetchAppConfig();
  }

  private void onErrorDialogCancel(final DialogInterface dialog) {
    finish();
  }

  /**
   * Opens the store listing for this package. The splash then closes with its slots still taken,
   * so no next screen is launched.
   */
  private void openStoreForUpdate(final DialogInterface dialogInterface, final int i) {
    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
    // Close the splash screen once the store page is opened
    finish();
  }

  private void onForceUpdateDismissed(final DialogInterface dialog) {
    finish();
  }

  /**
   * Declining an optional update starts the auth check and releases the config slot, the same as
   * onSuccess does when no update is needed.
   */
  private void onUpdateLater(final DialogInterface dialogInterface, final int i) {
    startAuthCheck();
    proceedToNextStep();
  }

  /**
   * Cancelling an optional update dialog continues start-up in the same way as the later button
   * does.
   */
  private void onOptionalUpdateDismissed(final DialogInterface dialog) {
    startAuthCheck();
    proceedToNextStep();
  }

  private void startAuthCheck() {
    acquirePendingTask();
    authenticate();
  }

  /**
   * Releases one slot. Only the call that brings the count to zero goes on to launch.
   */
  private void proceedToNextStep() {
    if (releasePendingTask() == 0) {

      //Bind section config with app config
      if (config != null && sectionConfig!=null && !RemoteConfig.getInstance(getApplicationContext()).isLoaded()) {
        config.setSectionConfig(sectionConfig);
        RemoteConfig.getInstance(getApplicationContext()).setConfig(config);
      }
      launchNextScreen();
    }
  }

  /**
   * The slot taken here is released by the animation listener or the start fallback in
   * animateLogoTransition. The views' bounds are read 50 ms after the call rather than at once.
   */
  private void animateLogoDelayed() {
    // Short delay before starting the logo animation
    acquirePendingTask();
    new Handler().postDelayed(() -> animateLogo(),
            50L);
  }

  private void showUnexpectedError(int msgId) {
    showErrorDialog(0, msgId);
  }

  private void showErrorDialog(int titleId, int msgId) {
    if (isFinishing()) {
      return;
    }

    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
            .setMessage(msgId)
            .setPositiveButton(R.string.dialog_button_try_again,
                    (dialog, which) -> onRetryClicked(dialog, which))
            .setOnCancelListener(
                    this::onErrorDialogCancel);
    if (titleId != 0) {
      alertDialog.setTitle(titleId);
    }
    Dialog dialog = alertDialog.create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  private void showUpdateDialog(final UpdateConfig config) {
    if (isFinishing()) {
      return;
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(config.title);
    builder.setMessage(config.description);
    builder.setPositiveButton(R.string.dialog_button_update,
            (dialog, which) -> openStoreForUpdate(dialog, which));
    if (config.isForce) {
      builder.setOnCancelListener(
              this::onForceUpdateDismissed);
    } else {
      builder.setNegativeButton(R.string.dialog_button_cancel,
              (dialog, which) -> onUpdateLater(dialog, which));
      builder.setOnCancelListener(
              this::onOptionalUpdateDismissed);
    }

    Dialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * Holds a slot for one second, so the splash stays up at least that long even when every other
   * task finishes sooner.
   */
  private void scheduleProceed() {
    acquirePendingTask();
    new Handler().postDelayed(() -> {
      proceedToNextStep();
    }, 1000L);
  }

  // Scales the logo up from the splash image bounds to its final size.
  private void animateLogoTransition(View fromView, View toView) {
    final Rect startBounds = new Rect();
    final Rect finalBounds = new Rect();
    final Point globalOffset = new Point();

    fromView.getGlobalVisibleRect(startBounds);
    toView.getGlobalVisibleRect(finalBounds, globalOffset);
    // Both rectangles are shifted by toView's global offset so they share the same coordinate
    // space.
    startBounds.offset(-globalOffset.x, -globalOffset.y);
    finalBounds.offset(-globalOffset.x, -globalOffset.y);

    final float startScale;
    // Fits the start box to the final aspect ratio. If the final box is relatively wider, the
    // scale comes from the heights and the start box widens evenly on both sides; otherwise it
    // comes from the widths and the box grows taller. Example: start 50x50 and final 200x100 give
    // ratio 2 > 1, startScale 0.5, startWidth 100 and deltaWidth 25.
    if ((float) finalBounds.width() / finalBounds.height()
            > (float) startBounds.width() / startBounds.height()) {
      startScale = (float) startBounds.height() / finalBounds.height();
      float startWidth = startScale * finalBounds.width();
      float deltaWidth = (startWidth - startBounds.width()) / 2;
      startBounds.left -= deltaWidth;
      startBounds.right += deltaWidth;
    } else {
      startScale = (float) startBounds.width() / finalBounds.width();
      float startHeight = startScale * finalBounds.height();
      float deltaHeight = (startHeight - startBounds.height()) / 2;
      startBounds.top -= deltaHeight;
      startBounds.bottom += deltaHeight;
    }

    // The splash image is hidden at once, and over one second the logo grows about its pivot from
    // startScale to full size.
    fromView.setAlpha(0f);

    toView.setVisibility(View.VISIBLE);

    final AnimatorSet set = new AnimatorSet();
    set.play(
            ObjectAnimator.ofFloat(toView, View.SCALE_X, startScale, 1f)).with(
            ObjectAnimator.ofFloat(toView, View.SCALE_Y, startScale, 1f));
    set.setDuration(1000);
    set.setInterpolator(new DecelerateInterpolator());
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        proceedToNextStep();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        proceedToNextStep();
      }
    });
    // If starting the animation throws, the slot from animateLogoDelayed is released here instead
    // of by the listener.
    try {
      set.start();
    } catch (Exception e) {
      proceedToNextStep();
    }
  }

  @Override
  public void onError(Exception e) {
    final RemoteConfig remoteConfig = RemoteConfig.getInstance(getApplicationContext());
    if (remoteConfig.get(AppConfig.class) == null) {
      if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
        showErrorDialog(R.string.dialog_title_no_connection,
                R.string.dialog_msg_config_error_no_connection);
      } else {
        showUnexpectedError(R.string.dialog_msg_unexpected);
      }
    } else {
      startAuthCheck();
      proceedToNextStep();
    }
  }

  @Override
  public void onSuccess(AppConfig appConfig) {
    config = appConfig;

    if (appConfig == null) {
      onError(new NullPointerException());
      return;
    } else if (appConfig.newsSdk == null) {
      final RemoteConfig remoteConfig = RemoteConfig.getInstance(getApplicationContext());
      remoteConfig.reset();

      onError(new NullPointerException());
      return;
    } else if (appConfig.needUpdate(179)) {
      showUpdateDialog(appConfig.newsSdk.update);
      return;
    }

    // The auth slot is taken before the config slot is released, so the count cannot touch zero in
    // between.
    startAuthCheck();
    proceedToNextStep();
  }


  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result for request code 10 closes the splash.
    if (requestCode == 10) {
      SplashScreenActivity.this.finish();
    }
  }


  /**
   * Starts every start-up task and then reads the launch extras. Reading them afterwards still
   * works, because launchNextScreen cannot run until the one-second slot from scheduleProceed is
   * released.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    setHideStatusBar(true);

    super.onCreate(savedInstanceState);

    final ViewDataBinding binding =
        DataBindingUtil.setContentView(this, R.layout.activity_splash);
    animateLogoDelayed();

    // Keeps the splash screen up for at least one second
    scheduleProceed();

    fetchAppConfig();

    fetchSectionConfig();

    // Use the selected environment for authentication.
    final AuthAPI authAPI = AuthAPI.getInstance();
    authAPI.switchEnvironment(AppPrefs.getEnvMode(getApplicationContext()));
    SessionHelper.instance.setErrorHandler(AppUtils::logBlaizeError);
    final int launchCount=AppPrefs.getAppLaunchCounter(getApplicationContext());

    // Increment the launch counter only when no onboarding or notification migration is pending.
    boolean okToIncrement = (launchCount > -1 && !AppPrefs.isOnboardingShown(this));

    final boolean needsMigration = LocalConfig.notificationNeedsMigration(
            this, AppPrefs.getNotificationMigrationVersion(this));

    final boolean showMigrationDialog = AppPrefs.isNotificationMigrationDialogNeeded(this);

    // Counters of -1 and -2 are never incremented, and neither is any counter once onboarding has
    // been shown.
    if (okToIncrement && !needsMigration && !showMigrationDialog) {
        AppPrefs.incrementAppLaunchCounter(this);
    }

    intentData = getIntent().getData();

    fromExternal = getIntent().getBooleanExtra("from_external", false);

    articleId = getIntent().getStringExtra("capi_article_id");

    // Initialise nielsen tracking
    NielsenTracker.getInstance(getApplicationContext()).initialize(getString(R.string.appid), getString(com.sollario.readerui.R.string.app_name), AppUtils.getAppVersionName(this));

    //Set base url for Analytics.
    Analytics.setBaseUrl(AppUtils.getBaseUrl(getApplicationContext()));
  }

}
