package com.sylavel.api.sports.model;

/** The match details: crowd, referees, weather, surface. */
public class SportDetails implements java.io.Serializable {
    public int crowd;
    public String referees;
    public String weather;
    public String surface;

    public int getCrowd() { return crowd; }
    public void setCrowd(int crowd) { this.crowd = crowd; }
    public String getReferees() { return referees; }
    public void setReferees(String referees) { this.referees = referees; }
    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public String getSurface() { return surface; }
    public void setSurface(String surface) { this.surface = surface; }
}
