package com.ralrovex.goldenapp.Models;

/**
 * One exam question with up to five answer texts, an optional image, the right answer and the
 * user's selected answer, which stays 0 until set.
 */
public class ExamDetail {
    public int Id;
    public String Question;
    public String Image;
    public String Answer1;
    public String Answer2;
    public String Answer3;
    public String Answer4;
    public String Answer5;
    public String Message;
    public int RightAnswer;
    public int ExamId;
    public Exam Exam;
    public int SelectedAnswer;
    public int QuestionTimer;


}
