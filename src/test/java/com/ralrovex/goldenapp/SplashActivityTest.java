/*
 * Checks where SplashActivity leads. It goes to login with no stored user and to main once a
 * student is logged in. It shows an error dialog when the backend does not answer, an
 * opening-hours dialog outside the configured hours, and a refusal dialog on an emulator-like
 * build.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class SplashActivityTest extends AppTestBase {

    /**
     * Builds a fresh splash, waits until it starts an activity, then consumes and returns that
     * intent.
     */
    private Intent nextActivityAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void openHoursGoToLoginWithoutStoredUserAndToMainWithOneAndNoAnswerIsSaid() {
        assertEquals(LoginActivity.class.getName(), nextActivityAfterSplash().getComponent().getClassName());
        loginStudent();
        assertEquals(MainActivity.class.getName(), nextActivityAfterSplash().getComponent().getClassName());

        // With the backend stopped, the splash shows a connection-error dialog and starts nothing.
        backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialogText().contains("تعذر الاتصال بالخادم"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void closedHoursShowTheOpeningHoursAsHoursAndMinutes() {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm");
        // Opening hours are set to begin two hours from now and end an hour after that, so the
        // current time falls outside them; at 09:30 the window is 11:30 to 12:30.
        LocalTime from = LocalTime.now().plusHours(2);
        LocalTime to = LocalTime.now().plusHours(3);
        data.getAsJsonObject("Settings").addProperty("TimeFrom", "2020-01-01T" + from.format(format) + ":00");
        data.getAsJsonObject("Settings").addProperty("TimeTo", "2020-01-01T" + to.format(format) + ":00");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialogText().contains("مواعيد عمل"));
        // The dialog must show both times as HH:mm; the full dialog text is the failure message.
        assertTrue(dialogText(), dialogText().contains("من الساعة " + from.format(format) + " الى " + to.format(format)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anEmulatorIsRefusedWithoutAskingTheBackend() {
        // An emulator-like build fingerprint must be refused with a dialog, and confirming that
        // dialog finishes the splash without starting anything.
        ShadowBuild.setFingerprint("generic/sdk/generic");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialogText().contains("لدواعي الحماية"));
        clickInDialog("موافق");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
