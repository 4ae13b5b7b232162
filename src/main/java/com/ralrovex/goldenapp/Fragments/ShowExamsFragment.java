/*
 * Shows the exams of one subject, with the isHomework argument deciding which kind of exam is
 * fetched, and the user picks the subject from a spinner. onCreateView registers the spinner
 * listener, reads level and division from MemoryStorage and starts MaterialGetAll, whose
 * asynchronous response fills the spinner with material names in list order. Picking an entry
 * calls ExamsGetAll with that material's Id, the stored user id and the flag; it shows a loading
 * dialog and passes the result to initRecyclerView, which dismisses the dialog. Spinner positions
 * double as indexes into mMaterial, so the two must stay in the same order.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Adapters.ExamRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Exam;
import com.ralrovex.goldenapp.Models.Material;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateLoading;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.ralrovex.goldenapp.Shared.VerticalSpaceItemDecorator;
import com.tiper.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowExamsFragment extends Fragment {
    private static final String TAG = "ShowExamsFragment";

    /**
     * Retrofit service taken from the InitializeRetrofit singleton when the fragment is
     * constructed; both requests in this class go through it.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    /**
     * Replaced by the body of each successful ExamsGetAll response and handed to a new adapter.
     */
    private List<Exam> mExams;

    private RecyclerView mRecyclerView;
    View view;
    ExamRecyclerAdapter examRecyclerAdapter;
    private MaterialSpinner spinnerMaterial, spinnerTrainer;
    /**
     * Materials from the last successful MaterialGetAll; element i matches spinner position i
     * because initMaterialSpinner walks this list in order.
     */
    private List<Material> mMaterial;

    //memorystorage to get user data
    MemoryStorage memoryStorage;
    //Variables used for getting Materials
    private int levelId, divisionid;
    int materialId = 0, userId = 0;
    boolean isHomework = false;
    List<Exam> exams = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_show_exams, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_exams);

        spinnerMaterial = view.findViewById(R.id.spinner_exam_search_material);
        spinnerTrainer = view.findViewById(R.id.spinner_exam_search_trainer);

        // The fragment must be created with an arguments Bundle, since getArguments() returns null
        // without one and this call would throw; the flag is read again each time the view is
        // created.
        isHomework = this.getArguments().getBoolean("isHomework");
        // The listener reads memoryStorage, which is assigned below, but a selection needs a
        // filled spinner and MaterialGetAll is only started after that assignment.
        spinnerMaterial.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, View view1, int position, long id) {
                Log.e("ExamsGetAll", " ID IS ===>" + Integer.toString(mMaterial.get(position).Id));

                // The position indexes mMaterial directly, so picking the third name sends
                // mMaterial.get(2).Id.
                ExamsGetAll(mMaterial.get(position).Id, memoryStorage.getUserId(), isHomework);
            }

            @Override
            public void onNothingSelected(MaterialSpinner view) {

            }
        });

        memoryStorage = new MemoryStorage(getActivity());
        levelId = memoryStorage.getLevelId();
        divisionid = memoryStorage.getDivisionId();
        // No loading dialog is shown for this call, and a failed call is only logged, so the
        // spinner stays empty.
        MaterialGetAll(levelId, divisionid);
        return view;
    }

    /**
     * Maps each Material to its Name in list order; an empty list gives an empty spinner.
     */
    private void initMaterialSpinner(List<Material> material) {

        List<String> strArr = new ArrayList<>();

        for (Material m : material)
            strArr.add(m.Name);

        Log.d("here", "" + strArr.size());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaterial.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog first, and every outcome dismisses it: success through
     * initRecyclerView, an HTTP error or a transport failure directly. The API takes the user id
     * before the material id, which is the reverse of this method's parameters, and receives a
     * fixed 0 as its last argument.
     */
    public void ExamsGetAll(Integer material_id, Integer user_id, boolean isHomwork){
        CreateLoading.Show(getContext(),"جاري جلب الاختبارات");
        Log.e("ExamsGetAll", " ID IS2 ===>" + material_id);
        Call<List<Exam>> call = api.ExamsGetAll(user_id, material_id, isHomwork, 0);
        call.enqueue(new Callback<List<Exam>>() {
            @Override
            public void onResponse(Call<List<Exam>> call, Response<List<Exam>> response) {
                if(response.isSuccessful()){
                    Log.e("ExamsGetAll", "=======success=======");
                    mExams = response.body();
                    initRecyclerView();
                }else {
                    Log.e("ExamsGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }
            @Override
            public void onFailure(Call<List<Exam>> call, Throwable t) {
                Log.e("ExamsGetAll", "========exception========");
                Log.e("ExamsGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    /**
     * Runs for each new result and replaces the layout manager and the adapter. The spacing
     * decoration is added only while none exists, so repeated selections don't stack extra gaps.
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(itemDecorator);
        examRecyclerAdapter = new ExamRecyclerAdapter(mExams);
        mRecyclerView.setAdapter(examRecyclerAdapter);
        CreateLoading.Dismiss();
    }

    public void MaterialGetAll(int level_id, int division_id) {
        Call<List<Material>> call = api.MaterialsGetAll(level_id, division_id);
        call.enqueue(new Callback<List<Material>>() {
            @Override
            public void onResponse(Call<List<Material>> call, Response<List<Material>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mMaterial = response.body();
                    // getActivity() is null once the fragment is detached, so a late response
                    // stops here instead of touching views.
                    if (getActivity() == null) return;
                    // The spinner's adapter change touches views, so it is posted to the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initMaterialSpinner(mMaterial);
                        }
                    });
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Material>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });
    }
}
