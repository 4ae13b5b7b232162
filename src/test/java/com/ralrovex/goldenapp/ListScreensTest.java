/*
 * Checks the read-only list screens against the local backend. Results are filtered by material
 * and listed newest first, a payment added for the student appears, and news shows only the
 * student's own notifications with their dates.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Fragments.ResultsFragment;
import com.ralrovex.goldenapp.Fragments.ShowNewsFragment;
import com.ralrovex.goldenapp.Fragments.ShowPaymentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The read-only lists: results, payments and news. */
public class ListScreensTest extends AppTestBase {

    /**
     * getChildAt(0) is the top laid-out row, which matches adapter position 0 only while the list
     * is unscrolled.
     */
    private static String firstRowText(MainActivity main, int list, int textView) {
        RecyclerView recycler = main.findViewById(list);
        View row = recycler.getChildAt(0);
        return ((TextView) row.findViewById(textView)).getText().toString();
    }

    @Test
    public void resultsOfAMaterialShowNewestFirst() {
        // Two results for different exams, 5/10 and 10/10; both exams must belong to the material
        // picked below.
        addResult(1, 5, 10);
        addResult(2, 10, 10);
        MainActivity main = openMain();
        ResultsFragment screen = openFromMenu(main, R.id.menu_results, ResultsFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_lecture_search_material), "محاسبة");
        waitFor(() -> shows(main, "5 / 10") && shows(main, "10 / 10"));
        // The result added last must come first.
        assertEquals("اختبار الميزانية", firstRowText(main, R.id.recycler_view_results, R.id.tv_results_examName));

        // With the backend stopped, the next material's request fails. The test then only requires
        // the loading dialog to close rather than stay open.
        backend.stop();
        pick(screen.getView().findViewById(R.id.spinner_lecture_search_material), "اقتصاد");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paymentsShowTheStudentsPurchases() {
        addPayment("Lecture", 2);
        MainActivity main = openMain();
        openFromMenu(main, R.id.menu_payments, ShowPaymentFragment.class);
        // The name and buy date must appear exactly as stored, unformatted.
        waitFor(() -> shows(main, "paid by test") && shows(main, "2026-01-30T10:00:00"));
    }

    @Test
    public void newsShowTheStudentsNotificationsWithTheirDates() {
        MainActivity main = openMain();
        openFromMenu(main, R.id.menu_news, ShowNewsFragment.class);
        waitFor(() -> shows(main, "مرحبا بكم في التطبيق") && shows(main, "موعد امتحان المحاسبة"));
        assertTrue(shows(main, "2026-01-22"));
        // A notification for another faculty must not appear for this student.
        assertFalse(shows(main, "إعلان لكلية الحقوق"));
    }
}
