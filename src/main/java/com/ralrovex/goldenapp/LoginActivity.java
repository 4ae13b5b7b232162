/*
 * Login screen that sends the username, password and the device's Android id to the backend's
 * Login call once both fields are filled. On a success status it stores the returned user and
 * replaces itself with MainActivity. Any other status shows a wrong-credentials dialog, and a
 * transport failure shows the exception message. Every outcome dismisses the loading overlay that
 * Login opens.
 */
package com.ralrovex.goldenapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrovex.goldenapp.Models.User;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateDialog;
import com.ralrovex.goldenapp.Shared.CreateLoading;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form. A successful login stores the user's id, name, faculty, level and division, then
 * opens MainActivity. The second button opens the registration form.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText txtUsername, txtPassword;

    private Button btnLogin, btnRegister;

    /**
     * Comes from the shared Retrofit client, whose callbacks run on the main thread, so onResponse
     * can touch views and start activities directly.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    Typeface font;

    MemoryStorage memoryStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        memoryStorage = new MemoryStorage(this);
        txtUsername = findViewById(R.id.txt_login_username);
        txtPassword = findViewById(R.id.txt_login_password);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        txtUsername.setTypeface(font);
        txtPassword.setTypeface(font);
        btnLogin.setTypeface(font);
        btnRegister.setTypeface(font);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; a field of spaces has length greater than zero and
                // passes on to Login.
                if (txtUsername.getText().length() == 0 || txtPassword.getText().length() == 0) {
                    Toast.makeText(LoginActivity.this, "ادخل الحقول المطلوبة كاملة", Toast.LENGTH_SHORT).show();
                } else {
                    Login(txtUsername.getText().toString(), txtPassword.getText().toString());
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, StudentRegisterActivity.class));
            }
        });
    }

    public void Login(String username, String password) {
        CreateLoading.Show(this, "جاري تسجيل الدخول");
        // The platform gives apps no IMEI, so the device is identified by its Android id.
        String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        api.Login(username, password, imei).enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (response.isSuccessful()) {

                    Log.e("Login", "=======success=======");

                    User user = response.body();
                    CreateLoading.Dismiss();
                    // These stored ids describe the logged-in student for later screens.
                    // MainActivity's logout resets only the user id, to 0.
                    memoryStorage.setUserId(user.Id);
                    memoryStorage.setUserName(user.Name);
                    memoryStorage.setFacultyId(user.FacultyId);
                    memoryStorage.setLevelId(user.LevelId);
                    memoryStorage.setDivisionId(user.DivisionId);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing takes the form off the back stack, so back from MainActivity does
                    // not return to it.
                    finish();
                } else {
                    Log.e("Login", "=========failed======");
                    CreateLoading.Dismiss();
                    CreateDialog.Show(LoginActivity.this, "خطأ",
                            "اسم المستخدم او كلمة المرور غير صحيحة", false, "موافق");
                }
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                Log.e("Login", "========exception========");
                Log.e("Login", String.valueOf(t.getMessage()));

                CreateLoading.Dismiss();
                CreateDialog.Show(LoginActivity.this,
                        "خطأ", t.getMessage(), false, "موافق");
            }
        });
    }
}
