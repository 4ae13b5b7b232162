package com.ralrovex.goldenapp.Models;

/**
 * A notification whose faculty, level and division ids are nullable Integers, so any of them may
 * be absent.
 */
public class Notif {
    public int Id;
    public String Title;
    public String Date;
    public Integer FacultyId;
    public Faculty Faculty;
    public Integer LevelId;
    public Level Level;
    public Integer DivisionId;
    public Division Division;
}
