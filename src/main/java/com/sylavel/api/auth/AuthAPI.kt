/*
 * Wraps the Auth0 Android SDK in a process-wide singleton that signs users in through the hosted
 * web login, renews stored credentials and runs follow-up work after each sign-in. Client id,
 * domain and audience are read lazily from resource arrays indexed by the current environment, so
 * ensureInitialized must run before the SDK account or the vault is used. switchEnvironment drops
 * those fields so the next call rebuilds them. Credentials, profile and contact key live in one
 * CredentialsVault shared by every method. After login or renewal, performPostAuthenticate fetches
 * the profile and then the contact key, while a session start runs alongside.
 */
package com.sylavel.api.auth

import com.auth0.android.Auth0
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.auth0.android.callback.Callback
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.WebAuthProvider
import app.credentials.CredentialsVault
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.solbelix.SolbeLixRepository
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import session.SessionHelper
import com.auth0.android.authentication.AuthenticationAPIClient

class AuthAPI {
    /**
     * The mode string is sent as the "open" login parameter, so LOGIN and SIGN_UP reach the hosted
     * page as "login" and "signUp".
     */
    enum class AuthMode(val mode: String) {
        LOGIN("login"),
        SIGN_UP("signUp")
    }

    companion object {
        @Volatile
        private var instance: AuthAPI? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second null check inside synchronized stops two racing threads from each creating
         * one.
         */
        @JvmStatic
        fun getInstance(): AuthAPI =
            instance ?: synchronized(this) {
                instance ?: AuthAPI().also {
                    instance = it
                }
            }

        @JvmStatic
        fun getInstanceFor(context: Context) =
            getInstance().apply {
                ensureInitialized(context)
            }
    }

    /**
     * Index into each resource array: 0 picks the first entry, and 1 would pick the second client
     * id, domain and audience.
     */
    private var environment: Int = 0
    /**
     * Changed only by enable and disable and read only through isEnabled; no method in this class
     * checks it.
     */
    private var enabled: Boolean = false

    private var credentialsManager: CredentialsVault? = null
    private var auth0Account: Auth0? = null

    private var site: String = ""
    private var audience: String = ""

    /**
     * Fills each field only while it is still null or empty, so repeated calls cost nothing and,
     * after switchEnvironment, only the cleared fields are reloaded. The vault is built after the
     * account because it takes that account, and it gets the application context so no Activity is
     * held.
     */
    fun ensureInitialized(context: Context) {
        if (auth0Account == null) {
            auth0Account = Auth0(
                clientId = AuthResources.getStringArrayItem(
                    context,
                    R.array.auth0_client_ids,
                    "R.string.com_auth0_client_id",
                    environment
                ),
                domain = AuthResources.getStringArrayItem(
                    context,
                    R.array.auth0_domains,
                    "R.string.com_auth0_domain",
                    environment
                )
            )
        }

        auth0Account?.let { account ->
            if (credentialsManager == null)
                credentialsManager = CredentialsVault(context.applicationContext, account)
        }

        // switchEnvironment never clears site and it comes from a single string, so it is loaded
        // once for the life of the instance.
        if (site.isEmpty()) {
            site = AuthResources.getString(
                context,
                R.string.auth_api_param_site,
                "R.string.auth_api_param_site"
            )
        }

        if (audience.isEmpty()) {
            audience = AuthResources.getStringArrayItem(
                context,
                R.array.auth0_audiences,
                "R.string.com_auth0_audience",
                environment
            )
        }
    }

    fun getUser() =
        credentialsManager?.userProfile

    fun clearCredentials() {
        credentialsManager?.clear()
    }

    fun markAuthenticated() {
        credentialsManager?.markAuthenticated()
    }

    fun getExpiresAt() =
        credentialsManager?.authenticatedAt ?: 0L

    fun hasRefreshToken() =
        credentialsManager?.isSubscriber ?: false

