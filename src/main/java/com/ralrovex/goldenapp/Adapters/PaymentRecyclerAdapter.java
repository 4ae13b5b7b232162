/*
 * Lists Payment records in a RecyclerView, showing each one's name and buy date. The font is
 * loaded in onCreateViewHolder before the holder is built, because the holder's constructor
 * applies it to all three text views.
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

import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.R;

import java.util.List;

public class PaymentRecyclerAdapter extends RecyclerView.Adapter<PaymentRecyclerAdapter.ViewHolder> {

    private List<Payment> mPayments;

    Typeface font ;
    private Context context;

    /**
     * Holds the caller's list by reference, so getItemCount always reflects that list's current
     * size.
     */
    public PaymentRecyclerAdapter(List<Payment> mPayments) {
        this.mPayments = mPayments;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Set before the holder is created, because the ViewHolder constructor reads this field
        // through setTypeFace.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payment_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the name and buy date are filled in; itemType keeps whatever text the layout gives
        // it.
        holder.itemName.setText(mPayments.get(position).Name);
        holder.buyDate.setText(mPayments.get(position).BuyDate);
    }

    @Override
    public int getItemCount() {
        return mPayments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView itemName, itemType , buyDate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.tv_payment_item_name);
            itemType = itemView.findViewById(R.id.tv_payment_itemType);
            buyDate = itemView.findViewById(R.id.tv_payment_buyDate);

            // Styles all three views, itemType included, with the adapter's current font.
            setTypeFace();

        }

        private void setTypeFace()
        {
            itemName.setTypeface(font);
            itemType.setTypeface(font);
            buyDate.setTypeface(font);
        }


    }
}
