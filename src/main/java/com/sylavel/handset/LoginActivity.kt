package com.sylavel.handset

import app.analytics.AnalyticsHelper
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sylavel.android_analytics.Analytics
import com.sylavel.api.auth.activity.AuthActivity
import com.dorvinor.newspaper.cairnspost.R
import com.auth0.android.result.Credentials
import app.prefs.AppPrefs
import app.prefs.AppUtils

class LoginActivity : AuthActivity() {

    /**
     * Returns true only when a keyguard challenge was started; the caller then keeps the activity
     * open until onActivityResult.
     */
    private fun launchDeviceCredential(authResult: Credentials?): Boolean {
        val version = Build.VERSION.SDK_INT
        // only challenge the user when the stored preference asks for it
        if (version >= Build.VERSION_CODES.LOLLIPOP && AppPrefs.isBiometricAuthNeeded(applicationContext) && authResult != null) {
            val km = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            // the device needs a secure lock screen to be challenged against
            if ((version >= Build.VERSION_CODES.M && km?.isDeviceSecure == true) ||
                    (km?.isKeyguardSecure == true)) {
                // The intent can be null, in which case no challenge runs and the method falls
                // through to return false.
                val intent = km?.createConfirmDeviceCredentialIntent(null, null)
                intent?.also {
                    // start the keyguard challenge
                    startActivityForResult(intent, 11)
                    // the outcome returns to us in onActivityResult
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null result skips all login tracking and the credential check, and the activity simply
     * finishes.
     */
    override fun onAuthResult(authResult: Credentials?) {
        authResult?.also { result ->
            setResult(Activity.RESULT_OK)
            AppUtils.trackUserStatus(this, true)
            AppUtils.postUserStatusEvent(true)
            Analytics.getInstance().trackAction(applicationContext, getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name), AnalyticsHelper.AnalyticsEvent.USER_LOGGED_IN.value, null, null, null)
            // stay open while the device credential screen is shown
            if (launchDeviceCredential(result)) {
                return
            }
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11 must match the request code used in launchDeviceCredential. The flag is cleared
        // only when the challenge succeeds; otherwise the login is reported as cancelled.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                AppPrefs.setBiometricAuthNeeded(applicationContext, false)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }
}
