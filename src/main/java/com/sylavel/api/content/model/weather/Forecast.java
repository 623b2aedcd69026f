/*
 * Gson target for one day's forecast: snake_case keys map through annotations and min and max by
 * their own names, while absent numeric keys read as 0.
 */
package com.sylavel.api.content.model.weather;

import com.google.gson.annotations.SerializedName;

public class Forecast {

    @SerializedName("icon_phrase")
    public String iconPhrase;
    @SerializedName("rain_prob")
    public int rainProb;
    public int min;
    public int max;
    @SerializedName("day_name")
    public String dayName;
    @SerializedName("icon_filename")
    public String iconFilename;

}
