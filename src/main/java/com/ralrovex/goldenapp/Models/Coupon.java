/*
 * Pairs a content type code with a content id that may be null.
 */
package com.ralrovex.goldenapp.Models;

public class Coupon {
   public int ContentType;
   public Integer ContentId;
}
