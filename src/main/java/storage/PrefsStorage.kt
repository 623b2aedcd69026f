/*
 * Implements Auth0's Storage by forwarding each call to an inner SharedPreferencesStorage, so the
 * class can be opened and subclassed while the storage format stays unchanged.
 */
package storage

import android.content.Context
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.authentication.storage.Storage

/**
 * Auth0's shared-preferences storage, open for the app's own keys: storeString, storeLong and
 * storeBoolean are its store(...) under the names the app uses.
 */
open class PrefsStorage(context: Context) : Storage {

    /**
     * Every override below delegates to this instance.
     */
    private val storage = SharedPreferencesStorage(context)

    override fun store(name: String, value: Long?) = storage.store(name, value)

    override fun store(name: String, value: Int?) = storage.store(name, value)

    override fun store(name: String, value: String?) = storage.store(name, value)

    override fun store(name: String, value: Boolean?) = storage.store(name, value)

    override fun retrieveLong(name: String): Long? = storage.retrieveLong(name)

    override fun retrieveString(name: String): String? = storage.retrieveString(name)

    override fun retrieveInteger(name: String): Int? = storage.retrieveInteger(name)

    override fun retrieveBoolean(name: String): Boolean? = storage.retrieveBoolean(name)

    override fun remove(name: String) = storage.remove(name)

    /**
     * The typed parameter picks the right store overload, which a bare store(name, null) in Kotlin
     * cannot do because that call is ambiguous.
     */
    fun storeString(name: String, value: String?) = store(name, value)

    fun storeLong(name: String, value: Long?) = store(name, value)

    fun storeBoolean(name: String, value: Boolean?) = store(name, value)
}
