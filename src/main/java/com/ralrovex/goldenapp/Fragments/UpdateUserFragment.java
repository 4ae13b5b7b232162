/*
 * Shows the signed-in student's stored profile in the registration layout and sends edits back
 * through the Retrofit API. Loading is a chain of asynchronous callbacks. The faculty list arrives
 * first, then the user's record fills the fields and picks the saved faculty, and each spinner
 * selection in onItemSelected fetches the next list: levels for a faculty, then divisions for a
 * level. The isOpened flag limits restoring the saved level and division to that first pass.
 * Saving reads the fields and the three spinner positions into a new User and posts it.
 */
package com.ralrovex.goldenapp.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Models.Division;
import com.ralrovex.goldenapp.Models.Enums.EnumStatus;
import com.ralrovex.goldenapp.Models.Enums.EnumUserType;
import com.ralrovex.goldenapp.Models.Faculty;
import com.ralrovex.goldenapp.Models.Level;
import com.ralrovex.goldenapp.Models.User;
import com.ralrovex.goldenapp.R;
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
 * Acts as the listener of the government, faculty and level spinners, so one onItemSelected serves
 * all of them and tells them apart by reference.
 */
public class UpdateUserFragment extends Fragment implements MaterialSpinner.OnItemSelectedListener {

    /**
     * Taken from the shared Retrofit instance when the fragment object is built, before any view
     * exists.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    private MaterialSpinner spinnerGovernment, spinnerFaculty, spinnerLevel, spinnerDivision;
    private EditText txtUsername, txtPassword, txtPhone1, txtPhone2, txtSchoolName, txtAddress;
    private Button btnRegisterStudent;
    /**
     * Kept after inflation because the network callbacks build the faculty, level and division
     * spinners later and look them up from this view.
     */
    View view;
    ScrollView parent;
    List<Faculty> mFaculties;
    List<Level> mLevels;
    List<Division> mDivisions;
    List<String> facultyNames;
    List<String> levelNames;
    List<String> divisionNames;
    MemoryStorage memoryStorage;
    /**
     * Filled by UserGetInfo. While isOpened is true, initLevelSpinner and initDivisionSpinner read
     * its Level and Division names, so the user record has to arrive before those lists.
     */
    User oldUser;

    Typeface font;


