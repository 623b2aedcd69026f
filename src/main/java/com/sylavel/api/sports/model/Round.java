/*
 * Holds a round's id, its number and its name; the id and the number are separate ints, and an
 * unset one reads as 0.
 */
package com.sylavel.api.sports.model;

/** One round of a season. */
public class Round implements java.io.Serializable {
    public int id;
    public int number;
    public String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
