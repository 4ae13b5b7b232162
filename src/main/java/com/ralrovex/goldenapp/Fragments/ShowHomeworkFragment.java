/*
 * Lists the homework for a subject the user picks from a spinner, and asks for storage permissions
 * when the view is created. onCreateView registers the spinner listener, loads level and division
 * from MemoryStorage and calls MaterialGetAll, whose response fills the spinner with material
 * names in list order. A selection calls HomeworkGetAll with the chosen material's Id, trainer 0
 * and the stored user id; it shows a loading dialog, fetches the homework and passes it to
 * initRecyclerView, which builds the list and dismisses the dialog. The spinner position is used
 * as the index into mMaterial, so both lists must keep the same order. Every view creation on API
 * 23 or later requests read and write external storage access.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Adapters.HomeworkRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Homework;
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

public class ShowHomeworkFragment extends Fragment {
    private static final String TAG = "ShowHomeworkFragment";

    /**
     * Retrofit service from the InitializeRetrofit singleton, used by both requests in this class.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    /**
     * Holds the body of the latest successful homework response and feeds a fresh adapter each
     * time.
     */
    private List<Homework> mHomeworks;

    private RecyclerView mRecyclerView;
    View view;
    HomeworkRecyclerAdapter homeworkRecyclerAdapter;
    private MaterialSpinner spinnerMaterial, spinnerTrainer;
    /**
     * Filled by MaterialGetAll; spinner position i maps to element i.
     */
    private List<Material> mMaterial;

    MemoryStorage memoryStorage;
    private int levelId, divisionid;

    List<Homework> Homeworks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.activity_show_homework_fragment, container, false);
        // These ids are looked up in activity_show_homework_fragment, so that layout must define
        // them under the same names the exams screen uses.
        mRecyclerView = view.findViewById(R.id.recycler_view_exams);
        spinnerMaterial = view.findViewById(R.id.spinner_exam_search_material);
        spinnerTrainer = view.findViewById(R.id.spinner_exam_search_trainer);

        // memoryStorage is assigned further down, yet it is always set before this fires, because
        // the spinner is only filled by MaterialGetAll, which starts after the assignment.
        spinnerMaterial.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, View view1, int position, long id) {
                Log.e("ExamsGetAll", " ID IS ===>" + Integer.toString(mMaterial.get(position).Id));
                // Trainer is always 0 from here; for example, choosing the first name requests
                // homework for mMaterial.get(0).Id.
                HomeworkGetAll(mMaterial.get(position).Id, 0, memoryStorage.getUserId());
            }

            @Override
            public void onNothingSelected(MaterialSpinner view) {

            }
        });

        memoryStorage = new MemoryStorage(getActivity());
        levelId = memoryStorage.getLevelId();
        divisionid = memoryStorage.getDivisionId();
        // Asynchronous, with no loading dialog; on an HTTP error or a transport failure the
        // spinner just stays empty.
        MaterialGetAll(levelId, divisionid);
        // The request runs on every onCreateView, so a recreated view asks again.
        if(shouldAskPermissions()){
            askPermissions();
        }
        return view;
    }

    /**
     * True above LOLLIPOP_MR1, that is API 23 and up, where dangerous permissions must be granted
     * at runtime.
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    protected void askPermissions() {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // The grant result is delivered to onRequestPermissionsResult with this code, which is how
        // a handler would tell this request apart.
        int requestCode = 200;
        requestPermissions(permissions, requestCode);
    }

    /**
     * Builds labels from each Material's Name in list order, which keeps positions aligned with
     * mMaterial.
     */
    private void initMaterialSpinner(List<Material> material) {

        List<String> strArr = new ArrayList<>();

        for (Material m : material)
            strArr.add(m.Name);

        Log.d("here", "" + strArr.size());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, strArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaterial.setAdapter(adapter);
    }

    /**
     * The loading dialog shown here is dismissed on every path: initRecyclerView on success,
     * directly on an HTTP error or a failure. The API argument order matches the parameters:
     * material, trainer, user.
     */
    public void HomeworkGetAll(Integer material_id, Integer trainer_id, Integer user_id){
        CreateLoading.Show(getContext(),"جاري جلب الواجبات");
        Log.e("ExamsGetAll", " ID IS2 ===>" + material_id);

        Call<List<Homework>> call = api.HomeworkGetAll(material_id,trainer_id,user_id);
        call.enqueue(new Callback<List<Homework>>() {
            @Override
            public void onResponse(Call<List<Homework>> call, Response<List<Homework>> response) {
                if(response.isSuccessful()){
                    Log.e("ExamsGetAll", "=======success=======");
                    mHomeworks = response.body();
                    initRecyclerView();
                }else {
                    Log.e("ExamsGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }
            @Override
            public void onFailure(Call<List<Homework>> call, Throwable t) {
                Log.e("ExamsGetAll", "========exception========");
                Log.e("ExamsGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    /**
     * Each call replaces the layout manager and the adapter with new ones. The spacing decoration
     * is added only when the count is zero, so repeated loads keep a single gap.
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(itemDecorator);
        homeworkRecyclerAdapter = new HomeworkRecyclerAdapter(mHomeworks);
        mRecyclerView.setAdapter(homeworkRecyclerAdapter);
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
                    // Stops if the fragment has lost its activity by the time the response
                    // arrives, since the spinner can't be updated then.
                    if (getActivity() == null) return;
                    // The adapter swap touches a view, so it is run on the UI thread.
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
