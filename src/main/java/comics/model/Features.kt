package comics.model

import app.serialization.FieldKey

/**
 * Holds the comic list read from the features key; may be null.
 */
data class Features(
        @FieldKey("features") var features: List<Comic>?)
