package comics.model

import app.serialization.FieldKey

/**
 * Each property is read from the key named in its FieldKey; any may be null.
 */
data class Asset(
        @FieldKey("asset_type") var assetType: String?,
        @FieldKey("image_coloration") var imageColoration: String?,
        @FieldKey("filename") var filename: String?,
        @FieldKey("image_link") var imageLink: String?,
        @FieldKey("image_height") var imageHeight: Int?,
        @FieldKey("image_width") var imageWidth: Int?)
