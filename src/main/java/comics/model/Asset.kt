package comics.model

import com.google.gson.annotations.SerializedName

/**
 * Each property is read from the key named in its SerializedName; any may be null.
 */
data class Asset(
        @SerializedName("asset_type") var assetType: String?,
        @SerializedName("image_coloration") var imageColoration: String?,
        @SerializedName("filename") var filename: String?,
        @SerializedName("image_link") var imageLink: String?,
        @SerializedName("image_height") var imageHeight: Int?,
        @SerializedName("image_width") var imageWidth: Int?)
