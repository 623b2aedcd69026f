package com.sylavel.api.content.model.ooyala;

import app.serialization.FieldKey;

public class Stream {

    @FieldKey("delivery_type")
    public String deliveryType;
    /**
     * Primitive fields read as false or 0 when never assigned.
     */
    @FieldKey("is_live_stream")
    public boolean isLiveStream;
    public Url url;
    public int height;
    public int width;

}
