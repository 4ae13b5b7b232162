/*
 * Checks the live sessions screen. Watching a free live records a Live payment and copies its
 * meeting id and password into Constants, while a paid live refuses a wrong code without recording
 * a second payment.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;

import com.ralrovex.goldenapp.Fragments.ShowLiveFragment;
import com.ralrovex.goldenapp.Shared.Constants;

import org.junit.Test;

public class ShowLiveFragmentTest extends AppTestBase {

    @Test
    public void aFreeLiveIsRecordedAndSetsTheMeetingAndAPaidOneRefusesAWrongCode() {
        MainActivity main = openMain();
        ShowLiveFragment screen = openFromMenu(main, R.id.menu_lives, ShowLiveFragment.class);
        pick(screen.getView().findViewById(R.id.spinner_reg_material), "محاسبة");
        clickInRow(main, "مراجعة مباشرة", "مشاهدة");
        waitFor(() -> table("Payments").size() == 1);
        assertEquals("Live", table("Payments").get(0).getAsJsonObject().get("ProductType").getAsString());
        assertEquals("81234567890", Constants.MEETING_ID);
        assertEquals("live1", Constants.MEETING_PASS);

        clickInRow(main, "حل امتحانات", "شراء");
        buyWithCode("WRONG");
        waitFor(() -> dialogText().contains("كود خاطئ"));
        // The wrong code leaves the payment count at the single row from the free live.
        assertEquals(1, table("Payments").size());
    }
}
