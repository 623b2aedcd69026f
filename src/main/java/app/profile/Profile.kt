/*
 * Wraps an Auth0 UserProfile to expose a name and a think id for Gson, and computes both once when
 * the object is built. Equality, hash and string form all come from the wrapped profile.
 */
package app.profile

import android.webkit.URLUtil
import com.auth0.android.result.UserProfile
import com.google.gson.annotations.SerializedName

class Profile(@Transient private val userProfile: UserProfile) {

    init {
        userProfile.getId()
    }

    @SerializedName("thinkId")
    val thinkId: String? = extractThinkId(userProfile)

    @SerializedName("name")
    val name: String? = userProfile.name

    init {
        userProfile.nickname
        userProfile.pictureURL
        userProfile.email
        userProfile.givenName
        userProfile.familyName
    }

    // The think id sits in the extra info entry whose key is a URL containing "profile".
    private fun extractThinkId(userProfile: UserProfile): String? {
        var thinkId: String? = null
        // When several entries qualify, the loop keeps the last one it reads; when none do, the
        // result stays null.
        for ((key, value) in userProfile.getExtraInfo()) {
            if (URLUtil.isValidUrl(key)) {
                if (key.contains("profile") && value != null && value is Map<*, *>) {
                    val id = value["think_id"]
                    if (id != null) {
                        thinkId = id.toString()
                    }
                }
            }
        }
        return thinkId
    }

    override fun equals(that: Any?): Boolean {
        return this === that || that is Profile && this.userProfile == that.userProfile
    }

    override fun hashCode(): Int {
        return userProfile.hashCode()
    }

    override fun toString(): String {
        return "Profile(userProfile=$userProfile)"
    }
}
