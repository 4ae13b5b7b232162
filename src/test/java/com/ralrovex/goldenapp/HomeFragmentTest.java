/*
 * Drives the Home screen against the local backend loaded from the seed data. It checks the newest
 * cards in each row and that watching a free lecture records a payment and plays its video. It
 * also checks that an exam left unfinished is reported with a zero result, and that a wrong
 * purchase code is refused.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrovex.goldenapp.Fragments.PlayLectureFragment;
import com.ralrovex.goldenapp.Shared.Constants;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsTheNewestCardsAndAFreeLecturePlays() {
        MainActivity main = openMain();
        // openMain only waits for each row to be non-empty. The seed gives four cards in the first
        // row and two in each of the others, so the test waits for these exact counts.
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.llparent)).getChildCount() == 4
                && ((LinearLayout) main.findViewById(R.id.llparent3)).getChildCount() == 2
                && ((LinearLayout) main.findViewById(R.id.llparent2)).getChildCount() == 2);
        assertTrue(shows(main, "العرض والطلب"));
        assertEquals(1, withText(main.findViewById(R.id.llparent2), "واجب القيود").size());
        assertEquals("احدث الواجبات", ((TextView) main.findViewById(R.id.txtTitle2)).getText().toString());
        assertEquals(1, withText(main.findViewById(R.id.llparent3), "اختبار الميزانية").size());
        assertEquals("احدث الاختبارات", ((TextView) main.findViewById(R.id.txtTitle3)).getText().toString());
        // Watching a free lecture records a purchase of it, which the test checks below as one
        // Payments row for item 1.
        clickInRow(main, "مقدمة المحاسبة", "مشاهدة");
        waitFor(() -> current(main) instanceof PlayLectureFragment);
        assertEquals("M7lc1UVf-VE", Constants.CurrentVideo);
        // The payment is written by a request that can finish after the screen switch, hence the
        // wait.
        waitFor(() -> table("Payments").size() == 1);
        assertEquals(1, table("Payments").get(0).getAsJsonObject().get("BuyedItemId").getAsInt());
    }

    @Test
    public void anUnfinishedExamIsRecordedWithAZeroResult() {
        // Set before openMain so that Home finds an unfinished exam as soon as it starts.
        new MemoryStorage(RuntimeEnvironment.getApplication()).setDestroyedExamId(2);
        MainActivity main = openMain();
        waitFor(() -> table("Results").size() == 1);
        JsonObject result = table("Results").get(0).getAsJsonObject();
        assertEquals(2, result.get("ExamId").getAsInt());
        assertEquals(0, result.get("UserResult").getAsInt());
        // Reporting also clears the stored id back to 0.
        assertEquals(0, new MemoryStorage(main).getDestroyedExamId());
    }

    @Test
    public void aWrongCodeForAPaidHomeworkExamIsRefused() {
        MainActivity main = openMain();
        clickInRow(main, "واجب الميزانية", "شراء");
        buyWithCode("WRONG");
        waitFor(() -> dialogText().contains("كود خاطئ"));
        // A refused code must leave Payments empty.
        assertEquals(0, table("Payments").size());
    }
}
