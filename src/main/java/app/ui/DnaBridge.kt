/*
 * Holds user and environment values for the whole process and turns them, with a site, route and
 * article, into JavaScript that assigns window.DNA_APP_ENV in a WebView. buildScript uses
 * ScriptBuilder to emit the source of an anonymous function, and inject passes that text to
 * runJsWrapped, which calls the function through a javascript: URL. The setters only store fields
 * that buildScript reads, so values must be set before a script is built to appear in it. A value
 * that was never set is written as an empty string literal.
 */
package app.ui

import android.webkit.WebView
import app.user.UserSession
import com.sylavel.api.content.model.NewsStory

object DnaBridge
{
    private var userId: String? = null
    private var userAccessLevel: String? = null
    private var env: String? = null
    private var deviceId: String? = null

    @JvmStatic
    fun buildScript(site: String?, route: String?, article: NewsStory?): String {
        return ScriptBuilder()
            .raw("window.DNA_APP_ENV = {")
            .raw("platform:${"'android'"},")
            .put("site", site)
            .put("section", route?.split("/")?.get(0))
            .put("route", route)
            .put("title", article?.title)
            .put("capiId", article?.id?.value)
            .put("byline", article?.byline)
            .put("originalSource", article?.originalSource)
            .put("dateUpdated", article?.dateUpdated)
            .put("dateLive", article?.dateLive)
            .put("accessType", article?.paidStatus?.toString())
            .putFlag("isBlog", article?.liveCoverage?.isDisabled()?.not() ?: false)
            .putFlag("commentsAllowed", article?.isCommentsAllowed ?: false)
            .putFlag("hasVideos", article?.containsVideo() ?: false)
            .put("userId", userId)
            .put("userAccessLevel", userAccessLevel)
            .put("env", env)
            .put("deviceId", deviceId)
            .raw("};")
            .build()
    }

    @JvmStatic
    fun init(env: String, deviceId: String) {
        setEnv(env)
        setDeviceId(deviceId)
    }

    @JvmStatic
    fun inject(view: WebView?, site: String?, route: String?, article: NewsStory?) {
        // buildScript returns a function expression, so it must go through runJsWrapped; runJs
        // would leave the function uncalled.
        runJsWrapped(view, buildScript(site, route, article))
    }

    @JvmStatic
    fun runJs(view: WebView?, js: String) {
        view?.loadUrl("javascript:$js")
    }

    @JvmStatic
    fun runJsWrapped(view: WebView?, js: String) {
        view?.loadUrl("javascript:($js)()")
    }

    @JvmStatic
    fun setJwt(view: WebView?, jwt: String?) {
        // A null token is written as an empty string literal.
        runJs(view, "var jwt = '${jwt ?: ""}';")
    }

    @JvmStatic
    fun setDeviceId(id: String) {
        deviceId = id
    }

    @JvmStatic
    fun setEnv(env: String) { this.env = if(env.isNotEmpty()) env else "prod" }

    @JvmStatic
    fun setAccessLevel(status: UserSession.LoginStatus?) {
        // Any other status, including null, maps to "anonymous".
        userAccessLevel = when (status) {
            UserSession.LoginStatus.FULL_SUBSCRIBER -> "subscriber"
            UserSession.LoginStatus.REGISTERED_USER -> "registered"
            else -> "anonymous"
        }
    }

    @JvmStatic
    fun setUserId(id: String?) {
        userId = id
    }

    class ScriptBuilder {
        /**
         * The buffer opens an anonymous function body, and build closes it.
         */
        private val script = StringBuilder().apply { append("function() {") }
        fun raw(s: String): ScriptBuilder {
            script.append(s)
            return this
        }

        fun put(key: String, value: String?): ScriptBuilder {
            // Every pair ends with a comma, and build removes the last one. A null value becomes
            // ''.
            script.append(key).append(":").append("'${escape(value ?: "")}'").append(",")
            return this
        }

        fun putFlag(key: String, value: Boolean): ScriptBuilder {
            // Flags are written as bare true or false, not quoted.
            script.append(key).append(":").append(value).append(",")
            return this
        }

        fun build(): String {
            // This removes the last comma in the whole buffer, which is the trailing comma of the
            // final pair as long as the closing raw text has none. For example,
            // "...deviceId:'d',};" becomes "...deviceId:'d'};" and then gains "}". build changes
            // the buffer, so each builder is built once.
            script.lastIndexOf(",").takeIf { it > 0 }?.also { script.deleteCharAt(it) }
            return script.append("}").toString()
        }

        // Keeps values inside the single-quoted JavaScript string literal.
        private fun escape(value: String): String =
            value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
    }
}
