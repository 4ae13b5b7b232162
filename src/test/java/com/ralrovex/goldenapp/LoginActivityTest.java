/*
 * Drives the login screen against the test backend: it types credentials, presses the login
 * button, then checks where the activity goes, what MemoryStorage holds and what the backend's
 * Users row gained. Each test builds a fresh activity, so only the backend data and the stored
 * user carry between steps.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralrovex.goldenapp.Shared.MemoryStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds and fully sets up a fresh LoginActivity, fills both fields and clicks the button with
     * the login label. It returns right after the click, so callers must wait for any backend
     * reply themselves.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.txt_login_password)).setText(password);
        click(login, "تسجيل الدخول");
        return login;
    }

    @Test
    public void loginStoresTheStudentAndOpensMain() {
        LoginActivity login = typeAndLogin("student", "123456");
        // The next activity starts only after the backend answers, so peek without consuming until
        // one appears; getNextStartedActivity below then consumes it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        MemoryStorage storage = new MemoryStorage(login);
        assertEquals(STUDENT, storage.getUserId());
        assertEquals("طالب تجريبي", storage.getUserName());
        assertEquals(1, storage.getFacultyId());
        assertEquals(1, storage.getLevelId());
        assertEquals(1, storage.getDivisionId());
        assertTrue(login.isFinishing());
        // A successful login also writes an IMEI field onto the student's row in the backend's
        // Users table.
        assertTrue(row("Users", STUDENT).has("IMEI"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStoresNothing() {
        LoginActivity login = typeAndLogin("student", "wrong");
        waitFor(() -> dialogText().contains("اسم المستخدم او كلمة المرور غير صحيحة"));
        assertEquals(0, new MemoryStorage(login).getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldAsksForAllFieldsWithoutARequest() {
        // With the backend stopped, the empty-field check must be decided locally: the toast is
        // there right after the click and no dialog text exists.
        backend.stop();
        LoginActivity login = typeAndLogin("student", "");
        assertEquals("ادخل الحقول المطلوبة كاملة", ShadowToast.getTextOfLatestToast());
        assertEquals("", dialogText());
    }

    @Test
    public void theRegisterButtonOpensRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button needs no backend call, so the started activity is checked at once
        // without waiting.
        click(login, "حساب جديد");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(StudentRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
