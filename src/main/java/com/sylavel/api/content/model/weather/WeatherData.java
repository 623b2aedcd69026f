/*
 * Root Gson target, holding an API version string and a list of countries.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WeatherData {

    /**
     * Package-private, but Gson still fills it through reflection.
     */
    @SerializedName("api_version")
    String apiVersion;

    public List<Country> countries;

}
