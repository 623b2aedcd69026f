package com.sylavel.api.sports.model;

/** The fall of one wicket: its number, the score, the batsman out and the over.ball. */
public class CricketFallOfWicket implements java.io.Serializable {
    public int wicket;
    public int score;
    public String overAndBall;
    public CricketPlayer batsman;

    public int getWicket() { return wicket; }
    public int getScore() { return score; }
    public String getOverAndBall() { return overAndBall; }
    public CricketPlayer getBatsman() { return batsman; }
}
