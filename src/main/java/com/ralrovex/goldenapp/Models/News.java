package com.ralrovex.goldenapp.Models;

/**
 * A news item with a title, details and date, tied to one faculty.
 */
public class News {
    public int Id;
    public String Details;
    public String Title;
    public String Date;
    public int FacultyId;
    public Faculty Faculty;
}
