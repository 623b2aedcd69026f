package app.podcast.util

import android.content.Context

object AppNameProvider {

    /**
     * Returns an application name either from the String resource
     * or application label.
     */
    fun getAppName(context: Context): String {

        val applicationInfo = context.applicationContext.applicationInfo
        val stringId = applicationInfo.labelRes

        // A labelRes of 0 means the label is a literal string, not a resource.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString()
        else context.getString(stringId)
    }
}
