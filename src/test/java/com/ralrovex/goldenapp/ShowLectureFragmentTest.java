/*
 * Checks the lecture list for one material. Free lectures play and are recorded as payments, and
 * paid ones are bought with a code or coupon. A lecture whose dependency is unbought is refused,
 * and a payment seeded in the backend counts as a purchase. Playing sets Constants.CurrentVideo to
 * the lecture's video id.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralrovex.goldenapp.Fragments.PlayLectureFragment;
import com.ralrovex.goldenapp.Fragments.ShowLectureFragment;
import com.ralrovex.goldenapp.Shared.Constants;

import org.junit.Test;

public class ShowLectureFragmentTest extends AppTestBase {

    /**
     * Opens the lectures screen, picks the material and waits for its first lecture row.
     */
    private MainActivity lecturesOf(String material) {
        MainActivity main = openMain();
        ShowLectureFragment screen = openFromMenu(main, R.id.menu_lectures, ShowLectureFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_lecture_search_material), material);
        waitFor(() -> shows(main, "مقدمة المحاسبة"));
        return main;
    }

    @Test
    public void aFreeLectureOfTheMaterialPlaysAndIsRecorded() {
        MainActivity main = lecturesOf("محاسبة");
        // Only lectures of the picked material are listed, and the other material's lecture is
        // absent.
        assertTrue(shows(main, "القيود اليومية") && shows(main, "الميزانية") && !shows(main, "العرض والطلب"));
        clickInRow(main, "مقدمة المحاسبة", "مشاهدة");
        waitFor(() -> current(main) instanceof PlayLectureFragment);
        assertEquals("M7lc1UVf-VE", Constants.CurrentVideo);
        // Even a free lecture is recorded, as a Payments row of type Lecture pointing at lecture
        // 1.
        waitFor(() -> table("Payments").size() == 1);
        JsonObject payment = table("Payments").get(0).getAsJsonObject();
        assertEquals("Lecture", payment.get("ProductType").getAsString());
        assertEquals(1, payment.get("BuyedItemId").getAsInt());
    }

    @Test
    public void aPaidLectureRefusesAWrongCodeAndOpensWithACoupon() {
        // The coupon is seeded before the screen opens.
        addCoupon("GOLD-50", 0, 2);
        MainActivity main = lecturesOf("محاسبة");
        clickInRow(main, "القيود اليومية", "شراء");
        waitFor(() -> dialogText().contains("كيف تريد شراء القيود اليومية"));
        // A wrong code shows an error dialog, which must be dismissed before the row can be
        // clicked again.
        buyWithCode("WRONG");
        waitFor(() -> dialogText().contains("كود خاطئ"));
        clickInDialog("موافق");

        clickInRow(main, "القيود اليومية", "شراء");
        buyWithCode("GOLD-50");
        // A valid coupon records one payment, after which the lecture opens for viewing.
        waitFor(() -> table("Payments").size() == 1);
        clickInRow(main, "القيود اليومية", "مشاهدة");
        waitFor(() -> current(main) instanceof PlayLectureFragment);
        assertEquals("ScMzIvxBSi4", Constants.CurrentVideo);
    }

    @Test
    public void aLectureNeedsItsDependencyBoughtFirst() {
        MainActivity main = lecturesOf("محاسبة");
        // Settling lets every purchase state load, so the buy click sees the dependency as
        // unbought.
        settle();
        clickInRow(main, "الميزانية", "شراء");
        waitFor(() -> dialogText().contains("غير مصرح") && dialogText().contains("من فضلك قم بشراء القيود اليومية"));
    }

    @Test
    public void aPurchaseMadeElsewhereShowsTheLectureAsBoughtAndFreesItsDependants() {
        // A payment seeded for lecture 2 counts as bought: the dependant lecture's buy dialog now
        // opens instead of a refusal, and the bought lecture plays.
        addPayment("Lecture", 2);
        MainActivity main = lecturesOf("محاسبة");
        settle();
        clickInRow(main, "الميزانية", "شراء");
        waitFor(() -> dialogText().contains("كيف تريد شراء الميزانية"));
        clickInRow(main, "القيود اليومية", "مشاهدة");
        waitFor(() -> current(main) instanceof PlayLectureFragment);
    }
}
