package app.profile

import android.webkit.URLUtil
import h2.b_2
import app.serialization.c_2

class Profile(@Transient private val userProfile: b_2) {

    /**
     * Initializers run in declaration order, so e() runs before thinkId and name below are
     * computed, and the later block runs after them.
     */
    init {
        userProfile.e()
    }

    @c_2("thinkId")
    val thinkId: String? = extractThinkId(userProfile)

    @c_2("name")
    val name: String? = userProfile.f()

    init {
        userProfile.g()
        userProfile.h()
        userProfile.a()
        userProfile.d()
        userProfile.c()
    }

    // The think id sits in the extra info entry whose key is a URL containing "profile".
    private fun extractThinkId(userProfile: b_2): String? {
        var thinkId: String? = null
        // There is no break, so if several entries match, the last one in iteration order with a
        // non-null "think_id" wins.
        for ((key, value) in userProfile.b()) {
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

    /**
     * Equality and hash both rest only on userProfile, so they stay consistent.
     */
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
