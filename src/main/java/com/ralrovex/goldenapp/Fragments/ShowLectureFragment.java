/*
 * Shows the lectures for a subject chosen from a spinner, and this fragment acts as the lecture
 * list's click listener. onCreateView registers the spinner listener, reads level and division
 * from MemoryStorage and calls MaterialGetAll, whose response fills the spinner with material
 * names in list order. A selection calls LectureGetAll with that material's Id, trainer 0 and the
 * stored user id; it shows a loading dialog and hands the result to initRecyclerView, which builds
 * the adapter with this fragment and the activity, then dismisses the dialog. The spinner position
 * is the index into mMaterial, so both must stay in the same order.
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

import com.ralrovex.goldenapp.Adapters.LectureRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Lecture;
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

/**
 * Implements the adapter's click interface so that initRecyclerView can pass this fragment as the
 * listener.
 */
public class ShowLectureFragment extends Fragment implements LectureRecyclerAdapter.OnLectureListener{
    private static final String TAG = "ShowLectureFragment";

    /**
     * Retrofit service from the InitializeRetrofit singleton, shared by both requests.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    /**
     * Body of the latest successful lecture response, handed to a new adapter on each load.
     */
    private List<Lecture> mLectures;

    private RecyclerView mRecyclerView;
    View view;
    private LectureRecyclerAdapter mLectureRecyclerAdapter;
    private MaterialSpinner spinnerMaterial, spinnerTrainer;
    /**
     * Set from MaterialGetAll; element i corresponds to spinner position i.
     */
    private List<Material> mMaterial;

    MemoryStorage memoryStorage;
    private int levelId, divisionid, materialId = 3, trainerId = 4, userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_show_lecture, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_lectures);
        spinnerMaterial = view.findViewById(R.id.spinner_lecture_search_material);
        spinnerTrainer = view.findViewById(R.id.spinner_lecture_search_trainer);

        // Reads memoryStorage, which is assigned below, but it is set before MaterialGetAll
        // starts, and only that call's response fills the spinner and makes a selection possible.
        spinnerMaterial.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, View view1, int position, long id) {
                // Position indexes mMaterial directly and trainer is fixed at 0; picking the
                // second name loads lectures for mMaterial.get(1).Id.
                LectureGetAll(mMaterial.get(position).Id, 0, memoryStorage.getUserId());
            }

            @Override
            public void onNothingSelected(MaterialSpinner view) {

            }
        });

        memoryStorage = new MemoryStorage(getActivity());
        levelId = memoryStorage.getLevelId();
        divisionid = memoryStorage.getDivisionId();
        // No loading dialog here; an HTTP error or a transport failure is only logged and leaves
        // the spinner empty.
        MaterialGetAll(levelId, divisionid);

        return view;
    }
    /**
     * Maps each Material to its Name in order, so labels line up with mMaterial indexes; an empty
     * list gives an empty spinner.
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
     * Shows the loading dialog and dismisses it on every outcome: through initRecyclerView on
     * success, directly on an HTTP error or a failure.
     */
    public void LectureGetAll(Integer material_id, Integer trainer_id, Integer user_id){
        CreateLoading.Show(getContext(),"جاري جلب المحاضرات");
        Call<List<Lecture>> call = api.LectureGetAll(material_id, trainer_id, user_id);
        call.enqueue(new Callback<List<Lecture>>() {
            @Override
            public void onResponse(Call<List<Lecture>> call, Response<List<Lecture>> response) {
                if(response.isSuccessful()){
                    Log.e("PackageGetAll", "=======success=======");
                    mLectures = response.body();
                    initRecyclerView();
                }else {
                    Log.e("PackageGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }
            @Override
            public void onFailure(Call<List<Lecture>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    /**
     * A new layout manager and adapter replace the old ones on each load. The spacing decoration
     * is added only when none is attached, so repeated loads don't widen the gaps.
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(itemDecorator);
        // Unlike the exam and homework lists, this adapter also gets the fragment as its click
        // listener and the hosting activity.
        mLectureRecyclerAdapter = new LectureRecyclerAdapter(mLectures, this, getActivity());
        mRecyclerView.setAdapter(mLectureRecyclerAdapter);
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
                    // A detached fragment has no activity, so a late response returns here without
                    // touching the spinner.
                    if (getActivity() == null) return;
                    // The adapter change touches a view, so it is posted to the UI thread.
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

    /**
     * This is the listener passed to LectureRecyclerAdapter in initRecyclerView; its body takes no
     * action for any position.
     */
    @Override
    public void onLectureClick(int position) {
    }
}
