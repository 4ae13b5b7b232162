package com.ralrovex.goldenapp.Models;

/**
 * Homework under a material with an optional dependency; unlike the other products its price is a
 * float. A new object starts with isDependancyBuyed true and isBought false.
 */
public class Homework {
    public int Id;
    public String Name;
    public int MaterialId;
    public Material Material;
    public float Price;
    public Integer DependancyId;
    public Integer DependancyType;
    public String DependancyName;
    public int UserId;
    public User User;
    public String Date;

    public boolean isBought;
    public boolean isDependancyBuyed = true;

}
