package com.ralrovex.goldenapp.Models;

import com.ralrovex.goldenapp.Models.Enums.EnumProductType;

/**
 * A purchase record: amount paid, buy date, buyer, the bought item's id with its product type, and
 * a trainer id.
 */
public class Payment {
    public int Id;
    public String Name;
    public int Payed;
    public String BuyDate;
    public int UserId;
    public User User;
    public int BuyedItemId;
    public EnumProductType ProductType;
    public int TrainerId;
}
