/*
 * Wraps the JSON list found under the features key; that list may be null.
 */
package comics.model

import com.google.gson.annotations.SerializedName

data class Features(
        @SerializedName("features") var features: List<Comic>?)
