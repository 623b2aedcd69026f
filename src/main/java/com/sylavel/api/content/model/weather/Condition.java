package com.sylavel.api.content.model.weather;

public class Condition {

    /** Degrees, as the weather feed sends them (may carry decimals). */
    public double temperature;

}
