package com.sylavel.api.content.model.ooyala;

import app.serialization.FieldKey;

public class OoyalaVideoInfo {

    /**
     * Typed as Object, so no particular structure is assumed for it.
     */
    @FieldKey("authorization_data")
    public Object authorizationData;

}
