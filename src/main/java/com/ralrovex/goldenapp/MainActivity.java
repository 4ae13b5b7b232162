/*
 * Hosts one screen at a time in fragment_container and starts NotifService. Each options-menu
 * choice creates a new fragment and replaces the current one without a back stack, so back leaves
 * the activity instead of returning to the previous screen. The two exam items share
 * ShowExamsFragment, told apart by the "isHomework" argument. Logout resets the stored user id and
 * returns to LoginActivity.
 */
package com.ralrovex.goldenapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * Hosts the screens in fragment_container. The action bar's menu swaps them; logout clears the
 * stored user and returns to login.
 */
public class MainActivity extends AppCompatActivity {

    MemoryStorage memoryStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        memoryStorage = new MemoryStorage(this);
        // Runs on every creation, including after rotation. startService on a running service does
        // not create a second instance; it only delivers another onStartCommand.
        startService(new Intent(this, NotifService.class));
        // After a configuration change the fragment manager restores the shown fragment itself.
        // Adding Home again would replace the screen the user had open.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                showFragment(new HomeFragment());
                return true;
            case R.id.menu_lectures:
                showFragment(new ShowLectureFragment());
                return true;
            case R.id.menu_lives:
                showFragment(new ShowLiveFragment());
                return true;
            case R.id.menu_exams:
                // false lists the regular exams, true the homework exams.
                showExams(false);
                return true;
            case R.id.menu_homework_exams:
                showExams(true);
                return true;
            case R.id.menu_homework:
                showFragment(new ShowHomeworkFragment());
                return true;
            case R.id.menu_results:
                showFragment(new ResultsFragment());
                return true;
            case R.id.menu_payments:
                showFragment(new ShowPaymentFragment());
                return true;
            case R.id.menu_news:
                showFragment(new ShowNewsFragment());
                return true;
            case R.id.menu_rooms:
                showFragment(new RoomsActivity());
                return true;
            case R.id.menu_profile:
                showFragment(new UpdateUserFragment());
                return true;
            case R.id.menu_contact:
                showFragment(new ContactUsFragment());
                return true;
            case R.id.menu_logout:
                // Only the user id is reset to 0; name, faculty, level and division stay stored
                // until the next login overwrites them.
                memoryStorage.setUserId(0);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showExams(boolean isHomework) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomework", isHomework);
        ShowExamsFragment fragment = new ShowExamsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        // There is no addToBackStack, so the replaced fragment is removed and destroyed rather
        // than kept. commit is asynchronous, and the swap happens on a later pass of the main
        // loop.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
