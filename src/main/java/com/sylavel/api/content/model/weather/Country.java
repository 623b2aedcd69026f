/*
 * A weather-feed country holding its list of locations.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

public class Country {

    public List<Location> locations;

}
