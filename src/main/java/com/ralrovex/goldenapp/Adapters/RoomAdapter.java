/*
 * Lists chat rooms as rows that show the room name and member count, and turns each row into up to
 * two actions. Tapping a row puts the room's id, name and host id in a Bundle, hands it to a new
 * ChatActivity fragment and swaps that fragment into the activity's fragment container. When the
 * list comes from a room search, each row also shows a join button. That button posts the current
 * user and the room to the server through a Retrofit client that getView builds. The join outcome
 * is only logged, and the row and list stay as they are.
 */
package com.ralrovex.goldenapp.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralrovex.goldenapp.Fragments.ChatActivity;
import com.ralrovex.goldenapp.Models.Room;
import com.ralrovex.goldenapp.Models.RoomUser;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the room list it is given, plus a font and a MemoryStorage made once in the constructor.
 * The list is read by position in every getView call, so it must stay in step with the adapter's
 * count.
 */
public class RoomAdapter extends ArrayAdapter<Room> {
    private static final String TAG = "RoomAdapter";
    private final Context context;
    List<Room> rooms;
    Typeface font;
    MemoryStorage memoryStorage;
    /**
     * When true, rows get the join button; otherwise both row buttons are hidden.
     */
    boolean isfromroomssearch = false;
    private JsonPlaceHolder jsonPlaceHolder;


    /**
     * The layout passed to super is not the one rows show, because getView inflates its own row
     * layout.
     */
    public RoomAdapter(Context context, List<Room> values, boolean isfromroomssearch) {
        super(context, R.layout.activity_show_friend_request, values);
        this.context = context;
        this.rooms = values;
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");

        memoryStorage = new MemoryStorage(context);
        this.isfromroomssearch = isfromroomssearch;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call instead of reusing convertView, so every row gets
        // fresh listeners bound to its own position.
        View rowView = inflater.inflate(R.layout.row_friend_request, parent, false);
        TextView txtName = rowView.findViewById(R.id.txtName);
        TextView txtPhone = rowView.findViewById(R.id.txtPhone);
        Button btnAccept = rowView.findViewById(R.id.btnAccept);
        Button btnRefuse = rowView.findViewById(R.id.btnRefuse);
        RelativeLayout llRow = rowView.findViewById(R.id.llrow);
        txtName.setText(rooms.get(position).getRoomName());
        // Rebuilds the client so that jsonPlaceHolder is set before any join click on this row can
        // reach joinRoom.
        initializeRetrofit();
        // The text is a fixed label followed by the room's member count.
        txtPhone.setText("عدد الأعضاء : " + rooms.get(position).getNumberOfMembers());
        txtName.setTypeface(font);
        txtPhone.setTypeface(font);
        btnAccept.setTypeface(font);
        btnRefuse.setTypeface(font);
        llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Room Chat

                Bundle bundles = new Bundle();
                // These keys must match the ones ChatActivity reads from its arguments; a missing
                // int key would come back as 0 there.
                bundles.putInt("RoomID", rooms.get(position).getId());
                bundles.putString("RoomName", rooms.get(position).getRoomName());
                bundles.putInt("HostID", rooms.get(position).getHostUserId());

                // The cast below needs the adapter's context to be a FragmentActivity, or the
                // click throws ClassCastException. The replace call drops whatever fragment held
                // the container.
                ChatActivity fragment = new ChatActivity();
                fragment.setArguments(bundles);// put your Bundle

                ((FragmentActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .commit();
            }
        });

        if (isfromroomssearch) {
            btnAccept.setVisibility(View.VISIBLE);
            btnAccept.setText("انضمام");
            // INVISIBLE, unlike GONE, keeps the refuse button's space, so the join button stays
            // where the layout put it.
            btnRefuse.setVisibility(View.INVISIBLE);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomUser roomUser = new RoomUser();
                    // The user id comes from MemoryStorage, so the join is made for whoever is
                    // signed in on this device.
                    roomUser.setUserId(memoryStorage.getUserId());
                    roomUser.setRoomId(rooms.get(position).getId());
                    joinRoom(roomUser);
                }
            });
        } else {
            btnAccept.setVisibility(View.INVISIBLE);
            btnRefuse.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

    private void initializeRetrofit() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // BODY level logs the full request and response bodies of every call made through this
        // client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // The base URL is read from the goldenapp.api system property, with a built-in default
        // used when the property is unset.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("goldenapp.api", "http://api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        jsonPlaceHolder = retrofit.create(JsonPlaceHolder.class);

    }

    private void joinRoom(RoomUser roomUser) {

        // The call is asynchronous, and the callbacks below only log, so a failed join leaves
        // nothing on screen.
        Call<Void> call = jsonPlaceHolder.joinRoom(roomUser);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                } else {
                    Log.e(TAG, "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));

            }
        });
    }
}
