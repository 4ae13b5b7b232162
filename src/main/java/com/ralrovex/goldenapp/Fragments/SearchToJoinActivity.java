/*
 * A fragment that lists the rooms the stored user can join. When its view is created it reads the
 * user id from MemoryStorage and requests every room except the ones that user created. A
 * successful response fills the list view through a RoomAdapter built with a true flag. No loading
 * indicator is shown, and failures are only logged, so the list stays empty if the request does
 * not succeed.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Adapters.RoomAdapter;
import com.ralrovex.goldenapp.Models.Room;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchToJoinActivity extends Fragment {
    EditText etRoomName;
    ImageButton btnSearch;
    MemoryStorage memoryStorage;
    ListView lvRooms;
    View view;
    List<Room> rooms;
    private static final String TAG = "SearchToJoinActivity";
    /**
     * Resolved from the shared Retrofit holder at construction, before onCreateView runs.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    TextView tvTitle;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_search_to_join, container, false);
        // Storage is built on the hosting activity's context and supplies the user id for the
        // request below.
        memoryStorage = new MemoryStorage(getActivity());
        tvTitle = view.findViewById(R.id.txtTitle3);
        lvRooms =view.findViewById(R.id.list_requests);
        // The call returns immediately, and the list is filled later in the callback.
        getAllRoomsExceptCreated(memoryStorage.getUserId());
        return view;
    }
    /**
     * Fetches every room except those this user created. A successful response replaces rooms
     * and the list adapter.
     */
    private void getAllRoomsExceptCreated(int userId) {
        api.getAllRoomsExceptCreated(userId).enqueue(new Callback<List<Room>>() {
            @Override
            public void onResponse(Call<List<Room>> call, Response<List<Room>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    rooms = response.body();
                    // The flag passed here is true, while RoomsActivity passes false for its
                    // subscribed-room list.
                    RoomAdapter adapter = new RoomAdapter(getActivity(),rooms,true);
                    lvRooms.setAdapter(adapter);
                    Log.e(TAG, response.body().toString());
                } else {
                    // Unlike RoomsActivity, a failed response here logs only the marker line and
                    // not the response itself.
                    Log.e(TAG, "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Room>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }
}
