/*
 * Gson target for one stream entry: delivery_type and is_live_stream map through annotations and
 * the rest by field name, while absent keys leave null, 0 or false.
 */
package com.sylavel.api.content.model.ooyala;

import com.google.gson.annotations.SerializedName;

public class Stream {

    @SerializedName("delivery_type")
    public String deliveryType;
    @SerializedName("is_live_stream")
    public boolean isLiveStream;
    public Url url;
    public int height;
    public int width;

}