    fun hasAccessToken() =
        !getAccessToken().isNullOrEmpty()

    fun hasIdToken() =
        !getIdToken().isNullOrEmpty()

    /**
     * Returns at once; the deferred completes from the SDK callback with the saved credentials, or
     * with null on failure, and is never completed exceptionally.
     */
    fun startAuthentication(activity: Activity, authMode: AuthMode): Deferred<Credentials?> {
        ensureInitialized(activity)
        enable()

        val deferredResult = CompletableDeferred<Credentials?>()
        val authCallback = object : Callback<Credentials, AuthenticationException> {
            override fun onSuccess(credentials: Credentials) {
                // Saved before completing, so code resumed by await already finds the new
                // credentials in the vault.
                credentialsManager?.saveCredentials(credentials)
                deferredResult.complete(credentials)
            }

            // The deferred completes with null, and a toast shows the error.
            override fun onFailure(error: AuthenticationException) {
                deferredResult.complete(null)
                error?.let {
                    // The toast goes through runOnUiThread so it can be shown whichever thread
                    // delivers the failure.
                    activity.runOnUiThread {
                        Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
                    }
                    it.printStackTrace()
                }
            }
        }

        // Not null here because ensureInitialized above assigns it when missing.
        auth0Account!!.let { account ->
            WebAuthProvider.login(account)
                .withScheme(activity.getString(R.string.auth_api_custom_scheme))
                .withScope("openid offline_access profile email read:current_user")
                .withAudience(audience)
                .withParameters(
                    mapOf(
                        "open" to authMode.mode,
                        "site" to site
                    )
                )
                .start(activity, authCallback)
        }

        return deferredResult
    }

    suspend fun authenticate(activity: Activity, authMode: AuthMode): Credentials? {
        val authResult = startAuthentication(activity, authMode).await()
        // Runs even when login failed; with null credentials it starts no requests.
        performPostAuthenticate(activity, authResult)

        return authResult
    }

    @Throws(Auth0Exception::class)
    suspend fun reAuthenticate(context: Context): Credentials? {
        // await rethrows whatever the deferred failed with, such as the "Credential manager is
        // null" exception when no vault exists.
        val authResult = renewCredentials().await()
        performPostAuthenticate(context, authResult)

        return authResult
    }

    fun reAuthenticateAsync(context: Context, callBack: (Credentials?, Auth0Exception?) -> Unit) {
        // The callback runs on a GlobalScope worker thread, not the caller's; only Auth0Exception,
        // which AuthenticationException extends, is passed as the second argument.
        GlobalScope.launch {
            try {
                callBack(reAuthenticate(context), null)
            } catch (e: Auth0Exception) {
                callBack(null, e)
            }
        }
    }

    suspend fun performPostAuthenticate(context: Context, authResult: Credentials?) {
        // The profile request starts on GlobalScope and runs concurrently with the session start
        // below; each is skipped when its token is null.
        val userProfileRequest = authResult?.accessToken?.let { accessToken ->
            GlobalScope.async {
                getUserProfile(context, accessToken)
            }
        }

        val sessionStartRequest = authResult?.idToken?.let { idToken ->
            SessionHelper.start(context.applicationContext, idToken)
        }

        // SolbeLixRepository Contact Key request
        userProfileRequest?.await()?.also {
            // fetchContactKey reads thinkId from the profile that getUserProfile just stored in
            // the vault, so it must follow the profile await and is skipped when no profile came
            // back.
            fetchContactKey(context)
        }

        // Awaited last, so the method returns only after the session start has also finished.
        sessionStartRequest?.await()
    }

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    fun isEnabled() = enabled

    /**
     * Clears the environment-dependent fields so the next ensureInitialized rebuilds the account,
     * vault and audience from the new index; until then every vault-backed getter returns its null
     * or default value.
     */
    fun switchEnvironment(environment: Int) {
        this.environment = environment
        auth0Account = null
        audience = ""
        credentialsManager = null
        SessionHelper.switchEnvironment(environment)
    }

