package comics.model

import app.serialization.FieldKey

/**
 * The chooser grid shows only the first creator's name.
 */
data class Creator(
        @FieldKey("name") var name: String?,
        @FieldKey("image") var image: String?)
