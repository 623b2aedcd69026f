/*
 * A related weather location, known only by its name.
 */
package com.sylavel.api.content.model.weather;

public class RelatedLocation {

    public String name;

}
