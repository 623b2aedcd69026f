/*
 * Pairs a related location with its list of daily Forecast entries, both filled by Gson from JSON.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LocalForecast {

    @SerializedName("related_location")
    public RelatedLocation relatedLocation;
    public List<Forecast> forecasts;

}
