package com.ralrovex.goldenapp.Models;

/**
 * Course material within a level, optionally within a division, since DivisionId may be null.
 */
public class Material {
    public int Id;
    public String Name;
    public int LevelId;
    public Level Level;
    public Integer DivisionId;
    public Division Division;
}
