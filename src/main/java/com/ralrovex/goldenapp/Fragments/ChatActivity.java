/*
 * Shows one room's chat and keeps it current by polling the server. The room id, name and host id
 * arrive in the fragment's arguments, which must be set before the view is made, as RoomAdapter
 * does. A Timer fetches the room's messages every two seconds. Sending a message posts it and then
 * fetches again, and each fetch goes through getChat, which rebuilds the list only when the
 * message count has changed. The timer is created in onCreateView and cancelled in onDestroyView,
 * so those two must stay paired, and the options menu adds a leave action that asks the server to
 * remove the user from the room.
 */
package com.ralrovex.goldenapp.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Adapters.ChatArrayAdapter;
import com.ralrovex.goldenapp.Models.Chat;
import com.ralrovex.goldenapp.Models.ChatStatue;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends Fragment {
    private static final String TAG = "ChatActivity";
    private Timer subscriptionTimer;
    /**
     * Shared Retrofit API, taken from the InitializeRetrofit singleton when the fragment object is
     * built.
     */
    private JsonPlaceHolder jsonPlaceHolder = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    /**
     * These starting values are overwritten from the arguments in onCreateView before any request
     * uses them.
     */
    private int RoomId = 7;
    private String RoomName = "DABROOM";
    private int HostId = 1;
    private int NumberOfMembers = 0;
    EditText etMessage;
    ListView lvchat;
    View view;
    Typeface font;
    TextView tvTitle;
    private Button btnSendMessage;
    MemoryStorage memoryStorage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        view = inflater.inflate(R.layout.activity_chat, container, false);
        // Without this, onCreateOptionsMenu is not called and the leave item never appears.
        setHasOptionsMenu(true);

        memoryStorage = new MemoryStorage(getActivity());
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        // getArguments() must not be null here, or this line throws; getInt gives 0 for a missing
        // key.
        RoomId = this.getArguments().getInt("RoomID");
        RoomName = this.getArguments().getString("RoomName");
        HostId = this.getArguments().getInt("HostID");

        lvchat = view.findViewById(R.id.list_requests);
        // A zero height plus a null divider removes the lines between messages.
        lvchat.setDividerHeight(0);
        lvchat.setDivider(null);

        etMessage = view.findViewById(R.id.etMessage);
        btnSendMessage = view.findViewById(R.id.button_send_message);
        tvTitle = view.findViewById(R.id.txtTitle);
        tvTitle.setText(RoomName);

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Chat chat = new Chat();
                chat.setFromUserName(memoryStorage.getUserName());
                chat.setFromUserId(Integer.toString(memoryStorage.getUserId()));
                // The message text is taken as typed, an empty string included.
                chat.setMessage(etMessage.getText().toString());
                chat.setRoomId(RoomId);

                addChat(chat);

                // This fetch runs before the insert has answered, so it may miss the new message;
                // the callback in addChat fetches again once the server replies.
                getChat(RoomId);

                // The field is cleared at once, without waiting for the send to succeed.
                etMessage.setText("");
            }
        });
        btnSendMessage.setTypeface(font);
        etMessage.setTypeface(font);
        tvTitle.setTypeface(font);

        subscriptionTimer = new Timer();

        // Poll the room's messages every two seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The started thread only schedules the task and then ends. The task itself runs
                // on the Timer's own thread, first at once and then every 2000 ms.
                subscriptionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // getChat only enqueues a request, so the timer thread is not held
                            // while the network call runs. Any exception here is dropped and the
                            // next tick tries again.
                            getChat(RoomId);
                        } catch (Exception e) {
                        }
                    }
                }, 0, 2000);
            }
        }).start();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the poll must not outlive the screen
        subscriptionTimer.cancel();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuleave:
                // The leave result is only logged; the chat screen stays open and keeps polling.
                deleteRoomUser(memoryStorage.getUserId(),RoomId);
        }
        // Every item, the leave item included, is also passed on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    private void deleteRoomUser(int UserId, int RoomId) {

        // Sends the signed-in user's id and this room's id.
        Call<Void> call = jsonPlaceHolder.deleteRoomUser(UserId,RoomId);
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

    private void getMessageStatues(int messageId) {
        Call<List<ChatStatue>> call = jsonPlaceHolder.getMessageStatue(messageId);
        call.enqueue(new Callback<List<ChatStatue>>() {
            @Override
            public void onResponse(Call<List<ChatStatue>> call, Response<List<ChatStatue>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Log.e(TAG, response.body().toString());


                } else {
                    Log.e(TAG, "=========failed======");
                    Log.e(TAG, String.valueOf(response.body()));
                }

            }

            @Override
            public void onFailure(Call<List<ChatStatue>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    private void getChat(int id) {
        // Retrofit on Android delivers these callbacks on the main thread, so onResponse can touch
        // the list view.
        Call<List<Chat>> call = jsonPlaceHolder.getChats(id);
        call.enqueue(new Callback<List<Chat>>() {
            @Override
            public void onResponse(Call<List<Chat>> call, Response<List<Chat>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");


                    List<Chat> chat = response.body();
                    try {
                        // an unchanged room keeps its list and the user's scroll position
                        if (lvchat.getAdapter() != null && lvchat.getAdapter().getCount() == chat.size()) return;
                        // Example: with 12 messages on screen, a reply of 12 returns early, and a
                        // reply of 13 builds a new adapter and scrolls to position 12. A null body
                        // with an adapter already set throws at size() and is dropped by the empty
                        // catch.
                        ChatArrayAdapter adapter = new ChatArrayAdapter(getActivity(), chat, true);
                        lvchat.setAdapter(adapter);
                        lvchat.smoothScrollToPosition(adapter.getCount() - 1);
                        // Always-scroll transcript mode plus stacking from the bottom keeps the
                        // newest message in view as the list changes.
                        lvchat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        lvchat.setStackFromBottom(true);

                        Log.e(TAG, response.body().toString());
                    } catch (Exception ew) {
                    }
                } else {
                    Log.e(TAG, "=========failed======");
                    Log.e(TAG, String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<Chat>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));

            }
        });
    }

    private void addChat(Chat chat) {
        Call<Void> call = jsonPlaceHolder.InsertChat(chat);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    // Every outcome of the send (success, server failure or network error)
                    // triggers a fetch, so the list shows whatever the server now holds.
                    getChat(RoomId);
                } else {
                    Log.e(TAG, "=========failed======");
                    getChat(RoomId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
                getChat(RoomId);
            }
        });
    }

}
