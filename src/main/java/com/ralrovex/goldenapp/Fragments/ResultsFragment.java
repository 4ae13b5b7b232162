/*
 * Shows the user's results for one material picked from a spinner. When the view is created it
 * reads the stored level and division ids and requests the material list for them; once that
 * arrives, the spinner is filled with the material names. Picking an entry shows a loading
 * indicator and requests results for the stored user id and that material's name. A successful
 * response rebuilds the recycler list, and each way a results request can end dismisses the
 * indicator. The fields mMaterial and results are shared between the network callbacks and the UI
 * code.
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

import com.ralrovex.goldenapp.Adapters.ResultsRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Material;
import com.ralrovex.goldenapp.Models.Result;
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

public class ResultsFragment extends Fragment {
    private static final String TAG = "ResultsFragment";
    private MaterialSpinner spinnerMaterial;
    private RecyclerView mRecyclerView;
    private int levelId;
    private int divisionid;
    MemoryStorage memoryStorage;
    /**
     * Taken from the shared Retrofit holder when the fragment is constructed, so it is ready
     * before onCreateView issues the first request.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    private ResultsRecyclerAdapter resultsRecyclerviewAdapter;
    private List<Result> results;
    /**
     * Null until the first successful materials response arrives. Spinner positions are used as
     * direct indices into this list.
     */
    private  List<Material> mMaterial;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results, container, false);
        mRecyclerView= view.findViewById(R.id.recycler_view_results);
        spinnerMaterial = view.findViewById(R.id.spinner_lecture_search_material);

        memoryStorage =new MemoryStorage(getContext());
        levelId = memoryStorage.getLevelId();
        divisionid = memoryStorage.getDivisionId();

        // The request is asynchronous, so the spinner stays empty until the response arrives.
        MaterialGetAll(levelId, divisionid);


        spinnerMaterial.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, View parent, int position, long id) {
                // The position is used as an index into mMaterial. This works because
                // initMaterialSpinner builds the adapter from the same list in the same order.
                Log.e("ExamsGetAll"," ID IS ===>"+Integer.toString(mMaterial.get(position).Id));
                CreateLoading.Show(getContext(), "جاري جلب النتائج");
                // Results are looked up by the material's Name, not by the Id logged above.
                resultsGetAll(memoryStorage.getUserId(), mMaterial.get(position).Name);
            }

            @Override
            public void onNothingSelected(MaterialSpinner spinner) {

            }

        });
        return view;
    }
    public void MaterialGetAll(int levelId, int divId) {
        api.MaterialsGetAll(levelId, divId).enqueue(new Callback<List<Material>>() {
            @Override
            public void onResponse(Call<List<Material>> call, Response<List<Material>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mMaterial = response.body();

                    // The response can arrive after the fragment has left its activity. In that
                    // case getActivity is null, and the method returns before touching any view,
                    // though mMaterial has already been replaced.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs through the activity's UI thread so the spinner adapter is set
                            // there.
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
     * Titles are added in list order, so adapter position i shows material.get(i). For example,
     * materials A then B give titles A then B, and selecting position 1 requests results for B.
     */
    private void initMaterialSpinner(List<Material> material) {
        List<String> title =new ArrayList<>();
        for (Material q : material) {
            title.add(q.Name);
        }
        Log.d("here",title.size()+"");

        // The activity is used as the adapter's context, and the simple spinner item layout is
        // used for the closed view.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, title);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaterial.setAdapter(spinnerArrayAdapter);
    }
    /**
     * Runs again after every successful results response. It sets the layout manager, a vertical
     * spacing decoration of 10 the first time, and a new adapter over results.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A decorator object is built on every call, but it is attached only when the list has no
        // decoration yet. So a third call finds a count of 1 and skips adding it.
        VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(itemDecorator);

        // Each call wraps the current results list in a brand-new adapter instead of updating the
        // previous one.
        resultsRecyclerviewAdapter = new ResultsRecyclerAdapter(results);
        mRecyclerView.setAdapter(resultsRecyclerviewAdapter);
        // The indicator is closed only after the new adapter is in place.
        CreateLoading.Dismiss();
    }
    /**
     * Fetches the results for this user and material name. On success the body replaces results
     * and the list is rebuilt. Otherwise it logs and closes the loading indicator.
     */
    private void resultsGetAll(int userId, String materialName) {
        api.resultsGetAll(userId, materialName).enqueue(new Callback<List<Result>>() {
            @Override
            public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    results = response.body();
                    initRecyclerView();
                }else{
                    Log.e(TAG, "=========failed======");
                    // an unsuccessful response has no body
                    Log.e(TAG, response.toString());
                    CreateLoading.Dismiss();
                }
            }
            @Override
            public void onFailure(Call<List<Result>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }
}
