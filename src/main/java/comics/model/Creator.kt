/*
 * Holds one creator parsed from JSON; the name and the image may each be null.
 */
package comics.model

import com.google.gson.annotations.SerializedName

data class Creator(
        @SerializedName("name") var name: String?,
        @SerializedName("image") var image: String?)
