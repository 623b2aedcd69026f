/*
 * Gson fills authorizationData from the JSON key authorization_data; declared as Object, it
 * receives Gson's generic maps, lists or primitives.
 */
package com.sylavel.api.content.model.ooyala;

import com.google.gson.annotations.SerializedName;

public class OoyalaVideoInfo {

    @SerializedName("authorization_data")
    public Object authorizationData;

}
