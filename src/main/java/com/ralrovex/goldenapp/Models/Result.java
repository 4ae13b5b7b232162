package com.ralrovex.goldenapp.Models;

/**
 * A user's score on one exam, stored next to the exam's total degree.
 */
public class Result {
    public int Id;
    public int UserResult;
    public int ExamId;
    public Exam Exam;
    public int UserId;
    public User User;
    public int TotalDegree;
}
