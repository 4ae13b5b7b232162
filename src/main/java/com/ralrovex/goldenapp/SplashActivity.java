/*
 * Shows a full-screen fade-in splash, then after 1.5 seconds on a background thread either stops
 * on a device that looks like an emulator or asks the server for settings. The settings decide the
 * route: when the app is open the stored user id picks the main screen or the login screen,
 * otherwise a dialog shows the working hours. Every dialog here is non-cancelable and its only
 * button finishes the activity, and leaving the screen (onPause) also finishes it, so the splash
 * is not kept on the back stack.
 */
package com.ralrovex.goldenapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ralrovex.goldenapp.Models.Settings;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    /**
     * Taken from the shared Retrofit instance when the activity object is constructed, before
     * onCreate runs.
     */
    private JsonPlaceHolder jsonPlaceHolder = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    ImageView ivSplash;
    MemoryStorage memoryStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature has to be requested before setContentView on the next line, or the
        // window rejects it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        memoryStorage = new MemoryStorage(this);
        ivSplash=findViewById(R.id.splashscreen);


        //show the splash screen animation
        YoYo.with(Techniques.FadeIn).duration(1500).playOn(findViewById(R.id.splashscreen));
        // wait for the animation, then refuse emulators or load the settings
        Thread splahScreen = new Thread() {
            public void run() {
                try {
                    // 1500 ms matches the fade-in duration above, so the check starts once the
                    // animation has finished.
                    sleep(1500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even when the sleep is interrupted, so the check
                    // always happens; it runs on this background thread, which is why the dialog
                    // is posted with runOnUiThread.
                    if(isEmulator())
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowMessage("سيتم اغلاق التطبيق لدواعي الحماية");
                            }
                        });
                    }
                    else {
                        SettingsGet();
                    }
                }
                }

        };
        splahScreen.start();
    }

    private void navigateToApplication() {
        // A positive stored id counts as a logged-in user; zero or a negative id sends the user to
        // login. finish() in both branches removes the splash so Back does not return to it.
        if (memoryStorage.getUserId() > 0) {
            Intent home = new Intent(this, MainActivity.class);
            startActivity(home);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();

        }
    }

    private boolean isEmulator() {
        // && binds tighter than ||, so the first line is one clause that needs both brand and
        // device to start with generic; any single later match is enough on its own.
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Any pause, such as switching apps, ends the splash rather than leaving it to resume.
        finish();
    }
    private void SettingsGet() {
        jsonPlaceHolder.SettingsGet().enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                // Non-2xx statuses fall to the else branch; transport errors go to onFailure
                // instead.
                if (response.isSuccessful()) {

                    Log.e("SplashActivity", "=======success=======");
                    Log.e("SplashActivity", response.body().toString());
                    Settings settings = response.body();
                    if (settings.isOpen) {
                        navigateToApplication();
                    } else {
                        // substring(11, 16) keeps the five characters from index 11; for a value
                        // laid out as yyyy-MM-ddTHH:mm:ss that is the HH:mm part, and a string
                        // shorter than 16 characters throws.
                        String message = "مواعيد عمل الابلكيشن من الساعة " + settings.TimeFrom.substring(11, 16) + " الى " + settings.TimeTo.substring(11, 16);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowMessage(message);
                            }
                        });
                    }


                } else {
                    // After a non-success response or a failure the user is told, and the button
                    // closes the app.
                    Log.e("SplashActivity", "=========failed======");
                    ShowMessage("تعذر الاتصال بالخادم");

                }
            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                Log.e("SplashActivity", "========exception========");
                Log.e("SplashActivity", String.valueOf(t.getMessage()));
                ShowMessage("تعذر الاتصال بالخادم");
            }
        });
    }    public void ShowMessage(String message) {
        new AlertDialog.Builder(this)
                .setTitle("تنبيه")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {finish();}})
                .show();
    }
    }
