/*
 * Shows notification items in a RecyclerView, one row per Notif with its title and a shortened
 * date. The font is loaded in onCreateViewHolder before each holder is built, because the holder's
 * constructor applies it.
 */
package com.ralrovex.goldenapp.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Models.Notif;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {
    String TAG = "NewsAdapter";

    private List<Notif> mNotifs;
    Typeface font ;
    private Context context;
    MemoryStorage memoryStorage ;
    private JsonPlaceHolder api;

    /**
     * The caller's list is held by reference, so row count and content follow that list.
     */
    public NewsRecyclerAdapter(List<Notif> notifs ) {
        api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
        this.mNotifs = notifs;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        memoryStorage = new MemoryStorage(context);
        // The font must be set before the holder is constructed below, since the constructor's
        // setTypeFace reads this field.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.itemName.setText(mNotifs.get(position).Title);
        // Keeps the first 10 characters. For a 19-character timestamp such as
        // "yyyy-MM-ddTHH:mm:ss", only "yyyy-MM-dd" is shown. A Date shorter than 10 characters
        // throws StringIndexOutOfBoundsException.
        holder.txtDate.setText(mNotifs.get(position).Date.substring(0,10));
    }

    @Override
    public int getItemCount() {
        return mNotifs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView itemName;
        private TextView txtDate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.tv_exam_name);
            txtDate = itemView.findViewById(R.id.tv_exam_date);

            // Applies the adapter's font field, which onCreateViewHolder has already set for this
            // holder.
            setTypeFace();

        }

        private void setTypeFace()
        {
            itemName.setTypeface(font);
            txtDate.setTypeface(font);
        }


    }
}
