/*
 * Checks MainActivity's navigation drawer. Opening it must start NotifService and show
 * HomeFragment with content, each menu item must swap in its own fragment, and the two exam items
 * must differ only in the isHomework argument. Logout must clear the stored user. A second test
 * leaves each list screen at once, so backend replies arrive for a screen that is no longer shown
 * and must raise nothing.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Fragments.ContactUsFragment;
import com.ralrovex.goldenapp.Fragments.HomeFragment;
import com.ralrovex.goldenapp.Fragments.ResultsFragment;
import com.ralrovex.goldenapp.Fragments.RoomsActivity;
import com.ralrovex.goldenapp.Fragments.ShowExamsFragment;
import com.ralrovex.goldenapp.Fragments.ShowHomeworkFragment;
import com.ralrovex.goldenapp.Fragments.ShowLectureFragment;
import com.ralrovex.goldenapp.Fragments.ShowLiveFragment;
import com.ralrovex.goldenapp.Fragments.ShowNewsFragment;
import com.ralrovex.goldenapp.Fragments.ShowPaymentFragment;
import com.ralrovex.goldenapp.Fragments.UpdateUserFragment;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.ralrovex.goldenapp.Shared.NotifService;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void mainStartsTheServiceShowsHomeAndItsMenuOpensEachScreen() {
        MainActivity main = openMain();
        assertEquals(NotifService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Home counts as ready only once the llparent container has at least one child view, which
        // comes after the backend reply.
        waitFor(() -> current(main) instanceof HomeFragment
                && ((LinearLayout) main.findViewById(R.id.llparent)).getChildCount() > 0);

        // Pairs of menu item id and the fragment class that openFromMenu must find current. Every
        // class, RoomsActivity included, is narrowed with asSubclass(Fragment.class), which throws
        // ClassCastException for one that is not a Fragment.
        Object[][] items = {
                {R.id.menu_lectures, ShowLectureFragment.class}, {R.id.menu_lives, ShowLiveFragment.class},
                {R.id.menu_homework, ShowHomeworkFragment.class}, {R.id.menu_results, ResultsFragment.class},
                {R.id.menu_payments, ShowPaymentFragment.class}, {R.id.menu_news, ShowNewsFragment.class},
                {R.id.menu_rooms, RoomsActivity.class}, {R.id.menu_profile, UpdateUserFragment.class},
                {R.id.menu_contact, ContactUsFragment.class}, {R.id.menu_home, HomeFragment.class}};
        for (Object[] item : items) {
            openFromMenu(main, (Integer) item[0], ((Class<?>) item[1]).asSubclass(Fragment.class));
        }
        // Both exam items open ShowExamsFragment; only the boolean isHomework argument tells them
        // apart, false for menu_exams and true for menu_homework_exams.
        assertEquals(false, openFromMenu(main, R.id.menu_exams, ShowExamsFragment.class).getArguments().getBoolean("isHomework"));
        assertEquals(true, openFromMenu(main, R.id.menu_homework_exams, ShowExamsFragment.class).getArguments().getBoolean("isHomework"));

        // Logout resets the stored user id to 0, starts LoginActivity and finishes MainActivity.
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertEquals(0, new MemoryStorage(main).getUserId());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingAScreenBeforeItsListsArriveCrashesNothing() {
        MainActivity main = openMain();
        for (int item : new int[] {R.id.menu_home, R.id.menu_lectures, R.id.menu_lives, R.id.menu_exams,
                R.id.menu_homework, R.id.menu_results, R.id.menu_profile}) {
            // After each leave, settling delivers any pending replies to the abandoned screen; a
            // crash there fails the test, and the fragment check confirms that nothing navigated
            // away from the contact screen.
            openAndLeave(main, item);
            settle();
            assertTrue(current(main) instanceof ContactUsFragment);
        }
    }
}
