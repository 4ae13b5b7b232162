/*
 * A plain Activity, not a fragment, that only sets its content view to the activity_rooms_users
 * layout.
 */
package com.ralrovex.goldenapp.Fragments;

import android.app.Activity;
import android.os.Bundle;

import com.ralrovex.goldenapp.R;

public class RoomsUsers extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_users);
    }
}
