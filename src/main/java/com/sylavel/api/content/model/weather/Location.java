/*
 * The JSON key local_forecasts fills a single LocalForecast object, not a list, alongside the
 * current conditions.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("local_forecasts")
    public LocalForecast localForecast;
    public List<Condition> conditions;

}
