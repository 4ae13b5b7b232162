package com.ralrovex.goldenapp.Models;

/**
 * A division within a level, holding both the level's id and object.
 */
public class Division {
    public String Name;
    public int LevelId;
    public Level Level;
    public int Id;
}
