/*
 * A serializable record of one venue, with a numeric id, name, code and city held in public fields
 * that also have plain getters and setters; unset strings stay null.
 */
package com.sylavel.api.sports.model;

/** A ground where fixtures are played. */
public class Venue implements java.io.Serializable {
    public int id;
    public String name;
    public String code;
    public String city;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
