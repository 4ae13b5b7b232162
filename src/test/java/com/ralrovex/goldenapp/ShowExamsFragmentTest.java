/*
 * Takes exams and homework exams end to end: listing them by material, answering with next and
 * previous, the review dialog and score screen, and the stored Results row. It also covers the
 * timer running out while the activity is stopped, an exam with no questions, a bought exam and
 * the repeat limits. Answers are set straight on the radio buttons, and each next click idles the
 * main looper so the question change is applied before the next check.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrovex.goldenapp.Fragments.ContactUsFragment;
import com.ralrovex.goldenapp.Fragments.ExamEndFragment;
import com.ralrovex.goldenapp.Fragments.ShowExamDetailFragment2;
import com.ralrovex.goldenapp.Fragments.ShowExamsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ShowExamsFragmentTest extends AppTestBase {

    /**
     * Opens the given exam menu, picks the material and waits for the named first exam, then
     * settles so all list replies have arrived before any row is clicked.
     */
    private MainActivity examsOf(int menuItem, String firstExam) {
        MainActivity main = openMain();
        ShowExamsFragment screen = openFromMenu(main, menuItem, ShowExamsFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_exam_search_material), "محاسبة");
        waitFor(() -> shows(main, firstExam));
        settle();
        return main;
    }

    /**
     * Clicks next and runs the main looper until idle, so the question shown after the call is the
     * new one.
     */
    private static void next(MainActivity main) {
        main.findViewById(R.id.btnExamNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the end screen and returns its score text, in the form scored/total.
     */
    private static String endScore(MainActivity main) {
        waitFor(() -> current(main) instanceof ExamEndFragment);
        return ((TextView) main.findViewById(R.id.txtTotalScore)).getText().toString();
    }

    @Test
    public void examsAndHomeworkExamsListTheirOwnExams() {
        MainActivity main = examsOf(R.id.menu_exams, "اختبار المحاسبة الأول");
        assertTrue(shows(main, "اختبار الميزانية"));
        // The regular exam list must not include homework exams, and the homework list must not
        // include regular ones.
        assertFalse(shows(main, "واجب القيود"));
        main = examsOf(R.id.menu_homework_exams, "واجب القيود");
        assertTrue(shows(main, "واجب الميزانية"));
        assertFalse(shows(main, "اختبار المحاسبة الأول"));
    }

    @Test
    public void takingAnExamReviewsTheAnswersAndStoresTheScore() {
        MainActivity main = examsOf(R.id.menu_exams, "اختبار المحاسبة الأول");
        clickInRow(main, "اختبار المحاسبة الأول", "ابدأ الاختبار");
        waitFor(() -> current(main) instanceof ShowExamDetailFragment2 && shows(main, "ما هو الأصل؟"));
        ((RadioButton) main.findViewById(R.id.radio_answer1)).setChecked(true);
        next(main);
        waitFor(() -> shows(main, "ما هو الخصم؟") && shows(main, "2 / 2"));
        // Going back must restore the answer chosen for the first question.
        main.findViewById(R.id.btnExamPrev).performClick();
        waitFor(() -> shows(main, "ما هو الأصل؟"));
        assertTrue(((RadioButton) main.findViewById(R.id.radio_answer1)).isChecked());
        next(main);
        ((RadioButton) main.findViewById(R.id.radio_answer3)).setChecked(true);
        // Answer three on the second question must survive moving back to the first question and
        // forward again.
        main.findViewById(R.id.btnExamPrev).performClick();
        next(main);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_answer3)).isChecked());
        // Next on the last question asks to finish. Confirming shows a review with one right
        // answer and one wrong answer that names the correct one.
        next(main);
        clickInDialog("نعم");
        assertTrue(dialogText().contains("اجابتك كانت صحيحة") && dialogText().contains("اجابتك كانت خاطئة - الاجابة الصحيحة هي التزام"));
        // One of two questions right gives 5 of 10, so each question here is worth 5.
        assertEquals("5/10", endScore(main));
        waitFor(() -> table("Results").size() == 1);
        JsonObject result = table("Results").get(0).getAsJsonObject();
        assertEquals(5, result.get("UserResult").getAsInt());
        assertEquals(10, result.get("TotalDegree").getAsInt());

        // Recreating the activity must not submit the result a second time.
        mainController.recreate();
        settle();
        assertEquals(1, table("Results").size());
    }

    @Test
    public void theTimersEndInTheBackgroundFinishesTheExamWithTheMarkedAnswer() {
        MainActivity main = examsOf(R.id.menu_exams, "اختبار المحاسبة الأول");
        clickInRow(main, "اختبار المحاسبة الأول", "ابدأ الاختبار");
        waitFor(() -> shows(main, "ما هو الأصل؟"));
        ((RadioButton) main.findViewById(R.id.radio_answer1)).setChecked(true);
        next(main);
        ((RadioButton) main.findViewById(R.id.radio_answer2)).setChecked(true);
        // With the activity stopped, advancing the main looper 61 seconds lets the exam timer run
        // out. On resume the score is 10/10, so both marked answers were counted, including the
        // second one set just before stopping.
        mainController.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        mainController.restart().resume();
        assertEquals("10/10", endScore(main));
        waitFor(() -> table("Results").size() == 1);
    }

    @Test
    public void anExamWithoutQuestionsSaysSoAndOneLeftEarlyCrashesNothing() {
        MainActivity main = examsOf(R.id.menu_exams, "اختبار المحاسبة الأول");
        // Clicks the start button without waiting and leaves the screen at once; idling 61
        // seconds, past any exam timer, must leave the contact screen in place.
        withText(main.getWindow().getDecorView(), "ابدأ الاختبار").get(0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(main).clickMenuItem(R.id.menu_contact);
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(current(main) instanceof ContactUsFragment);

        // Removing index 1 and then index 0 deletes the first two ExamDetails rows; removing the
        // higher index first keeps index 0 pointing at the same row.
        table("ExamDetails").remove(1);
        table("ExamDetails").remove(0);
        ShowExamsFragment screen = openFromMenu(main, R.id.menu_exams, ShowExamsFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_exam_search_material), "محاسبة");
        clickInRow(main, "اختبار المحاسبة الأول", "ابدأ الاختبار");
        // With no questions, a dialog says the questions could not be loaded, and pressing next
        // afterwards stays on the detail screen.
        waitFor(() -> dialogText().contains("تعذر تحميل اسئلة الاختبار"));
        next(main);
        assertTrue(current(main) instanceof ShowExamDetailFragment2);
    }

    @Test
    public void aBoughtExamEndsWithItsDegree() {
        // A seeded payment for exam 2 makes it bought and startable.
        addPayment("Exam", 2);
        MainActivity main = examsOf(R.id.menu_exams, "اختبار الميزانية");
        clickInRow(main, "اختبار الميزانية", "ابدأ الاختبار");
        waitFor(() -> shows(main, "الميزانية تتوازن؟"));
        ((RadioButton) main.findViewById(R.id.radio_answer1)).setChecked(true);
        next(main);
        clickInDialog("نعم");
        assertEquals("10/10", endScore(main));
        waitFor(() -> table("Results").size() == 1);
        assertEquals(10, table("Results").get(0).getAsJsonObject().get("TotalDegree").getAsInt());
    }

    @Test
    public void theRepeatRulesRefuseAnotherTry() {
        // Two earlier results for exam 1 reach its attempt limit, and one result for the bought
        // exam 2 is enough because that exam cannot be repeated. Both starts end in a toast, and
        // the list stays shown.
        addResult(1, 0, 10);
        addResult(1, 0, 10);
        addPayment("Exam", 2);
        addResult(2, 0, 10);
        MainActivity main = examsOf(R.id.menu_exams, "اختبار المحاسبة الأول");
        clickInRow(main, "اختبار المحاسبة الأول", "ابدأ الاختبار");
        assertEquals("تم اجتياز عدد مرات الاختبار", ShadowToast.getTextOfLatestToast());
        clickInRow(main, "اختبار الميزانية", "ابدأ الاختبار");
        assertEquals("هذا اختبار غير قابل للإعادة", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof ShowExamsFragment);
    }
}
