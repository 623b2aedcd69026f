package com.sylavel.api.sports.model;

/** One ball of a cricket match, as the ball-by-ball feed names its fields. */
public class BallStats implements java.io.Serializable {
    public int innings;
    public int over;
    public int legalBall;
    public int total_runs;
    public int wides;
    public int no_balls;
    public boolean is_wicket;
    public boolean is_four;
    public boolean is_six;
    public String commentary;
    /** The batting team. */
    public Team team;
}
