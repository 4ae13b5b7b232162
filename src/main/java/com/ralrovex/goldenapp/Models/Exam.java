/*
 * Describes an exam under a material, with question counts, a pass threshold, degree and price,
 * and an optional dependency given by a nullable id, type and name.
 */
package com.ralrovex.goldenapp.Models;

public class Exam {
    public int Id;
    public String ExamName;
    public int MaterialId;
    public Material Material;
    public boolean Status;
    public Integer DependancyId;
    public Integer DependancyType;
    public String DependancyName;
    public int UserId;
    public User User;
    public String DateAdded;
    public int NumberOfResults;
    public int NumberOfQuestions;
    public int NumberOfQuestionsToPass;
    /**
     * A new Exam starts repeatable and with its dependency counted as bought, while isBought
     * starts false.
     */
    public boolean Repeatable = true;
    public int Degree;
    public int Price;

    public boolean isBought;
    public boolean isDependancyBuyed = true;

}