    /**
     * Opens the current environment's domain at the /v2/logout path with client_id in a Custom
     * Tab; local credentials stay stored, which logoutAndDiscard handles.
     */
    fun logout(context: Context) {
        val url = Uri.Builder()
            .scheme("https")
            .authority(
                AuthResources.getStringArrayItem(
                    context,
                    R.array.auth0_domains,
                    "R.string.com_auth0_domain",
                    environment
                )
            )
            .appendPath("v2")
            .appendPath("logout")
            .appendQueryParameter(
                "client_id",
                AuthResources.getStringArrayItem(
                    context,
                    R.array.auth0_client_ids,
                    "R.string.com_auth0_client_id",
                    environment
                )
            )
            .toString()

        CustomTabsIntent.Builder().build()
            .launchUrl(context, Uri.parse(url))
    }

    /**
     * Blocking call, reached from the async block in performPostAuthenticate; any Auth0Exception
     * is printed and becomes null, and a returned profile is stored in the vault.
     */
    private fun getUserProfile(context: Context, accessToken: String): UserProfile? {
        ensureInitialized(context)
        val user = auth0Account!!.let { account ->
            try {
                AuthenticationAPIClient(account).userInfo(accessToken).execute().also {
                    if (it != null)
                        credentialsManager?.setUserProfile(it)
                }
            } catch (e: Auth0Exception) {
                e.printStackTrace()
                null
            }
        }

        return user
    }

    @Throws(Auth0Exception::class)
    fun renewCredentials(): Deferred<Credentials?> {
        val deferredResult = CompletableDeferred<Credentials?>()
        credentialsManager?.getCredentials(object : Callback<Credentials, AuthenticationException> {
            override fun onSuccess(payload: Credentials) {
                // Rebuilt so the saved credentials carry the refresh token held by the vault
                // instead of the payload's.
                val credentials = Credentials(
                    idToken = payload.idToken,
                    accessToken = payload.accessToken,
                    type = payload.type,
                    refreshToken = credentialsManager?.refreshToken,
                    expiresAt = payload.expiresAt,
                    scope = payload.scope
                )

                credentialsManager?.saveCredentials(credentials)
                deferredResult.complete(credentials)
            }

            override fun onFailure(e: AuthenticationException) {
                deferredResult.completeExceptionally(
                    e ?: Auth0Exception("Error has occurred while trying to renew credentials")
                )
            }
        }) ?: deferredResult.completeExceptionally(
            Auth0Exception("Credential manager is null")
        )

        return deferredResult
    }

    fun logoutAndDiscard(context: Context?) {
        // A null context skips the browser logout, but local credentials are cleared either way.
        if (context != null)
            logout(context)
        clearCredentials()
    }

    suspend fun fetchSolbeLixContactKey(context: Context, thinkId: String?): String? {
        // With no thinkId no repository request is made and the stored contact key is left
        // unchanged.
        if (thinkId == null) {
            return null
        }
        val contactKey = SolbeLixRepository.fetchContactKey(context, thinkId).await()
        // Stored even when the repository returned null.
        credentialsManager?.setContactKey(contactKey)
        return contactKey
    }

    suspend fun fetchContactKey(context: Context): String? {
        val userProfile = getUser()

        return fetchSolbeLixContactKey(context, userProfile?.thinkId)
    }

    fun fetchSolbeLixContactKeyAsync(context: Context, callback: (String?) -> Unit) {
        GlobalScope.launch {
            callback(fetchContactKey(context))
        }
    }

    fun getAccessToken() =
        credentialsManager?.idToken

    fun getIdToken() =
        credentialsManager?.contactKey

    /**
     * With no vault, credentials count as expired.
     */
    fun isExpired() =
        credentialsManager?.hasExpired ?: true

    fun clearCredentialsCache() =
        clearCredentials()
}
