/*
 * Stand-in for com.sylavel.android_analytics.VidoraTracker of the company's analytics SDK (closed).
 */
package com.sylavel.android_analytics

object VidoraTracker {
    @JvmStatic
    fun trackView(userId: String?, articleId: String?, isTablet: Boolean, apiKey: String?) {
    }
}
