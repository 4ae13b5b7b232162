/*
 * Serves one form both for registering a new student and for editing the stored one, chosen by
 * whether the stored user id is positive. Choices cascade over the network: the faculty list is
 * fetched on create, and through onItemSelected a faculty selection fetches its levels and a level
 * selection fetches its divisions, each arrival rebuilding its spinner. In edit mode the stored
 * user is fetched too and kept in oldUser; whichever of the user and a list arrives second selects
 * the user's entry. The button builds a User from the form and sends it as a create or an update.
 */
package com.ralrovex.goldenapp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrovex.goldenapp.Models.Division;
import com.ralrovex.goldenapp.Models.Enums.EnumStatus;
import com.ralrovex.goldenapp.Models.Enums.EnumUserType;
import com.ralrovex.goldenapp.Models.Faculty;
import com.ralrovex.goldenapp.Models.Level;
import com.ralrovex.goldenapp.Models.User;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateDialog;
import com.ralrovex.goldenapp.Shared.CreateLoading;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.tiper.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener serves all spinners; onItemSelected tells them apart by reference.
 */
public class StudentRegisterActivity extends AppCompatActivity implements MaterialSpinner.OnItemSelectedListener {

    private Button btnRegisterStudent;

    private EditText txtUsername, txtPassword, txtPhone1, txtPhone2, txtSchoolName,
            txtAddress;

    private MaterialSpinner spinnerGovernment, spinnerFaculty,
            spinnerLevel, spinnerDivision;

    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    /**
     * Names in the same order as mFaculties, so a spinner position is also an index into
     * mFaculties; levelNames and divisionNames pair with mLevels and mDivisions the same way.
     */
    List<String> facultyNames;

    /**
     * Null until the faculty request succeeds; the button handler and createNewUser read it by
     * spinner position.
     */
    List<Faculty> mFaculties;

    List<Level> mLevels;

    List<Division> mDivisions;

    List<String> levelNames;

    List<String> divisionNames;

    Typeface font;

    MemoryStorage memoryStorage;

    /**
     * Stays null for a new registration and until the edit-mode fetch succeeds; the spinner init
     * methods select by it when it is set.
     */
    User oldUser;

