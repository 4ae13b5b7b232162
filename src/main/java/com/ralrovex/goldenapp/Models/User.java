package com.ralrovex.goldenapp.Models;

/**
 * A user account with school, faculty, level, division, contact, login, balance and type fields.
 * LevelId and DivisionId are nullable Integers, while FacultyId is a plain int that defaults to 0.
 */
public class User {
    public int Id;
    public int Status;
    public String SchoolName;
    public Integer LevelId;
    public Level Level;
    public int FacultyId;
    public Faculty Faculty;
    public int Government;
    public Integer DivisionId;
    public Division Division;
    public String Name;
    public String Username;
    public String Password;
    public String NationalId;
    public String Phone1;
    public String Phone2;
    public String Address;
    public int Balance;
    public int UserType;
    public String IMEI;

}
