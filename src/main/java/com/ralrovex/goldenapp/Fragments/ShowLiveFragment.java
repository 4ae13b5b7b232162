/*
 * Lets the user pick a material from a spinner and then lists that material's live sessions.
 * onCreateView reads the level and division ids from MemoryStorage and calls MaterialGetAll. Its
 * response fills mMaterial and the spinner. Picking an item calls LiveGetAll with that material's
 * Id, a trainer id of 0 and the stored user id. LiveGetAll opens a loading dialog before its
 * request. The dialog is closed in initRecyclerView on success, or in the unsuccessful and failure
 * branches. A selection can only come after mMaterial is loaded, because the click handler indexes
 * into it by spinner position.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Adapters.LiveRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Live;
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
 * Implements OnLiveListener so the adapter can take this fragment as its row-click listener;
 * onLiveClick is empty, so a tap on a row does nothing here.
 */
public class ShowLiveFragment extends Fragment implements LiveRecyclerAdapter.OnLiveListener {

    private static final String TAG = "ShowLiveFragment";

    /**
     * Taken from the InitializeRetrofit singleton when the fragment object is constructed, before
     * onCreateView runs.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    private RecyclerView mRecyclerView;
    private MaterialSpinner spinnerMaterial, spinnerTrainer;
    private List<Live> mLives;
    /**
     * Its order matches the spinner labels, because initMaterialSpinner adds names in the list's
     * iteration order; the click handler depends on that match.
     */
    private List<Material> mMaterial;
    private LiveRecyclerAdapter mLiveRecyclerAdapter;

    MemoryStorage memoryStorage;

    private int userId, levelId;
    private int divisionid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_live, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_lives);
        spinnerMaterial = view.findViewById(R.id.spinner_reg_material);
        spinnerTrainer = view.findViewById(R.id.spinner_reg_trainer);
        memoryStorage = new MemoryStorage(getActivity());
        levelId = memoryStorage.getLevelId();
        divisionid = memoryStorage.getDivisionId();

        spinnerMaterial.setOnItemClickListener(new MaterialSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(MaterialSpinner parent, View view, int position, long id) {
                // The spinner position is used directly as an index into mMaterial. With materials
                // [A(Id 4), B(Id 9)], picking the second label sends materialId 9, trainerId 0 and
                // the stored user id.
                LiveGetAll(mMaterial.get(position).Id, 0, memoryStorage.getUserId());
            }
        });

        MaterialGetAll(levelId, divisionid);

        return view;
    }


    public void MaterialGetAll(int levelId, int divisionId) {
        Call<List<Material>> call = api.MaterialsGetAll(levelId, divisionId);

        call.enqueue(new Callback<List<Material>>() {
            @Override
            public void onResponse(Call<List<Material>> call, Response<List<Material>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");

                    // The list is stored before the activity check, so mMaterial is set even when
                    // the spinner cannot be filled.
                    mMaterial = response.body();
                    // If the fragment is no longer attached to an activity, the spinner update is
                    // skipped.
                    if (getActivity() == null) return;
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
     * Copies only each Material's Name into a string list and leaves the Material objects in
     * mMaterial, so a spinner position maps back to the full item.
     */
    private void initMaterialSpinner(List<Material> spinnerList) {
        List<String> list = new ArrayList<>();
        for (Material item : spinnerList) {
            list.add(item.Name);
        }

        Log.d("here", "" + list.size());

        // Uses the platform's simple spinner layouts for both the closed spinner and its dropdown
        // rows.
        ArrayAdapter<String> dropdownAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);

        dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaterial.setAdapter(dropdownAdapter);
    }


    public void LiveGetAll(Integer materialId, Integer trainerId, Integer userId) {
        // The loading dialog opens before the call is queued; each of the three outcomes below
        // must dismiss it.
        CreateLoading.Show(getContext(),"جاري جلب المحاضرات");
        Call<List<Live>> call = api.LiveGetAll(materialId, trainerId, userId);

        call.enqueue(new Callback<List<Live>>() {
            @Override
            public void onResponse(Call<List<Live>> call, Response<List<Live>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mLives = response.body();
                    // Each successful selection rebuilds the list from the new mLives.
                    initRecyclerView();
                } else {
                    Log.e("PackageGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Live>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // add the spacing only once, this runs again on every material selection
        if (mRecyclerView.getItemDecorationCount() == 0) {
            VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
            mRecyclerView.addItemDecoration(itemDecorator);
        }
        // A new adapter is created on every selection and replaces the previous one, instead of
        // the old adapter's data being updated.
        mLiveRecyclerAdapter = new LiveRecyclerAdapter(mLives, this);
        mRecyclerView.setAdapter(mLiveRecyclerAdapter);
        CreateLoading.Dismiss();
    }

    /**
     * Required by OnLiveListener; it receives the tapped row's position but does nothing with it.
     */
    @Override
    public void onLiveClick(int position) {
    }
}
