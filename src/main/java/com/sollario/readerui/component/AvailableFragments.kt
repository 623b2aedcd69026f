/*
 * Groups four compile-time string constants in a companion object so callers can refer to them
 * through the class name.
 */
package com.sollario.readerui.component

class AvailableFragments {
    companion object {
        const val FRAGMENT_SETTINGS = "settings"
        const val FRAGMENT_CACHE_OPTIONS = "cacheOptions"
        const val FRAGMENT_DOWNLOAD_OPTIONS = "downloadOptions"
        const val FRAGMENT_AUTO_DELETE = "autoDelete"
    }
}
