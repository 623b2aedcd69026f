package com.sylavel.api.content.model.weather;

import java.util.List;

import app.serialization.FieldKey;

public class WeatherData {

    /**
     * Package-private, unlike countries, so only this package can read it directly.
     */
    @FieldKey("api_version")
    String apiVersion;

    public List<Country> countries;

}
