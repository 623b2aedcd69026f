package com.sylavel.api.sports.model;

/** The fall of one wicket: its number, the score, the batsman out and the over.ball. */
public class CricketFallOfWicket implements java.io.Serializable {
    private int wicket;
    private int score;
    private String overAndBall;
    private CricketPlayer batsman;

    public int getWicket() { return wicket; }
    public int getScore() { return score; }
    public String getOverAndBall() { return overAndBall; }
    public CricketPlayer getBatsman() { return batsman; }
}
