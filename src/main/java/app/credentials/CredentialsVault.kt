package app.credentials

import com.auth0.android.Auth0
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.auth0.android.authentication.AuthenticationAPIClient
import app.profile.Profile
import com.auth0.android.callback.Callback
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.CryptoException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import java.security.ProviderException
import java.security.SignatureException

/**
 * The lint suppression relies on the init block building SecureCredentialsManager only when
 * SDK_INT is 21 or higher.
 */
@SuppressLint("NewApi")
class CredentialsVault(
        private val context: Context,
        private val account: Auth0
) {

    private val prefs = CredentialPrefs(context)
    private val apiClient = AuthenticationAPIClient(account)

    /**
     * Exactly one of these two managers is non-null after init, and switchToLegacyStorage keeps
     * that true.
     */
    private var secureManager: SecureCredentialsManager? = null
    private var legacyManager: CredentialsManager? = null

    init {
        // The secure storage is used on API 21+ unless it was replaced by the legacy one after a failure
        val secureManagerSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        val useLegacyByPreference = prefs.isUseLegacyStorage()

        if (secureManagerSupported && !useLegacyByPreference) {
            secureManager = SecureCredentialsManager(this.context, this.apiClient, this.prefs)
        } else {
            legacyManager = CredentialsManager(this.apiClient, this.prefs)
        }
    }

    private fun switchToLegacyStorage() {
        secureManager = null
        legacyManager = CredentialsManager(AuthenticationAPIClient(account), prefs)
        // The flag is persisted, so every later instance skips secure storage in init. clearAll
        // never removes it, so the switch is permanent.
        prefs.setUseLegacyStorage(true)
    }


    fun clear() {
        val secure = secureManager
        if (secure != null) {
            secure.clearCredentials()
        } else {
            legacyManager?.clearCredentials()
        }
        // The manager storage is cleared first, then the prefs. The uuid and the legacy-storage
        // flag survive this.
        prefs.clearAll()
    }

    val authenticatedAt: Long
        get() = prefs.getAuthenticatedAt()

    val idToken: String?
        get() = prefs.getIdToken()

    val contactKey: String?
        get() = prefs.getContactKey()

    val refreshToken: String?
        get() = prefs.getRefreshToken()

    val userProfile: Profile?
        get() = prefs.getUserProfile()

    val isSubscriber: Boolean?
        get() = prefs.isSubscriber()

    val hasExpired: Boolean
        get() = prefs.hasExpired()

    /**
     * Retrieves new credentials with the stored refresh token. On success, delivers a [Credentials] object holding
     * the new set of credentials.
     *
     * @param callback the callback that will receive the result, holding the updated credentials.
     */
    fun getCredentials(callback: Callback<Credentials, AuthenticationException>) {
        // The value is read once into a local so the null check and the renewal use the same
        // value.
        val refreshToken = refreshToken
        // An empty token counts as missing, and the callback fails without a network call.
        if (refreshToken.isNullOrEmpty()) {
            callback.onFailure(
                    AuthenticationException("No Credentials were previously set. Refresh token is null.")
            )
        } else {
            apiClient
                    .renewAuth(refreshToken)
                    .start(callback)
        }
    }

    /**
     * Records the current time as the authentication time.
     */
    fun markAuthenticated() {
        prefs.markAuthenticated()
    }

    /**
     * Saves the credentials in the storage. If the secure storage fails with a known
     * unrecoverable error, it is replaced by the legacy storage and the save is retried there.
     *
     * @param credentials to store
     */
    fun saveCredentials(credentials: Credentials) {
        val secure = secureManager
        if (secure != null) {
            try {
                secure.saveCredentials(credentials)
            } catch (ex: Exception) {
                // A CredentialsManagerException with any other cause, or any other exception type,
                // is dropped without a retry. The prefs write below still runs.
                if (ex is CredentialsManagerException) {
                    if (ex.isDeviceIncompatible || ex.cause is CryptoException) {
                        switchToLegacyStorage()
                        //Retry with the legacy storage
                        legacyManager?.saveCredentials(credentials)
                    }
                } else if (ex is IllegalStateException
                        || ex is SignatureException
                        || ex is ProviderException) {
                    switchToLegacyStorage()
                    //Retry with the legacy storage
                    legacyManager?.saveCredentials(credentials)
                }
            }
        } else {
            legacyManager?.saveCredentials(credentials)
        }
        // This runs on every path, so the token getters above always read from prefs, whichever
        // manager stored the credentials.
        prefs.saveCredentials(credentials)
    }

    fun setContactKey(contactKey: String?) {
        prefs.setContactKey(contactKey)
    }

    fun setUserProfile(userProfile: UserProfile?) {
        prefs.setUserProfile(userProfile)
    }

}
