package com.ralrovex.goldenapp.Models;

/**
 * One payment movement for a user, with its amount, date and an integer direction code.
 */
public class PaymentDetail {
    public int Id;
    public int Payed;
    public int Direction;
    public String PayDate;
    public int UserId;
    public User User;
}
