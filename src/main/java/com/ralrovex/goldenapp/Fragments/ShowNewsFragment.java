/*
 * Loads the notifications for the stored faculty, level and division and shows them in a vertical
 * list with spacing. onCreateView inflates the layout, keeps the RecyclerView and a MemoryStorage,
 * then calls NewsGetAll. NewsGetAll shows a loading dialog and queries NotifsGetAll with the three
 * stored ids. On success it hands the body to initRecyclerView. The dialog closes there, or in the
 * unsuccessful and failure branches.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Adapters.NewsRecyclerAdapter;
import com.ralrovex.goldenapp.Models.Notif;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateLoading;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.ralrovex.goldenapp.Shared.VerticalSpaceItemDecorator;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowNewsFragment extends Fragment {

    private static final String TAG = "ShowNewsFragment";

    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    /**
     * Kept as a field so the inflated root stays reachable after onCreateView returns.
     */
    View view;

    private RecyclerView mRecyclerView;
    private List<Notif> mNotifs;

    NewsRecyclerAdapter newsRecyclerAdapter;

    MemoryStorage memoryStorage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show_news, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_exams);
        memoryStorage = new MemoryStorage(getActivity());

        NewsGetAll();
        return view;
    }

    /**
     * Returns true on API level 23 and above, since the test is strictly greater than 22.
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > 22);
    }

    public void NewsGetAll() {
        CreateLoading.Show(getContext(), "جاري جلب الواجبات");
        // The ids are passed in the order faculty, level, division, all read from MemoryStorage
        // when the request is built.
        Call<List<Notif>> call = api.NotifsGetAll(memoryStorage.getFacultyId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());

        call.enqueue(new Callback<List<Notif>>() {
            @Override
            public void onResponse(Call<List<Notif>> call, Response<List<Notif>> response) {
                if (response.isSuccessful()) {
                    Log.e("ExamsGetAll", "=======success=======");
                    mNotifs = response.body();
                    // Runs only when the HTTP status is successful; an error status goes to the
                    // else branch and a network error to onFailure.
                    initRecyclerView();
                } else {
                    Log.e("ExamsGetAll", "=========failed======");
                    CreateLoading.Dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Notif>> call, Throwable t) {
                Log.e("ExamsGetAll", "========exception========");
                Log.e("ExamsGetAll", String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }

    /**
     * Builds the layout manager, spacing and adapter over mNotifs, then closes the loading
     * dialog opened in NewsGetAll.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration is added without a count check. The only call shown reaches here once per
        // onCreateView, through NewsGetAll.
        VerticalSpaceItemDecorator itemDecorator = new VerticalSpaceItemDecorator(10);
        mRecyclerView.addItemDecoration(itemDecorator);
        newsRecyclerAdapter = new NewsRecyclerAdapter(mNotifs);
        mRecyclerView.setAdapter(newsRecyclerAdapter);
        CreateLoading.Dismiss();
    }
}
