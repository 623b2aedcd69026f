/*
 * Serializable embed status with three exact checks on the status string; baseUrl takes the scheme
 * and host from the iframe source.
 */
package com.sylavel.api.content.model.livecoverage

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.regex.Pattern

data class LiveCoverageStatus(
    @SerializedName("iframeSrc") val iFrameSrc: String?,
    @SerializedName("status") val status: String?
) : Serializable {

    val baseUrl: String?
        get() {
            iFrameSrc?.let {
                // Captures everything before the first slash after the scheme, port included; a
                // null source, or one not starting with http or https, yields null.
                val pattern = "^(https?://[^/]*)"

                val r = Pattern.compile(pattern)

                val m = r.matcher(it)

                if (m.find()) {
                    return m.group(1) //  (http:// or https://) + the host
                }
            }

            return null
        }

    fun isEnabled(): Boolean = status == "enable"

    fun isDisabled(): Boolean = status == "disable"

    fun isArchived(): Boolean = status == "archive"

}
