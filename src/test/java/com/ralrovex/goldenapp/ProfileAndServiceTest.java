/*
 * Exercises the profile form, NotifService, the contact screen and the lecture player. The tests
 * seed and read the backend's JSON tables directly through table and row, adding rows before the
 * screen or service loads. Timers counted before and after a teardown show that each screen or
 * service stops its own timers when it goes away.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrovex.goldenapp.Fragments.ContactUsFragment;
import com.ralrovex.goldenapp.Fragments.PlayLectureFragment;
import com.ralrovex.goldenapp.Fragments.ShowLectureFragment;
import com.ralrovex.goldenapp.Fragments.UpdateUserFragment;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.ralrovex.goldenapp.Shared.NotifService;
import com.tiper.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The profile form, the notification service, contact us and the lecture player. */
public class ProfileAndServiceTest extends AppTestBase {

    @Test
    public void theProfileFillsFromTheStoredUserAndSavesAChangedPhone() {
        MainActivity main = openMain();
        openFromMenu(main, R.id.menu_profile, UpdateUserFragment.class);
        EditText phone = main.findViewById(R.id.txt_reg_phone1);
        // The phone field and the division spinner fill only after the backend reply and the lists
        // have loaded, so wait on both before reading the other fields.
        waitFor(() -> "01011111111".equals(phone.getText().toString())
                && "عام".equals(((MaterialSpinner) main.findViewById(R.id.spinner_reg_division)).getText().toString()));
        assertEquals("student", ((EditText) main.findViewById(R.id.txt_reg_username)).getText().toString());
        assertEquals("كلية التجارة", ((MaterialSpinner) main.findViewById(R.id.spinner_reg_faculty)).getText().toString());
        assertEquals("الفرقة الأولى", ((MaterialSpinner) main.findViewById(R.id.spinner_reg_level)).getText().toString());
        assertEquals("القاهرة", ((MaterialSpinner) main.findViewById(R.id.spinner_reg_government)).getText().toString());
        phone.setText("01099999999");
        // The changed phone must reach the Users row on the backend, not only the form.
        click(main, "تعديل");
        waitFor(() -> dialogText().contains("تم تعديل بياناتك بنجاح"));
        assertEquals("01099999999", row("Users", STUDENT).get("Phone1").getAsString());

        // With the backend stopped, a second save must leave the profile screen in place rather
        // than navigating away or crashing.
        backend.stop();
        openFromMenu(main, R.id.menu_profile, UpdateUserFragment.class);
        click(main, "تعديل");
        assertTrue(current(main) instanceof UpdateUserFragment);
    }

    @Test
    public void theServicePostsEachNewNotificationOnceAndUnreadRoomsThenMarksThemRead() {
        loginStudent();
        // The student is made a member of room 1 with an unread ChatStatues entry, so the service
        // has an unread room to notify about and then mark read.
        JsonObject member = new JsonObject();
        member.addProperty("RoomId", 1);
        member.addProperty("UserId", STUDENT);
        table("RoomUsers").add(member);
        JsonObject unread = new JsonObject();
        unread.addProperty("RoomId", 1);
        unread.addProperty("UserId", STUDENT);
        unread.addProperty("isRead", false);
        table("ChatStatues").add(unread);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        ServiceController<NotifService> controller = Robolectric.buildService(NotifService.class).create();
        NotifService service = controller.get();
        // Two start commands in a row must not start a second polling cycle; the log check below
        // expects exactly one success message under the CardGetInfoByUserId tag.
        service.onStartCommand(new Intent(), 0, 1);
        service.onStartCommand(new Intent(), 0, 2);
        MemoryStorage storage = new MemoryStorage(service);
        // The stored notified string reaching -1-2 and the seeded row's isRead flag turning true
        // are the two signs that the service finished its first pass.
        waitFor(() -> storage.getNotified().equals("-1-2") && unread.get("isRead").getAsBoolean());
        settle();
        assertEquals(1, ShadowLog.getLogsForTag("CardGetInfoByUserId").stream().filter(log -> log.msg.contains("success")).count());
        // The first pass posts three notifications in all.
        assertEquals(3, shadowOf(manager).size());

        // After the manager is cleared, calling GetNotifications again directly must post nothing
        // and leave the notified string unchanged, because the earlier notifications were already
        // recorded and the room is now read.
        manager.cancelAll();
        service.GetNotifications(1, 1, 1);
        settle();
        assertEquals(0, shadowOf(manager).size());
        assertEquals("-1-2", storage.getNotified());

        // Destroying the service must stop at least two of its running timers.
        long running = timers();
        controller.destroy();
        waitFor(() -> timers() <= running - 2);
    }

    @Test
    public void contactUsDialsTheNumbersAndOpensFacebook() {
        MainActivity main = openMain();
        openFromMenu(main, R.id.menu_contact, ContactUsFragment.class);
        TextView support = main.findViewById(R.id.tv_technical_support);
        // The support text view dials its own displayed text as a tel: URI.
        support.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + support.getText(), dial.getData().toString());
        main.findViewById(R.id.tv_facebook).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().toString().startsWith("fb://page/"));
    }

    @Test
    public void thePlayerShowsTheStudentsWatermarkForTheChosenVideo() {
        MainActivity main = openMain();
        ShowLectureFragment screen = openFromMenu(main, R.id.menu_lectures, ShowLectureFragment.class);
        // Picking the material loads its lectures, so the row for the chosen lecture can be
        // clicked.
        pick(screen.getView().findViewById(R.id.spinner_lecture_search_material), "اقتصاد");
        clickInRow(main, "العرض والطلب", "مشاهدة");
        waitFor(() -> current(main) instanceof PlayLectureFragment);
        TextView watermark = main.findViewById(R.id.txtID);
        // The watermark is the stored user name followed directly by the student id, with no
        // separator.
        assertEquals("طالب تجريبي" + STUDENT, watermark.getText().toString());
        // The player stores the chosen lecture's video id in the static Constants.CurrentVideo.
        assertEquals("ysz5S6PUM-U", com.ralrovex.goldenapp.Shared.Constants.CurrentVideo);
        float x = watermark.getX();
        // Wait up to 2.5 seconds for the watermark to move; the assertion after it fails if it
        // never did.
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> watermark.getX() != x || System.currentTimeMillis() > end);
        assertNotEquals(x, watermark.getX(), 0);
        float moved = watermark.getX();
        // Sleeping the test thread without running the main looper must leave the watermark where
        // it was, so any movement comes only through main-looper tasks. The assertion message
        // names the failing case.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals("moved off the main thread", moved, watermark.getX(), 0);

        // Leaving the player for the contact screen must stop at least one running timer.
        long running = timers();
        openFromMenu(main, R.id.menu_contact, ContactUsFragment.class);
        waitFor(() -> timers() < running);
    }
}