    ScrollView parent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_register);
        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        // The request is only enqueued here; its callback comes on the main thread after onCreate
        // returns, so the views and memoryStorage set up below exist by then.
        FacultyGetAll();
        initComponents();
        // initComponents already calls events(); calling it again only sets the same click
        // listener once more.
        events();
        // memoryStorage is created inside initComponents, so this check has to stay after that
        // call.
        if (memoryStorage.getUserId() > 0) {
            btnRegisterStudent.setText("تعديل");
            // facultyNames, levelNames and divisionNames each come from their own request. The
            // user's entries are selected by assignUserValues or, for a list that arrives later,
            // by its init method.
            UserGetInfo();
        }
        txtUsername.setTypeface(font);
        txtPassword.setTypeface(font);
        txtPhone1.setTypeface(font);
        txtPhone2.setTypeface(font);
        txtSchoolName.setTypeface(font);
        txtAddress.setTypeface(font);
    }


    /**
     * Walks the view tree depth-first and sets the asset font on each matching child; a child
     * caught by one of the widget branches is not searched further, only other ViewGroups are.
     */
    void OverrideFonts(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(font);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(font);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof MaterialSpinner) {
                ((MaterialSpinner) child).setTypeface(font);
            } else if (child instanceof MaterialSpinner) {
                ((MaterialSpinner) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                OverrideFonts((ViewGroup) child);
            }
        }
    }

    private void initComponents() {
        // The government spinner uses a fixed string-array resource, so unlike the other spinners
        // it needs no request.
        initGovernmentSpinner();
        this.memoryStorage = new MemoryStorage(this);
        this.btnRegisterStudent = findViewById(R.id.btnRegisterStudent);
        this.parent = findViewById(R.id.scroll_view_register_trainer);

        this.txtUsername = findViewById(R.id.txt_reg_username);
        this.txtPassword = findViewById(R.id.txt_reg_password);

        this.txtPhone1 = findViewById(R.id.txt_reg_phone1);
        this.txtPhone2 = findViewById(R.id.txt_reg_phone2);

        this.txtSchoolName = findViewById(R.id.txt_reg_schoolName);
        this.txtAddress = findViewById(R.id.txt_reg_address);

        events();
    }

    private void initGovernmentSpinner() {
        spinnerGovernment = findViewById(R.id.spinner_reg_government);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.government_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGovernment.setAdapter(adapter);
        spinnerGovernment.setOnItemSelectedListener(this);
    }

    private void initFacultySpinner(List<Faculty> faculties) {
        // Rebuilt from scratch on each call, keeping the order of the received list.
        facultyNames = new ArrayList<>();
        for (Faculty f :
                faculties) {
            facultyNames.add(f.Name);
        }

        spinnerFaculty = findViewById(R.id.spinner_reg_faculty);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, this.facultyNames);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFaculty.setAdapter(adapter);
        spinnerFaculty.setOnItemSelectedListener(this);
        // A stored user's faculty is selected once their data has arrived, so that only the levels
        // and divisions of that faculty load.
        if (oldUser != null || memoryStorage.getUserId() <= 0) {
            // indexOf gives -1 for a name not in the list and Math.max turns that into 0, so with
            // faculties A, B, C and a stored faculty D the first entry is chosen.
            spinnerFaculty.setSelection(oldUser == null ? 0 : Math.max(0, facultyNames.indexOf(oldUser.Faculty.Name)));
        }
    }

    private void initLevelSpinner() {
        levelNames = new ArrayList<>();
        for (Level l :
                mLevels) {
            levelNames.add(l.Name);
        }

        spinnerLevel = findViewById(R.id.spinner_reg_level);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, this.levelNames);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLevel.setAdapter(adapter);
        spinnerLevel.setOnItemSelectedListener(this);
        // Always selects an entry: the stored level when oldUser is set, else the first, with a
        // missing name clamped to 0.
        spinnerLevel.setSelection(oldUser == null ? 0 : Math.max(0, levelNames.indexOf(oldUser.Level.Name)));

    }

    private void initDivisionSpinner() {
        divisionNames = new ArrayList<>();
        for (Division ds :
                mDivisions) {
            divisionNames.add(ds.Name);
        }

        spinnerDivision = findViewById(R.id.spinner_reg_division);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, this.divisionNames);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No listener is set on the division spinner, since no further list depends on it;
        // createNewUser reads its selection directly.
        spinnerDivision.setAdapter(adapter);
        spinnerDivision.setSelection(oldUser == null ? 0 : Math.max(0, divisionNames.indexOf(oldUser.Division.Name)));

    }


    private void events() {
        this.btnRegisterStudent.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                try {
                    // An id below 0 is taken as no selection; the government spinner and the
                    // optional fields (second phone, school, address) are not checked.
                    if (txtUsername.getText().length() == 0 || txtPassword.getText().length() == 0
                            || txtPhone1.getText().length() == 0 || spinnerFaculty.getSelectedItemId() < 0
                            || spinnerDivision.getSelectedItemId() < 0 || spinnerLevel.getSelectedItemId() < 0) {
                        Toast.makeText(StudentRegisterActivity.this, "ادخل الحقول المطلوبة كاملة", Toast.LENGTH_SHORT).show();
                    } else if (memoryStorage.getUserId() <= 0) {
                        User user = createNewUser();
                        CreateUser(user);
                    } else {
                        User user = createNewUser();
                        user.Id = memoryStorage.getUserId();
                        UpdateUser(user);
                    }
                } catch (Exception ex) {
                    // the lists behind the spinners have not all arrived
                    Toast.makeText(getBaseContext(), "ادخل الحقول المطلوبة كاملة", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //region API Requests

    public void CreateUser(User user) {
        // Every branch of the callback dismisses this loading view before showing its dialog.
        CreateLoading.Show(this, "الرجاء الانتظار بينما يتم انشاء الحساب");

        api.CreateUser(user).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {

                    Log.e("StoreAdd", "=======success=======");

                    CreateLoading.Dismiss();
                    CreateDialog.Show(StudentRegisterActivity.this,
                            "تم التسجيل بنجاح", "تم إنشاء حسابك بنجاح", false, "موافق");


                } else {
                    Log.e("StoreAdd", "=========failed======");
                    CreateLoading.Dismiss();
                    // Every non-success status gets this same dialog, whatever the server's
                    // reason.
                    CreateDialog.Show(StudentRegisterActivity.this, "خطأ",
                            "اسم المستخدم هذا موجود بالفعل", false, "موافق");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));

                CreateLoading.Dismiss();
                CreateDialog.Show(StudentRegisterActivity.this,
                        "خطأ", t.getMessage(), false, "موافق");
            }
        });
    }

    /**
     * Runs only in edit mode; a failed fetch leaves oldUser null, so the faculty spinner stays
     * unselected and the form stays empty.
     */
    public void UserGetInfo() {
        CreateLoading.Show(this, "جاري جلب البيانات");
        api.UserGetInfo(memoryStorage.getUserId()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (response.isSuccessful()) {

                    Log.e("PackageGetAll", "=======success=======");

                    // Stored before assignUserValues so that spinner lists arriving later can
                    // still select this user's entries.
                    oldUser = response.body();
                    CreateLoading.Dismiss();
                    assignUserValues(oldUser);
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    private void assignUserValues(User user) {
        txtUsername.setText(user.Username);
        txtPassword.setText(user.Password);
        txtPhone1.setText(user.Phone1);
        txtPhone2.setText(user.Phone2);
        // Government is stored as a position in government_array; createNewUser writes it back
        // from the selected id, so the two have to stay in the same order.
        spinnerGovernment.setSelection(user.Government);
        txtAddress.setText(user.Address);
        txtSchoolName.setText(user.SchoolName);
        // A list that has not arrived yet selects the user's entry itself when it does.
        if (facultyNames != null) {
            int faculty = facultyNames.indexOf(user.Faculty.Name);
            // Unlike the init methods this does not clamp, so a name missing from the list passes
            // -1.
            spinnerFaculty.setSelection(faculty);
        }
        if (levelNames != null) {
            int level = levelNames.indexOf(user.Level.Name);
            spinnerLevel.setSelection(level);
        }
        if (divisionNames != null) {
            int division = divisionNames.indexOf(user.Division.Name);
            spinnerDivision.setSelection(division);
        }
    }

    public void UpdateUser(User user) {
        CreateLoading.Show(this, "الرجاء الانتظار بينما يتم تعديل البيانات");

        // An unsuccessful update or a failed call only dismisses the loading view; no dialog tells
        // the user.
        api.UpdateUser(user).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {

                    Log.e("StoreAdd", "=======success=======");

                    CreateLoading.Dismiss();
                    CreateDialog.Show(StudentRegisterActivity.this,
                            "تم التعديل بنجاح", "تم تعديل بياناتك بنجاح", false, "موافق");


                } else {
                    Log.e("StoreAdd", "=========failed======");
                    CreateLoading.Dismiss();

                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));

                CreateLoading.Dismiss();
            }
        });
    }

    public void FacultyGetAll() {
        api.FacultyGetAll().enqueue(new Callback<List<Faculty>>() {
            @Override
            public void onResponse(@NonNull Call<List<Faculty>> call, @NonNull Response<List<Faculty>> response) {
                if (response.isSuccessful()) {

                    Log.e("PackageGetAll", "=======success=======");

                    // Replacing mFaculties and then rebuilding the spinner keeps names and entries
                    // at the same positions.
                    mFaculties = response.body();
                    initFacultySpinner(mFaculties);


                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Faculty>> call, @NonNull Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Called from onItemSelected with the chosen faculty's Id.
     */
    public void LevelGetAll(int faculty) {
        api.LevelsGetAll(faculty).enqueue(new Callback<List<Level>>() {
            @Override
            public void onResponse(@NonNull Call<List<Level>> call,
                                   @NonNull Response<List<Level>> response) {
                if (response.isSuccessful()) {

                    Log.e("PackageGetAll", "=======success=======");

                    // Each faculty selection replaces mLevels and rebuilds the level spinner;
                    // mDivisions keeps the previous faculty's divisions until a level selection
                    // fetches new ones.
                    mLevels = response.body();
                    initLevelSpinner();


                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Level>> call, @NonNull Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));

            }
        });
    }

    public void DivisionsGetAll(int level) {
        api.DivisionsGetAll(level).enqueue(new Callback<List<Division>>() {
            @Override
            public void onResponse(@NonNull Call<List<Division>> call,
                                   @NonNull Response<List<Division>> response) {
                if (response.isSuccessful()) {

                    Log.e("PackageGetAll", "=======success=======");

                    mDivisions = response.body();
                    initDivisionSpinner();


                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Division>> call, @NonNull Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));

            }
        });
    }
    //endregion

    private User createNewUser() {
        User user = new User();
        user.Username = txtUsername.getText().toString();
        user.Password = txtPassword.getText().toString();
        // The display name is filled from the username; the form has no separate name field.
        user.Name = txtUsername.getText().toString();
        user.Phone1 = txtPhone1.getText().toString();
        user.Phone2 = txtPhone2.getText().toString();
        // Reads the spinner's item id as a position, which holds for ArrayAdapter, whose item id
        // is the position.
        user.Government = (int) spinnerGovernment.getSelectedItemId();
        user.Address = txtAddress.getText().toString();
        user.SchoolName = txtSchoolName.getText().toString();
        // UserType and Status are sent as enum ordinals, so reordering EnumUserType or EnumStatus
        // changes the numbers sent.
        user.UserType = EnumUserType.valueOf("Student").ordinal();
        user.NationalId = "";
        user.Balance = 0;
        // Each selected position indexes its list; with nothing selected or a list still null this
        // throws, which the button handler's catch turns into the required-fields toast.
        user.FacultyId = mFaculties.get((int) spinnerFaculty.getSelectedItemId()).Id;
        user.LevelId = mLevels.get((int) spinnerLevel.getSelectedItemId()).Id;
        user.DivisionId = mDivisions.get((int) spinnerDivision.getSelectedItemId()).Id;
        user.Status = EnumStatus.valueOf("Active").ordinal();
        return user;
    }

    @Override
    public void onItemSelected(MaterialSpinner spinner, View view,
                               final int position, final long id)
    {
        // Reads the spinner's current id instead of the position argument; government and division
        // selections match neither check and do nothing.
        if (spinner == spinnerFaculty) {
            LevelGetAll(mFaculties.get((int) spinnerFaculty.getSelectedItemId()).Id);

        }
        if (spinner == spinnerLevel) {
            DivisionsGetAll(mLevels.get((int) spinnerLevel.getSelectedItemId()).Id);


        }

    }

    @Override
    public void onNothingSelected(MaterialSpinner spinner)
    {
    }
}
