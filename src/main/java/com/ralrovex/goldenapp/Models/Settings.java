package com.ralrovex.goldenapp.Models;

/**
 * Holds an open flag and a from/to time pair as strings; isOpen is a Boolean, so it may be null.
 */
public class Settings {

    public int Id;
    public String TimeFrom;
    public String TimeTo;
    public Boolean isOpen;

}
