/*
 * Covers chat rooms: listing the student's rooms with member counts, joining another room through
 * the search screen, opening a room's chat, telling own messages from others by text colour,
 * sending a message, and leaving the room from the menu. Membership is seeded and checked straight
 * in the backend's RoomUsers table, so each step's effect is confirmed on the server side and not
 * only on screen.
 */
package com.ralrovex.goldenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrovex.goldenapp.Fragments.ChatActivity;
import com.ralrovex.goldenapp.Fragments.RoomsActivity;
import com.ralrovex.goldenapp.Fragments.SearchToJoinActivity;

import org.junit.Test;

public class RoomsAndChatTest extends AppTestBase {

    /**
     * Appends a RoomUsers row whose Id is the current row count plus 10, so rows added one after
     * another get distinct ids; row counts of 1 and then 2 give ids 11 and 12.
     */
    private void addMember(int roomId, int userId) {
        JsonObject member = new JsonObject();
        member.addProperty("Id", table("RoomUsers").size() + 10);
        member.addProperty("RoomId", roomId);
        member.addProperty("UserId", userId);
        table("RoomUsers").add(member);
    }

    /**
     * Scans RoomUsers for a row matching both ids and returns true on the first match, so
     * duplicate rows make no difference.
     */
    private boolean isMember(int roomId, int userId) {
        for (int i = 0; i < table("RoomUsers").size(); i++) {
            JsonObject member = table("RoomUsers").get(i).getAsJsonObject();
            if (member.get("RoomId").getAsInt() == roomId && member.get("UserId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void roomsListMembersSearchJoinsAndARoomOpensItsChat() {
        addMember(1, STUDENT);
        MainActivity main = openMain();
        openFromMenu(main, R.id.menu_rooms, RoomsActivity.class);
        // Room 1 then shows two members, the seeded student plus one other already in the table.
        // The student is not yet in room 2, so it stays hidden.
        waitFor(() -> shows(main, "غرفة المحاسبة") && shows(main, "عدد الأعضاء : 2"));
        assertFalse(shows(main, "غرفة الاقتصاد"));

        main.findViewById(R.id.btnRoomAdd).performClick();
        waitFor(() -> current(main) instanceof SearchToJoinActivity && shows(main, "غرفة الاقتصاد"));
        // Joining must add a RoomUsers row for room 2 on the backend.
        clickInRow(main, "غرفة الاقتصاد", "انضمام");
        waitFor(() -> isMember(2, STUDENT));

        openFromMenu(main, R.id.menu_rooms, RoomsActivity.class);
        waitFor(() -> shows(main, "غرفة الاقتصاد"));
        // The room's title text sits inside the row layout, so climb the parents until reaching
        // the view with id llrow, the one that is clicked to open a room.
        View room = withText(main.getWindow().getDecorView(), "غرفة الاقتصاد").get(0);
        while (room.getId() != R.id.llrow) {
            room = (View) room.getParent();
        }
        room.performClick();
        waitFor(() -> current(main) instanceof ChatActivity);
        // The chat screen's title shows the name of the room it was opened from.
        assertEquals("غرفة الاقتصاد", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void chatShowsOwnAndOthersMessagesAndTheMenuLeavesTheRoom() {
        addMember(1, STUDENT);
        // Seeds one message from user 1 so that the chat holds another person's message;
        // FromUserId is a string, the same way the sent row is read below.
        JsonObject other = new JsonObject();
        other.addProperty("Id", 1);
        other.addProperty("RoomId", 1);
        other.addProperty("FromUserId", "1");
        other.addProperty("FromUserName", "أحمد علي");
        other.addProperty("Message", "أهلا بالجميع");
        other.addProperty("Date", "2026-02-01T10:00:00");
        table("Chats").add(other);
        MainActivity main = openMain();
        openFromMenu(main, R.id.menu_rooms, RoomsActivity.class);
        waitFor(() -> shows(main, "غرفة المحاسبة"));
        main.findViewById(R.id.llrow).performClick();
        waitFor(() -> shows(main, "أهلا بالجميع"));
        // Others' messages are drawn in black and own messages in white.
        assertEquals(Color.BLACK, withText(main.getWindow().getDecorView(), "أهلا بالجميع").get(0).getCurrentTextColor());

        ((EditText) main.findViewById(R.id.etMessage)).setText("سؤال عن المحاضرة");
        click(main, "ارسال");
        waitFor(() -> shows(main, "سؤال عن المحاضرة"));
        assertEquals(Color.WHITE, withText(main.getWindow().getDecorView(), "سؤال عن المحاضرة").get(0).getCurrentTextColor());
        // The sent message is the second Chats row, after the seeded one, and it carries the
        // student's id as a string.
        JsonObject sent = table("Chats").get(1).getAsJsonObject();
        assertEquals(String.valueOf(STUDENT), sent.get("FromUserId").getAsString());
        // Sending leaves ChatStatues with exactly one row.
        assertEquals(1, table("ChatStatues").size());
        ListAdapter adapter = ((ListView) main.findViewById(R.id.list_requests)).getAdapter();
        // Waiting 2.5 seconds lets the chat refresh run; the list must keep the same adapter
        // object, so a refresh must not replace it.
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertSame(adapter, ((ListView) main.findViewById(R.id.list_requests)).getAdapter());

        // Leaving removes the student's RoomUsers row for room 1. Back on the rooms list the room
        // is gone, and the chat's timers stop.
        shadowOf(main).clickMenuItem(R.id.menuleave);
        waitFor(() -> !isMember(1, STUDENT));
        long running = timers();
        openFromMenu(main, R.id.menu_rooms, RoomsActivity.class);
        assertFalse(shows(main, "غرفة المحاسبة"));
        waitFor(() -> timers() < running);
    }
}
