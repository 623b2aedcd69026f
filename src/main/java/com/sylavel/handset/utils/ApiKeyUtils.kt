package com.sylavel.handset.utils

/**
 * The per-brand keys of outside services. No key ships in the sources: each one is empty here.
 */
class ApiKeyUtils {
    companion object keys {
        private val youtubeKeys = mapOf<String, String>()

        @JvmStatic
        fun getYoutubeApiKey(brand: String): String = youtubeKeys[brand] ?: ""
    }
}
