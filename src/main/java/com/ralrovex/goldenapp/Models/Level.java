package com.ralrovex.goldenapp.Models;

/**
 * A level inside a faculty, holding both the faculty's id and object.
 */
public class Level {
    public int Id;
    public String Name;
    public int FacultyId;
    public Faculty Faculty;
}