    /**
     * Stays true until the first division list has been shown, and while it is true the level and
     * division spinners jump to the user's saved values. After initDivisionSpinner clears it,
     * later reloads leave the selection to the list.
     */
    boolean isOpened = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_student_register, container, false);
        // set font
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");

        // init Faculty spinner
        FacultyGetAll();

        // init Government spinner
        spinnerGovernment = view.findViewById(R.id.spinner_reg_government);
        // The government choices come from a string-array resource, and the selected position
        // itself is what User.Government holds.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.government_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGovernment.setAdapter(adapter);
        spinnerGovernment.setOnItemSelectedListener(this);

        // init memory storage
        memoryStorage = new MemoryStorage(getActivity());

        // init views
        btnRegisterStudent = view.findViewById(R.id.btnRegisterStudent);
        parent = view.findViewById(R.id.scroll_view_register_trainer);
        txtUsername = view.findViewById(R.id.txt_reg_username);
        txtPassword = view.findViewById(R.id.txt_reg_password);
        txtPhone1 = view.findViewById(R.id.txt_reg_phone1);
        txtPhone2 = view.findViewById(R.id.txt_reg_phone2);
        txtSchoolName = view.findViewById(R.id.txt_reg_schoolName);
        txtAddress = view.findViewById(R.id.txt_reg_address);

        events();

        // Only a stored user id turns the screen into an editor: the button gets the edit label
        // and the username field is locked, though its text is still read into the update.
        if (memoryStorage.getUserId() > 0) {
            btnRegisterStudent.setText("تعديل");
            txtUsername.setEnabled(false);
        }

        txtUsername.setTypeface(font);
        txtPassword.setTypeface(font);
        txtPhone1.setTypeface(font);
        txtPhone2.setTypeface(font);
        txtSchoolName.setTypeface(font);
        txtAddress.setTypeface(font);

        return view;
    }

    /**
     * Walks the view tree depth first, giving each text-bearing child the loaded font and
     * recursing into nested layouts. EditText and Button are TextView subclasses, so they are
     * tested before the general TextView branch. The font field must already be set, which
     * onCreateView does on creation.
     */
    void OverrideFonts(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setTypeface(font);
            } else if (child instanceof Button) {
                Button button = (Button) child;
                button.setTypeface(font);
            } else if (child instanceof TextView) {
                TextView label = (TextView) child;
                label.setTypeface(font);
            } else if (child instanceof MaterialSpinner) {
                MaterialSpinner spinner = (MaterialSpinner) child;
                spinner.setTypeface(font);
            } else if (child instanceof MaterialSpinner) {
                MaterialSpinner spinner = (MaterialSpinner) child;
                spinner.setTypeface(font);
            } else if (child instanceof ViewGroup) {
                OverrideFonts((ViewGroup) child);
            }
        }
    }

    /**
     * Runs from the faculty callback. Names are added in the order of model, so a spinner position
     * is also an index into mFaculties.
     */
    private void initFacultySpinner(List<Faculty> model, View view) {
        facultyNames = new ArrayList<>();
        for (Faculty m : model) {
            facultyNames.add(m.Name);
        }
        spinnerFaculty = view.findViewById(R.id.spinner_reg_faculty);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                facultyNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFaculty.setAdapter(adapter);
        spinnerFaculty.setOnItemSelectedListener(this);

        // Requested only after the faculty adapter is in place, because assignUserValues looks up
        // the saved faculty name in facultyNames and selects it on this spinner.
        UserGetInfo();

        // The user can't change the faculty here; it is only set through assignUserValues.
        spinnerFaculty.setEnabled(false);
    }

    /**
     * Rebuilds the level spinner from the mLevels that LevelGetAll has just stored. Positions
     * match mLevels indexes for the lookups in onItemSelected and createNewUser.
     */
    private void initLevelSpinner(View view) {
        levelNames = new ArrayList<>();
        for (Level m : mLevels) {
            levelNames.add(m.Name);
        }
        spinnerLevel = view.findViewById(R.id.spinner_reg_level);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                levelNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLevel.setAdapter(adapter);
        spinnerLevel.setOnItemSelectedListener(this);
        // set old level
        if (isOpened) {
            // Matching is by name, so the saved level is found only if the new list holds exactly
            // that name; otherwise -1 is passed on as the selection.
            int index = levelNames.indexOf(oldUser.Level.Name);
            spinnerLevel.setSelection(index);
        }
        // Disabled on every load, not only the first, so the level can't be picked by hand.
        spinnerLevel.setEnabled(false);
    }

    /**
     * Follows the level spinner's pattern but sets no listener, since nothing is loaded below a
     * division.
     */
    private void initDivisionSpinner(View view) {
        divisionNames = new ArrayList<>();
        for (Division m : mDivisions) {
            divisionNames.add(m.Name);
        }
        spinnerDivision = view.findViewById(R.id.spinner_reg_division);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                divisionNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDivision.setAdapter(adapter);
        // set old division
        if (isOpened) {
            int index = divisionNames.indexOf(oldUser.Division.Name);
            spinnerDivision.setSelection(index);
            // Clearing the flag here ends the restore pass, because the division is the last list
            // in the faculty, level, division chain. The division spinner is disabled only on this
            // first pass.
            isOpened = false;
            spinnerDivision.setEnabled(false);
        }
    }

    private void events() {
        btnRegisterStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored user id, or before the lists down to the divisions have loaded,
                // a click does nothing.
                if (memoryStorage.getUserId() > 0 && mDivisions != null)
                    UpdateUser(createNewUser());
            }
        });
    }


    /**
     * Fetches the record for the id held in MemoryStorage and hands it to assignUserValues. On an
     * error status or a failed call it only logs and dismisses the loading indicator.
     */
    public void UserGetInfo() {
        api.UserGetInfo(memoryStorage.getUserId()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    // Stored before the fields are filled, because selecting the faculty in
                    // assignUserValues starts the level and division loads that read oldUser.
                    oldUser = response.body();
                    assignUserValues(oldUser);
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    /**
     * Fills the form from the fetched user. The faculty is selected last because that selection is
     * what onItemSelected reacts to by starting LevelGetAll, so the text fields and government are
     * already set when the chain continues.
     */
    private void assignUserValues(User user) {
        txtUsername.setText(user.Username);
        txtPassword.setText(user.Password);
        txtPhone1.setText(user.Phone1);
        txtPhone2.setText(user.Phone2);
        // Government is a spinner position, e.g. 3 selects the fourth entry of the government
        // array; createNewUser reads the same position back.
        spinnerGovernment.setSelection(user.Government);
        txtAddress.setText(user.Address);
        txtSchoolName.setText(user.SchoolName);
        // Matched by name rather than id. This needs facultyNames to be built already, which
        // initFacultySpinner ensures by calling UserGetInfo after building it.
        int index = facultyNames.indexOf(user.Faculty.Name);
        spinnerFaculty.setSelection(index);
    }

    /**
     * Shows the loading indicator for the whole request, and every outcome dismisses it. Only a
     * successful response also shows the confirmation dialog, while errors are just logged.
     */
    public void UpdateUser(User model) {
        CreateLoading.Show(getActivity(), "الرجاء الانتظار بينما يتم تعديل البيانات");
        api.UpdateUser(model).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    CreateLoading.Dismiss();
                    CreateDialog.Show(getActivity(), "تم التعديل بنجاح", "تم تعديل بياناتك بنجاح", false, "موافق");
                } else {
                    Log.e("StoreAdd", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    /**
     * Started from onCreateView. The response handler runs after onCreateView has returned, so the
     * view field is set by then.
     */
    public void FacultyGetAll() {
        api.FacultyGetAll().enqueue(new Callback<List<Faculty>>() {
            @Override
            public void onResponse(Call<List<Faculty>> call, Response<List<Faculty>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mFaculties = response.body();
                    // The fragment may have been detached while the request was pending. Without
                    // an activity the adapter can't be built, so the list is kept but the spinner
                    // is skipped.
                    if (getActivity() == null) return;
                    initFacultySpinner(mFaculties, view);
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Faculty>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });
    }

    public void LevelGetAll(int id) {
        try {
            // On the first call levelNames is still null, so clear throws and the empty catch lets
            // the request go ahead. Later calls empty the old names before the new list replaces
            // them.
            levelNames.clear();
        } catch (Exception ex) {
        }
        api.LevelsGetAll(id).enqueue(new Callback<List<Level>>() {
            @Override
            public void onResponse(Call<List<Level>> call, Response<List<Level>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mLevels = response.body();
                    if (getActivity() == null) return;
                    initLevelSpinner(view);
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Level>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Loads the divisions of one level. Once mDivisions is non-null, the button set up in events
     * can send an update.
     */
    public void DivisionsGetAll(int id) {
        api.DivisionsGetAll(id).enqueue(new Callback<List<Division>>() {
            @Override
            public void onResponse(Call<List<Division>> call, Response<List<Division>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mDivisions = response.body();
                    if (getActivity() == null) return;
                    initDivisionSpinner(view);
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Division>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Builds the update body from the form. Each spinner's selected item id is used as an index
     * into its list, which works because each name list was built in the order of its list. Name
     * copies the username field, and the type and status are enum ordinals.
     */
    private User createNewUser() {
        User model = new User();
        model.Username = txtUsername.getText().toString();
        model.Password = txtPassword.getText().toString();
        model.Name = txtUsername.getText().toString();
        model.Phone1 = txtPhone1.getText().toString();
        model.Phone2 = txtPhone2.getText().toString();
        model.Government = (int) spinnerGovernment.getSelectedItemId();
        model.Address = txtAddress.getText().toString();
        model.SchoolName = txtSchoolName.getText().toString();
        // valueOf throws IllegalArgumentException for a name missing from the enum, so the literal
        // must match a constant of EnumUserType exactly.
        model.UserType = EnumUserType.valueOf("Student").ordinal();
        model.Id = memoryStorage.getUserId();
        model.Balance = 0;

        // get Faculty
        model.FacultyId = mFaculties.get((int) spinnerFaculty.getSelectedItemId()).Id;

        // get Level
        model.LevelId = mLevels.get((int) spinnerLevel.getSelectedItemId()).Id;

        // get Division
        model.DivisionId = mDivisions.get((int) spinnerDivision.getSelectedItemId()).Id;

        model.Status = EnumStatus.valueOf("Active").ordinal();

        return model;
    }

    /**
     * Drives the cascading loads: a faculty selection fetches that faculty's levels and a level
     * selection fetches that level's divisions. The government spinner also calls this but matches
     * neither check. The index comes from the spinner's selected item id, not from the position
     * argument.
     */
    @Override
    public void onItemSelected(MaterialSpinner materialSpinner, View view, int position, long id) {
        if (materialSpinner == spinnerFaculty) {
            LevelGetAll(mFaculties.get((int) spinnerFaculty.getSelectedItemId()).Id);
        }
        if (materialSpinner == spinnerLevel) {
            DivisionsGetAll(mLevels.get((int) spinnerLevel.getSelectedItemId()).Id);
        }
    }

    @Override
    public void onNothingSelected(MaterialSpinner materialSpinner) {

    }
}
