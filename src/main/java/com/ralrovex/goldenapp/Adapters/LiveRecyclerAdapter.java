/*
 * Lists live sessions in a RecyclerView and decides what each row's button does. Free sessions
 * record a payment and publish the meeting id and password, unbought paid sessions open a purchase
 * dialog, and bought sessions only publish the credentials. Binding starts an async prerequisite
 * check that writes isDependancyBuyed onto the Live item, and the paid button reads that flag
 * later, at click time. The coupon path opens a dialog whose confirm button calls couponsCheck; an
 * accepted coupon records a payment through PaymentAdd and switches the row's button in place.
 * Credentials go into static fields on Constants, so each click overwrites the previous values.
 */
package com.ralrovex.goldenapp.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Models.Coupon;
import com.ralrovex.goldenapp.Models.Enums.EnumProductType;
import com.ralrovex.goldenapp.Models.Live;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.Constants;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveRecyclerAdapter extends RecyclerView.Adapter<LiveRecyclerAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list by reference, and the async callbacks
     * write isDependancyBuyed straight onto its items.
     */
    private List<Live> mLives = new ArrayList<>();
    private OnLiveListener onLiveListener;
    /**
     * Assigned in onCreateViewHolder before the holder is built, because the ViewHolder
     * constructor applies it through setTypeFace.
     */
    Typeface font ;
    /**
     * Taken from the parent of the latest holder created. Dialogs are built on it, and
     * couponsCheck casts it to Activity, so it must be an Activity context.
     */
    private Context context;
    private JsonPlaceHolder api;
    MemoryStorage memoryStorage ;
    String TAG = "LiveAdapter";
    /**
     * Holds the most recently opened coupon dialog; couponsCheck dismisses whichever dialog is
     * stored here.
     */
    Dialog couponDialog;

    public LiveRecyclerAdapter(List<Live> lives, OnLiveListener onLiveListener) {
        api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
        this.mLives = lives;
        this.onLiveListener = onLiveListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        memoryStorage = new MemoryStorage(context);
        // The font asset is reloaded for every new holder. It must be set before the holder is
        // constructed below, or setTypeFace would apply a null or stale font.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_item, parent, false);
        ViewHolder holder = new ViewHolder(view, onLiveListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.liveName.setText(mLives.get(position).Name);
        holder.liveTrainerName.setText(mLives.get(position).User.Name);
        holder.liveDate.setText(mLives.get(position).Date);
        holder.liveMaterial.setText(mLives.get(position).Material.Name);
        // A price of zero takes the free path: the button gets the same label that bought sessions
        // use.
        if(mLives.get(position).Price==0)
        {
            holder.btnWatchLive.setText("مشاهدة");
            // With no DependancyId there is no prerequisite, so the flag is set true at once.
            // Otherwise it is set only when the server answers, and until then the item keeps
            // whatever value it already had.
            if(mLives.get(position).DependancyId!=null)
                PaymentCheckWithoutDays(memoryStorage.getUserId(),mLives.get(position).DependancyType,mLives.get(position).DependancyId, position);
            else
                mLives.get(position).isDependancyBuyed=true;

            holder.btnWatchLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a Payment whose Payed equals the price, which is 0 on this path. The
                    // request is queued, and the credentials are written without waiting for it.
                    Payment newPayment = new Payment();
                    newPayment.BuyedItemId = mLives.get(position).Id;
                    newPayment.ProductType = EnumProductType.Live;
                    newPayment.Payed = mLives.get(position).Price;
                    newPayment.Name = mLives.get(position).Name;
                    newPayment.UserId = memoryStorage.getUserId();
                    newPayment.TrainerId = mLives.get(position).UserId;
                    PaymentAdd(newPayment);

                    Constants.MEETING_ID = mLives.get(position).ZoomMeetingId;
                    Constants.MEETING_PASS = mLives.get(position).ZoomPassword;
                }
            });
        }else {
            // Paid sessions not yet bought get the buy label and a click handler that first
            // consults the prerequisite flag.
            if(mLives.get(position).isBought == false)
            {
                holder.btnWatchLive.setText("شراء");
                if(mLives.get(position).DependancyId!=null)
                    PaymentCheckWithoutDays(memoryStorage.getUserId(),mLives.get(position).DependancyType,mLives.get(position).DependancyId,position);
                else
                    mLives.get(position).isDependancyBuyed =true;


                holder.btnWatchLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read on click, not on bind, so it reflects the async check
                        // once that response has arrived.
                        if(mLives.get(position).isDependancyBuyed)
                        {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only the coupon-code option opens a follow-up dialog
                                    switch (which){
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // A new dialog is built on each coupon choice and
                                            // stored in the field, so couponsCheck can close it
                                            // after the server answers.
                                            couponDialog = new Dialog(context);
                                            couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            couponDialog.setCancelable(true);
                                            couponDialog.setContentView(R.layout.dialog_copon);
                                            TextView text = couponDialog.findViewById(R.id.input);
                                            Button button = couponDialog.findViewById(R.id.btnConfirm);
                                            text.setTypeface(font);
                                            button.setTypeface(font);
                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The entered code is read when confirm is pressed
                                                    // and sent with the current user id; the bound
                                                    // position selects the session.
                                                    couponsCheck(position,memoryStorage.getUserId(),text.getText().toString(),holder);
                                                }
                                            });
                                            couponDialog.show();


                                            break;

                                    }
                                }
                            };
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setMessage("كيف تريد شراء " + mLives.get(position).Name);
                            // Both buttons share one listener, but its switch only handles
                            // BUTTON_NEGATIVE, so the positive button just closes the alert.
                            builder.setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        }
                        else {
                            // The prerequisite is not bought, so an alert names DependancyName and
                            // no purchase option is offered.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("غير مصرح");
                            builder.setMessage("من فضلك قم بشراء " + mLives.get(position).DependancyName);
                            builder.setPositiveButton("موافق", null);
                            builder.show();
                        }
                    }
                });
            }
            else
            {
                // Sessions that are already bought only publish their meeting credentials on
                // click; no payment is recorded.
                holder.btnWatchLive.setText("مشاهدة");
                holder.btnWatchLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.MEETING_ID = mLives.get(position).ZoomMeetingId;
                        Constants.MEETING_PASS = mLives.get(position).ZoomPassword;
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        return mLives.size();
    }

    /**
     * Clicks on the whole row go to the OnLiveListener, while the button's own listener is set
     * during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView liveName, liveTrainerName , liveDate , liveMaterial;
        private Button btnWatchLive;
        private LiveRecyclerAdapter.OnLiveListener onLiveListener;
        public ViewHolder(@NonNull View itemView, OnLiveListener onLiveListener) {
            super(itemView);
            liveName = itemView.findViewById(R.id.tv_live_name);
            liveTrainerName = itemView.findViewById(R.id.tv_live_trainer);
            liveDate = itemView.findViewById(R.id.tv_live_date);
            liveMaterial = itemView.findViewById(R.id.tv_live_material);
            btnWatchLive = itemView.findViewById(R.id.btnWatchLive);
            this.onLiveListener = onLiveListener;
            itemView.setOnClickListener(this);
            setTypeFace();

        }

        private void setTypeFace()
        {
            liveName.setTypeface(font);
            liveTrainerName.setTypeface(font);
            liveDate.setTypeface(font);
            liveMaterial.setTypeface(font);
            btnWatchLive.setTypeface(font);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
            // currently bound to an item.
            onLiveListener.onLiveClick(getAdapterPosition());
        }
    }

    public interface OnLiveListener{
        void onLiveClick(int position);
    }


    /**
     * Only the HTTP status matters because the body is Void: a 2xx response sets isDependancyBuyed
     * true, and a non-2xx response or a network failure sets it false. The callback updates
     * whatever item sits at the captured index when the response arrives.
     */
    public void PaymentCheckWithoutDays(int userId, int productType, int buyedItemId,int position) {
        api.PaymentCheckWithoutDays(userId, productType, buyedItemId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    mLives.get(position).isDependancyBuyed = true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    mLives.get(position).isDependancyBuyed = false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                mLives.get(position).isDependancyBuyed = false;
            }
        });
    }

    private void couponsCheck(int position,Integer userId,String text,ViewHolder holder)
    {
        // Sends the code, the user id, the constant 1 and the session Id. The Coupon in the
        // response decides acceptance.
        api.couponsCheck( text ,userId, 1 , mLives.get(position).Id).enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                if(response.isSuccessful()){
                    Log.e(TAG, "=======success=======");
                    Coupon coupon=response.body();
                    Log.d("here", coupon.ContentId+ "");
                    // Only a ContentId above zero counts as accepted. A value of 0 or below is
                    // just logged, and both the dialog and the button stay as they are.
                    if(coupon.ContentId>0){

                        // The payment records the full session Price even though a coupon paid for
                        // it.
                        Payment newPayment = new Payment();
                        newPayment.BuyedItemId = mLives.get(position).Id;
                        newPayment.ProductType = EnumProductType.Live;
                        newPayment.Payed = mLives.get(position).Price;
                        newPayment.Name = mLives.get(position).Name;
                        newPayment.UserId = memoryStorage.getUserId();
                        newPayment.TrainerId = mLives.get(position).UserId;
                        PaymentAdd(newPayment);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.btnWatchLive.setText("مشاهدة");
                                holder.btnWatchLive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Constants.MEETING_ID = mLives.get(position).ZoomMeetingId;
                                        Constants.MEETING_PASS = mLives.get(position).ZoomPassword;
                                    }
                                });
                            }
                        });
                        // Any exception from dismiss is swallowed, so a failure here cannot stop
                        // the callback.
                        try {  couponDialog.dismiss(); }catch (Exception e){}

                    }

                    Log.e(TAG,response.body().toString());

                }else{
                    Log.e(TAG,  "=========failed======");
                    // A non-2xx response closes the coupon dialog and shows a wrong-code alert.
                    try {  couponDialog.dismiss(); }catch (Exception e){}
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("كود خاطئ");
                    builder.setMessage("رقم كود غير صحيح");
                    builder.setPositiveButton("موافق", null);
                    builder.show();
                }
            }

            @Override
            public void onFailure(Call<Coupon> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Fire-and-forget: callers continue at once, and success or failure is only logged, never
     * reported back.
     */
    public void PaymentAdd(Payment newPayment) {
        api.PaymentAdd(newPayment).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");

                } else {
                    Log.e("StoreAdd", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));

            }
        });
    }
}
