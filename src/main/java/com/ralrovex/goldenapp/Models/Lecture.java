package com.ralrovex.goldenapp.Models;

/**
 * A lecture with a URL. Unlike Exam, its MaterialId and UserId are boxed Integers and may be null.
 * A new object starts with isDependancyBuyed true and isBought false.
 */
public class Lecture {
    public int Id;
    public String Name;
    public String Url;
    public Integer MaterialId;
    public Material Material;
    public int Price;
    public Integer DependancyId;
    public Integer DependancyType;
    public String DependancyName;
    public Integer UserId;
    public User User;
    public String Date;

    public boolean isBought;
    public boolean isDependancyBuyed = true;

}
