/*
 * Binds a list of Chat messages to list rows. getView picks one of two row layouts by comparing
 * each message's sender with the user name held in MemoryStorage. It then fills the sender, text
 * and trimmed timestamp, applies the shared asset font, and colors the balloon by the same sender
 * test.
 */
package com.ralrovex.goldenapp.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrovex.goldenapp.Models.Chat;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.util.List;

public class ChatArrayAdapter extends ArrayAdapter<Chat> {

    private static final String TAG = "ChatAdapter";
    private final Context context;
    Typeface font;
    List<Chat> chats;
    MemoryStorage memoryStorage;

    private JsonPlaceHolder jsonPlaceHolder;

    public ChatArrayAdapter(Context context,List<Chat> chats, boolean Ext) {
        super(context, R.layout.activity_chat,chats);
        this.context = context;
        this.chats = chats;

        // The font is read from assets once per adapter and reused for every row's three text
        // views.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        memoryStorage = new MemoryStorage(context);


    }



    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /* Messages from other users use a different row layout */
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        // The sender name must be non-null here. A message whose sender matches the stored user
        // name gets row_chat, and any other message gets row_chat2.
        if (!chats.get(position).getFromUserName().equals(memoryStorage.getUserName()))
            row = inflater.inflate(R.layout.row_chat2, parent, false);
        else
            row = inflater.inflate(R.layout.row_chat, parent, false);


        // Both row_chat and row_chat2 must contain these ids, and llrow must be a RelativeLayout
        // in each, or the lookups and setters below fail.
        TextView txtUserName = row.findViewById(R.id.txtUserName);
        TextView txtMessage = row.findViewById(R.id.txtMessage);
        TextView txtTimeStamp= row.findViewById(R.id.txtDateTime);
        RelativeLayout background = row.findViewById(R.id.llrow);


        txtUserName.setText(chats.get(position).getFromUserName());
        txtMessage.setText(chats.get(position).getMessage());
        // Keeps the first 16 characters and swaps T for a space, so yyyy-MM-ddTHH:mm:ss becomes
        // yyyy-MM-dd HH:mm. A date string shorter than 16 characters throws here.
        txtTimeStamp.setText(chats.get(position).getDate().substring(0,16).replace("T"," "));


        /* Apply the font loaded from assets */
        txtUserName.setTypeface(font);
        txtMessage.setTypeface(font);
        txtTimeStamp.setTypeface(font);


        txtUserName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

        // Balloon background and text colors depend on whether the message is the current user's
        if (!txtUserName.getText().equals(memoryStorage.getUserName())){
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rounded2));
            txtMessage.setTextColor(Color.BLACK);
            txtTimeStamp.setTextColor(Color.BLACK);

        }
        else{
            background.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rounded));
            txtMessage.setTextColor(Color.WHITE);
            txtTimeStamp.setTextColor(Color.WHITE);
        }
        // Each call returns a newly inflated row, filled from the message at position.
        return row;
    }


}
