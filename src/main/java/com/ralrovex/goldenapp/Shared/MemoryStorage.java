/*
 * Persists the user id and name, faculty, level and division ids, a dark mode flag, an exam id and
 * the list of notified ids in the app's default SharedPreferences. Every instance reads the same
 * store, so a value written through one instance is seen by another, and each setter commits
 * before it returns.
 */
package com.ralrovex.goldenapp.Shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MemoryStorage {
    private SharedPreferences preferences;

    public MemoryStorage(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getUserId() {
        // Returns 0 when no id has been stored, so callers cannot tell an unset id from a stored
        // 0.
        return preferences.getInt("userId", 0);
    }

    public void setUserId(int userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("userId", userId);
        // commit writes to disk on the calling thread; its boolean result is ignored.
        editor.commit();
    }
    public int getIsDarkMode() {
        // Unlike the id getters, dark mode defaults to 1 when never set.
        return preferences.getInt("darkmode", 1);
    }


    public void setIsDarkMode(int isDarkMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("darkmode", isDarkMode);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString("userName","");
    }

    public void setUserName(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", value);
        editor.commit();
    }


    public int getLevelId() {
        return preferences.getInt("LevelId", 0);
    }

    public void setLevelId(int levelId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LevelId", levelId);
        editor.commit();
    }

    public int getDestroyedExamId() {
        // The key is spelled EaxmId; renaming it would orphan values already saved.
        return preferences.getInt("EaxmId", 0);
    }

    public void setDestroyedExamId(int examId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("EaxmId", examId);
        editor.commit();
    }


    public int getDivisionId() {
        return preferences.getInt("DivisionId", 0);
    }

    public void setDivisionId(int divisionId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("DivisionId", divisionId);
        editor.commit();
    }

    public int getFacultyId() {
        return preferences.getInt("FacultyId", 0);
    }

    public void setFacultyId(int facultyId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("FacultyId", facultyId);
        editor.commit();
    }


    public String getNotified() {
        // Holds the ids NotifService has already notified, as a dash-joined string such as -5-7;
        // it is empty when nothing has been stored.
        return preferences.getString("Notif","");
    }

    public void setNotified(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Notif", value);
        editor.commit();
    }

}
