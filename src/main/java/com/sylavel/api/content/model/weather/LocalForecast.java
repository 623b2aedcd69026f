package com.sylavel.api.content.model.weather;

import java.util.List;

import app.serialization.FieldKey;

public class LocalForecast {

    @FieldKey("related_location")
    public RelatedLocation relatedLocation;
    /**
     * Null, not an empty list, until something assigns it.
     */
    public List<Forecast> forecasts;

}
