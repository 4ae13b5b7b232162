package com.ralrovex.goldenapp.Models;

/**
 * A faculty known by id and name, referenced by levels and news.
 */
public class Faculty {
    public int Id;
    public String Name;
}
