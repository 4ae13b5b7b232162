package com.ralrovex.goldenapp.Models;

/**
 * A live session with a Zoom meeting id and password, a date, a price, a comment and an optional
 * dependency. A new object starts with isDependancyBuyed true and isBought false.
 */
public class Live {
    public int Id;
    public String Name;
    public String ZoomPassword;
    public String ZoomMeetingId;
    public String Date;
    public int MaterialId;
    public Material Material;
    public int Price;
    public Integer DependancyId;
    public Integer DependancyType;
    public String DependancyName;
    public int UserId;
    public User User;
    public String Comment;

    public boolean isBought;
    public boolean isDependancyBuyed = true;


}
