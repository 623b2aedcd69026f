package com.sylavel.api.content.model.weather;

import java.util.List;

import app.serialization.FieldKey;

public class Location {

    /**
     * Holds one LocalForecast object; the forecasts list lives inside it.
     */
    @FieldKey("local_forecasts")
    public LocalForecast localForecast;
    public List<Condition> conditions;

}
