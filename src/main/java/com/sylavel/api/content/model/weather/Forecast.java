package com.sylavel.api.content.model.weather;

import app.serialization.FieldKey;

public class Forecast {

    @FieldKey("icon_phrase")
    public String iconPhrase;
    /**
     * Primitive ints read as 0 when never assigned, indistinguishable from real zeros.
     */
    @FieldKey("rain_prob")
    public int rainProb;
    public int min;
    public int max;
    @FieldKey("day_name")
    public String dayName;
    @FieldKey("icon_filename")
    public String iconFilename;

}
