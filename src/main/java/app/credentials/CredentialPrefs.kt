/*
 * Keeps the signed-in user's auth state in key/value storage inherited from PrefsStorage, one
 * fixed key per value. CredentialsVault reads it for tokens, expiry, profile and subscriber
 * status, and also passes it as the storage for its Auth0 credentials managers. saveCredentials
 * writes the ID token, refresh token and expiry, then stamps the authentication time. clearAll
 * removes the account values but keeps the UUID and the legacy-storage flag, so both survive a
 * sign-out.
 */
package app.credentials

import android.content.Context
import app.profile.Profile
import com.google.gson.Gson
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import storage.PrefsStorage
import java.util.UUID

class CredentialPrefs(
    context: Context
) : PrefsStorage(context) {

    private val idTokenKey = "key_auth_api_id_token"
    private val refreshTokenKey = "key_auth_api_refresh_token"
    private val tokenExpiresAtKey = "key_auth_api_token_expires_at"
    private val authenticatedAtKey = "key_auth_api_authenticated_at"
    private val userProfileKey = "key_auth_api_user_profile"
    private val subscriberKey = "key_auth_api_is_subscriber"
    private val uuidKey = "key_auth_api_uuid"
    private val useLegacyStorageKey = "key_use_legacy_credentials_manager"
    private val contactKey = "key_mc_contact_key"


    fun setIdToken(idToken: String?) {
        storeString(idTokenKey, idToken)
    }

    fun setContactKey(contactKeyValue: String?) {
        storeString(contactKey, contactKeyValue)
    }

    fun setRefreshToken(refreshToken: String?) {
        storeString(refreshTokenKey, refreshToken)
    }

    fun setSubscriber(subscriber: Boolean) {
        storeBoolean(subscriberKey, subscriber)
    }

    fun setTokenExpiresAt(expiresAt: Long?) {
        storeLong(tokenExpiresAtKey, expiresAt)
    }

    fun setUuid(uuid: String) {
        storeString(uuidKey, uuid)
    }

    fun setUseLegacyStorage(useLegacy: Boolean) {
        storeBoolean(useLegacyStorageKey, useLegacy)
    }

    /**
     * A null profile removes the stored entry rather than storing null; otherwise it is saved as
     * Profile JSON, which is the type getUserProfile reads back.
     */
    fun setUserProfile(userProfile: UserProfile?) {
        if (userProfile == null) {
            clearUserProfile()
        } else {
            val gson = Gson()
            storeString(userProfileKey, gson.toJson(Profile(userProfile)))
        }
    }

    fun clearAll() {
        clearIdToken()
        clearRefreshToken()
        clearTokenExpiresAt()
        clearAuthenticatedAt()
        clearUserProfile()
        clearSubscriber()
        clearContactKey()
    }

    /**
     * Returns 0 when no authentication has been recorded.
     */
    fun getAuthenticatedAt(): Long {
        return retrieveLong(authenticatedAtKey) ?: 0L
    }

    fun getIdToken(): String? {
        return retrieveString(idTokenKey)
    }

    fun getContactKey(): String? {
        return retrieveString(contactKey)
    }

    fun getRefreshToken(): String? {
        return retrieveString(refreshTokenKey)
    }

    fun getTokenExpiresAt(): Long? {
        return retrieveLong(tokenExpiresAtKey)
    }

    /**
     * Creates the UUID on the first call and persists it, so later calls return the same value
     * until the key is removed; an empty stored value is also replaced.
     */
    fun getUuid(): String {
        val uuid = retrieveString(uuidKey)
        if (uuid == null || uuid.isEmpty()) {
            val newUuid = UUID.randomUUID().toString()
            setUuid(newUuid)
            return newUuid
        }
        return uuid
    }

    fun getUserProfile(): Profile? {
        val gson = Gson()
        // Gson returns null for a null JSON string, so an absent profile yields null.
        return gson.fromJson(retrieveString(userProfileKey), Profile::class.java)
    }

    fun isUseLegacyStorage(): Boolean {
        return retrieveBoolean(useLegacyStorageKey) ?: false
    }

    fun isSubscriber(): Boolean? {
        return retrieveBoolean(subscriberKey)
    }

    /**
     * A missing expiry counts as 0, so with no stored expiry this reports expired.
     */
    fun hasExpired(): Boolean {
        val expiresAt = getTokenExpiresAt() ?: 0L
        return expiresAt < System.currentTimeMillis()
    }

    fun clearAuthenticatedAt() {
        remove(authenticatedAtKey)
    }

    fun clearIdToken() {
        remove(idTokenKey)
    }

    fun clearContactKey() {
        remove(contactKey)
    }

    fun clearRefreshToken() {
        remove(refreshTokenKey)
    }

    fun clearSubscriber() {
        remove(subscriberKey)
    }

    fun clearTokenExpiresAt() {
        remove(tokenExpiresAtKey)
    }

    fun clearUserProfile() {
        remove(userProfileKey)
    }

    fun markAuthenticated() {
        storeLong(authenticatedAtKey, System.currentTimeMillis())
    }

    fun saveCredentials(credentials: Credentials) {
        setIdToken(credentials.idToken)
        setRefreshToken(credentials.refreshToken)
        // Date.time is epoch milliseconds, the same unit hasExpired compares against
        // currentTimeMillis; a null expiry date stores null.
        setTokenExpiresAt(credentials.expiresAt?.time)
        markAuthenticated()
    }
}
