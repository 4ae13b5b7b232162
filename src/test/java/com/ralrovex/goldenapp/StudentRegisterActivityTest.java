/*
 * Drives StudentRegisterActivity through the base class's helpers and checks what reaches the
 * backend's Users table for four cases: a new account, an edit by a logged-in student, a taken
 * username and an incomplete form. Each test fills the form, either with fill or by hand. It then
 * taps a button by its label and waits or settles for the resulting dialog or toast before reading
 * the tables. Some tests first edit the tables to shape what the spinners offer.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tiper.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StudentRegisterActivityTest extends AppTestBase {

    /**
     * Fills every field but the division and returns the live activity, so each caller decides
     * whether a division gets picked.
     */
    private StudentRegisterActivity fill(String username, String faculty, String level) {
        StudentRegisterActivity register = Robolectric.buildActivity(StudentRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.txt_reg_username)).setText(username);
        ((EditText) register.findViewById(R.id.txt_reg_password)).setText("secret");
        ((EditText) register.findViewById(R.id.txt_reg_phone1)).setText("01234567890");
        pick(register.findViewById(R.id.spinner_reg_government), "الجيزة");
        pick(register.findViewById(R.id.spinner_reg_faculty), faculty);
        pick(register.findViewById(R.id.spinner_reg_level), level);
        return register;
    }

    @Test
    public void registeringCascadesFacultyLevelDivisionAndCreatesTheUser() {
        StudentRegisterActivity register = fill("newstudent", "كلية التجارة", "الفرقة الأولى");
        pick(register.findViewById(R.id.spinner_reg_division), "انتساب");
        click(register, "تسجيل");
        // The success dialog is awaited rather than checked at once, since it appears only after
        // the save completes.
        waitFor(() -> dialogText().contains("تم إنشاء حسابك بنجاح"));
        // The new account is read as the last Users row, which relies on inserts being appended at
        // the end.
        JsonObject user = table("Users").get(table("Users").size() - 1).getAsJsonObject();
        assertEquals("newstudent", user.get("Username").getAsString());
        // These expected ids depend on the seeded rows behind the picked names, not on spinner
        // positions.
        assertEquals(3, user.get("Government").getAsInt());
        assertEquals(1, user.get("FacultyId").getAsInt());
        assertEquals(1, user.get("LevelId").getAsInt());
        assertEquals(2, user.get("DivisionId").getAsInt());
        clickInDialog("موافق");
        assertTrue(register.isFinishing());
    }

    @Test
    public void aStoredUserSeesTheirOwnChoicesAndSavesAnEdit() {
        // Adds a second-level row under faculty 2 and a division under it, then points the stored
        // student at them, so the form must show the stored choices rather than the first items
        // offered.
        JsonObject level = new JsonObject();
        level.addProperty("Id", 4);
        level.addProperty("Name", "الفرقة الثانية");
        level.addProperty("FacultyId", 2);
        table("Levels").add(level);
        JsonObject division = new JsonObject();
        division.addProperty("Id", 5);
        division.addProperty("Name", "انتساب");
        division.addProperty("LevelId", 4);
        table("Divisions").add(division);
        row("Users", STUDENT).addProperty("FacultyId", 2);
        row("Users", STUDENT).addProperty("LevelId", 4);
        row("Users", STUDENT).addProperty("DivisionId", 5);
        loginStudent();
        StudentRegisterActivity register = Robolectric.buildActivity(StudentRegisterActivity.class).setup().get();
        EditText phone = register.findViewById(R.id.txt_reg_phone1);
        // Waits for the phone and the division, the last spinner in the cascade, before settling
        // the remaining work.
        waitFor(() -> "01011111111".equals(phone.getText().toString())
                && "انتساب".equals(((MaterialSpinner) register.findViewById(R.id.spinner_reg_division)).getText().toString()));
        settle();
        assertEquals("كلية الحقوق", ((MaterialSpinner) register.findViewById(R.id.spinner_reg_faculty)).getText().toString());
        assertEquals("الفرقة الثانية", ((MaterialSpinner) register.findViewById(R.id.spinner_reg_level)).getText().toString());
        phone.setText("01099999999");
        click(register, "تعديل");
        waitFor(() -> dialogText().contains("تم تعديل بياناتك بنجاح"));
        assertEquals("01099999999", row("Users", STUDENT).get("Phone1").getAsString());
        // DivisionId stays 5, showing that saving the phone edit did not reset the stored choices.
        assertEquals(5, row("Users", STUDENT).get("DivisionId").getAsInt());
    }

    @Test
    public void aTakenUsernameIsRefused() {
        StudentRegisterActivity register = fill("student", "كلية التجارة", "الفرقة الأولى");
        // ArrayAdapter's item id is its position, so id 0 means the first division is selected;
        // with nothing selected the spinner gives INVALID_ROW_ID, -1.
        waitFor(() -> ((MaterialSpinner) register.findViewById(R.id.spinner_reg_division)).getSelectedItemId() == 0);
        click(register, "تسجيل");
        waitFor(() -> dialogText().contains("اسم المستخدم هذا موجود بالفعل"));
        // Three is the seeded user count, so no row was added.
        assertEquals(3, table("Users").size());
    }

    @Test
    public void anEmptyPasswordOrALevelWithoutDivisionsAsksForAllFields() {
        StudentRegisterActivity register = fill("another", "كلية التجارة", "الفرقة الأولى");
        pick(register.findViewById(R.id.spinner_reg_division), "انتساب");
        ((EditText) register.findViewById(R.id.txt_reg_password)).setText("");
        click(register, "تسجيل");
        settle();
        // Incomplete input is reported by a toast, not a dialog, and nothing is sent.
        assertEquals("ادخل الحقول المطلوبة كاملة", ShadowToast.getTextOfLatestToast());
        assertEquals(3, table("Users").size());

        // Removes the third seeded division row; the test relies on it being the only division of
        // the level picked next.
        table("Divisions").remove(2);
        register = fill("another", "كلية التجارة", "الفرقة الثانية");
        settle();
        click(register, "تسجيل");
        // Two toasts in all means this second attempt was refused the same way as the first.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(3, table("Users").size());
    }
}
