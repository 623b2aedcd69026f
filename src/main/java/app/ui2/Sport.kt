/*
 * Gson model that pairs a sport's numeric id with its optional name.
 */
package app.ui2

import com.google.gson.annotations.SerializedName

data class Sport(
        @SerializedName("n_SportID")
        val sportID: Int,
        @SerializedName("c_Sport")
        val sportName: String?
)
