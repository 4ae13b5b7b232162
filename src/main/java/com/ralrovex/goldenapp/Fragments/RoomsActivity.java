/*
 * Although it is named like an activity, this is a fragment that lists the rooms the stored user
 * is subscribed to. When the view is created it applies an asset font to the title and requests
 * the subscribed rooms; a successful response replaces rooms and sets a RoomAdapter with a false
 * flag on the list view. The search button swaps the hosting container over to the
 * SearchToJoinActivity fragment. Failed or thrown requests are only logged, and the list keeps
 * whatever it showed before.
 */
package com.ralrovex.goldenapp.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RoomsActivity extends Fragment {
     ImageButton btnRoomSearch,btnFriendsShow ,btnRoomCreate;
     TextView txtTitle;
     ListView lvrooms;
     List<Room> rooms;
     View view;
     MemoryStorage memoryStorage;
    Typeface font;
    private static final String TAG = "RoomsActivity";
     @Nullable
     @Override
     public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          view = inflater.inflate(R.layout.activity_rooms, container, false);
          memoryStorage = new MemoryStorage(getActivity());
          // The button with id btnRoomAdd is the one that opens the search screen.
          btnRoomSearch =  view.findViewById(R.id.btnRoomAdd);
          txtTitle = view.findViewById(R.id.txtTitle3);
          lvrooms = view.findViewById(R.id.list_requests);


         // The font is loaded from the app's assets each time the view is created. getActivity is
         // expected to be non-null at this point of the lifecycle.
         font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/droid.ttf");
        txtTitle.setTypeface(font);

         // This is asynchronous, so the list stays empty until the response arrives.
         getSubscribedRooms(memoryStorage.getUserId());
        btnRoomSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // The transaction replaces the contents of fragment_container. Because addToBackStack
             // is not called, the transaction is not recorded on the back stack.
             getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new SearchToJoinActivity()).commit();
            }
        });


        return view;
    }
    /**
     * This field is declared below onCreateView, but field initializers run at construction, so it
     * is set before onCreateView uses it.
     */
    private JsonPlaceHolder jsonPlaceHolder = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    private void getAllRoomsExceptCreated(int userId) {
        jsonPlaceHolder.getAllRoomsExceptCreated(userId).enqueue(new Callback<List<Room>>() {
            @Override
            public void onResponse(Call<List<Room>> call, Response<List<Room>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    rooms = response.body();
                    // The third argument is false here, the same as in getSubscribedRooms, whereas
                    // the search fragment passes true.
                    RoomAdapter adapter = new RoomAdapter(getActivity(),rooms,false);

                    lvrooms.setAdapter(adapter);

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    // an unsuccessful response has no body
                    Log.e(TAG, response.toString());
                }
            }

            @Override
            public void onFailure(Call<List<Room>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });


    }
    private void getSubscribedRooms(int userId) {
        jsonPlaceHolder.getSubscribedRooms(userId).enqueue(new Callback<List<Room>>() {
            @Override
            public void onResponse(Call<List<Room>> call, Response<List<Room>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    // Each successful response replaces rooms and sets a new adapter on the
                    // list.
                    rooms = response.body();
                    RoomAdapter adapter = new RoomAdapter(getActivity(),rooms,false);

                    lvrooms.setAdapter(adapter);

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    // an unsuccessful response has no body
                    Log.e(TAG, response.toString());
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
