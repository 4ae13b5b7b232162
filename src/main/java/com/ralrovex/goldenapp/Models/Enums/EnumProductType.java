/*
 * Lists the four product kinds; dependancyCheck sends one as a query value.
 */
package com.ralrovex.goldenapp.Models.Enums;

public enum  EnumProductType {
    Lecture,
    Live,
    Exam,
    File
}
