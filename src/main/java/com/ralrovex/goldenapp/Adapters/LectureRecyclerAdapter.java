/*
 * Shows a list of lectures as cards and runs their purchase and playback flow. onCreateViewHolder
 * loads the font and builds holders, and each holder's constructor also sets the adapter's
 * MemoryStorage, which later supplies the user id. onBindViewHolder fills each card and gives its
 * button one of three behaviours: free, not yet bought, or bought. Buying depends on an
 * asynchronous prerequisite check stored on the Lecture, and the coupon path checks a code,
 * records a Payment and turns the button into a watch button. Watching stores the video in
 * Constants.CurrentVideo and puts PlayLectureFragment into fragment_container, so the context must
 * be a FragmentActivity.
 */
package com.ralrovex.goldenapp.Adapters;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Fragments.PlayLectureFragment;
import com.ralrovex.goldenapp.Models.Coupon;
import com.ralrovex.goldenapp.Models.Enums.EnumProductType;
import com.ralrovex.goldenapp.Models.Lecture;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.Constants;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectureRecyclerAdapter extends RecyclerView.Adapter<LectureRecyclerAdapter.ViewHolder> {

    /**
     * A single Retrofit interface serves every network call this adapter makes: the prerequisite
     * check, the coupon check and payment recording.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    String TAG = "LectureAdapter";
    private List<Lecture> mLectures = new ArrayList<>();
    /**
     * Loaded in onCreateViewHolder. It is read by ViewHolder.setTypeFace and by the coupon dialog,
     * so it must be set before any holder is constructed.
     */
    Typeface font;
    private Context context;
    /**
     * Holds the most recently opened coupon dialog so the couponsCheck callback can dismiss it. If
     * several are opened, only the last one is referenced.
     */
    Dialog couponDialog;
    private OnLectureListener onLectureListener;
    /**
     * Assigned in the ViewHolder constructor, not here. RecyclerView creates a holder before
     * binding it, so the field is set by the time onBindViewHolder or any click reads the user id.
     */
    MemoryStorage memoryStorage;

    public LectureRecyclerAdapter(List<Lecture> aLectures, OnLectureListener onLectureListener, Context context) {
        // Keeps the caller's list itself, so isDependancyBuyed values written below land on the
        // caller's Lecture objects.
        mLectures = aLectures;
        this.onLectureListener = onLectureListener;
        this.context = context;
    }

    /**
     * Builds a cancelable dialog with one OK button that cancels it, so both OK and back close the
     * message.
     */
    public void ShowMessage(String aMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(aMessage);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public LectureRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before the holder is constructed on the next lines, because the ViewHolder
        // constructor applies this font to its views.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lecture_item, parent, false);
        LectureRecyclerAdapter.ViewHolder holder = new LectureRecyclerAdapter.ViewHolder(view, onLectureListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LectureRecyclerAdapter.ViewHolder holder, final int position) {

        holder.lectureName.setText(mLectures.get(position).Name);
        holder.lectureTrainerName.setText(mLectures.get(position).User.Name);
        // Keeps only the first ten characters of Date. A shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        holder.lectureDate.setText(mLectures.get(position).Date.substring(0, 10));
        holder.lectureMaterial.setText(mLectures.get(position).Material.Name);
        // Url is used as a YouTube video id to build the thumbnail address. If the image fails to
        // load, the ic_menu_logout drawable is shown instead.
        Picasso.with(context).load("https://img.youtube.com/vi/" + mLectures.get(position).Url + "/0.jpg").error(R.drawable.ic_menu_logout).into(holder.iv);
        // Price 0 takes the free path. Otherwise isBought chooses between the purchase path and
        // the plain watch path.
        if (mLectures.get(position).Price == 0) {
            holder.btnWatchLecture.setText("مشاهدة");
            holder.lecturePrice.setText("" + mLectures.get(position).Price + " جنيه");
            // Starts an asynchronous ownership check whose result is written to isDependancyBuyed
            // later. A lecture with no DependancyId counts as having its prerequisite already
            // owned.
            if (mLectures.get(position).DependancyId != null) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), mLectures.get(position).DependancyType, mLectures.get(position).DependancyId, position);
            } else {
                mLectures.get(position).isDependancyBuyed = true;
            }
            holder.btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records a Payment for this lecture with Payed equal to Price, which is 0
                    // here. The player opens right away, without waiting for the request to
                    // finish.
                    Payment payment = new Payment();
                    payment.BuyedItemId = mLectures.get(position).Id;
                    payment.ProductType = EnumProductType.Lecture;
                    payment.Payed = mLectures.get(position).Price;
                    payment.Name = mLectures.get(position).Name;
                    payment.UserId = memoryStorage.getUserId();
                    payment.TrainerId = mLectures.get(position).UserId;
                    PaymentAdd(payment);

                    Constants.CurrentVideo = mLectures.get(position).Url;
                    // Throws ClassCastException if the adapter was given a context that is not a
                    // FragmentActivity.
                    FragmentActivity activity = (FragmentActivity) (context);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                            new PlayLectureFragment()).commit();
                }
            });
        } else {
            if (!mLectures.get(position).isBought) {
                holder.btnWatchLecture.setText("شراء");
                holder.lecturePrice.setText("" + mLectures.get(position).Price + " جنيه");
                if (mLectures.get(position).DependancyId != null) {
                    PaymentCheckWithoutDays(memoryStorage.getUserId(), mLectures.get(position).DependancyType, mLectures.get(position).DependancyId, position);
                } else {
                    mLectures.get(position).isDependancyBuyed = true;
                }
                holder.btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read when the button is tapped. If the check started at bind
                        // time has not answered yet, the Lecture's previous value decides.
                        if (mLectures.get(position).isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // The negative button opens the coupon-code dialog.
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Buying with a coupon code: ask for the code
                                            couponDialog = new Dialog(context);
                                            couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            couponDialog.setCancelable(true);
                                            couponDialog.setContentView(R.layout.dialog_copon);

                                            final TextView text = couponDialog.findViewById(R.id.input);
                                            final Button button = couponDialog.findViewById(R.id.btnConfirm);

                                            text.setTypeface(font);
                                            button.setTypeface(font);

                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The code text is read when confirm is tapped and
                                                    // is sent as entered, even when empty.
                                                    couponsCheck(position, memoryStorage.getUserId(), text.getText().toString(), holder);
                                                }
                                            });
                                            couponDialog.show();
                                            break;
                                    }
                                }
                            };
                            // Uses the framework AlertDialog, unlike ShowMessage, which uses the
                            // AppCompat one.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setMessage("كيف تريد شراء " + mLectures.get(position).Name)
                                    .setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();

                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("غير مصرح");
                            // Names the prerequisite item the user has to buy before this lecture
                            // can be bought.
                            builder.setMessage("من فضلك قم بشراء " + mLectures.get(position).DependancyName);
                            builder.setPositiveButton("موافق", null);
                            builder.show();
                        }
                    }
                });

            } else {
                // Bought lectures get a button that only opens the player and records no payment.
                holder.btnWatchLecture.setText("مشاهدة");
                holder.lecturePrice.setText("" + mLectures.get(position).Price + " جنيه");
                holder.btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.CurrentVideo = mLectures.get(position).Url;
                        FragmentActivity activity = (FragmentActivity) (context);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                new PlayLectureFragment()).commit();
                    }
                });
            }
        }
    }

    /**
     * Asks the server whether the user owns the prerequisite item. Any successful response marks
     * it owned, while an error response or a network failure marks it not owned. The position is
     * the index captured at bind time.
     */
    public void PaymentCheckWithoutDays(int userId, int dependancyType, int dependancyId, final int position) {
        api.PaymentCheckWithoutDays(userId, dependancyType, dependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call,
                                   Response<Void> response) {

                if (response.isSuccessful() == true) {
                    Log.e("StoreAdd", "=======success=======");
                    mLectures.get(position).isDependancyBuyed = true;
                } else {
                    Log.e("StoreAdd", "=========failed======");
                    mLectures.get(position).isDependancyBuyed = false;
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                mLectures.get(position).isDependancyBuyed = false;
            }
        });
    }

    private void couponsCheck(final int position, Integer userId, String alias, final ViewHolder holder) {
        // The third argument, 0, is the content type. The reply is checked against that same value
        // below.
        api.couponsCheck(alias, userId, 0, mLectures.get(position).Id).enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call,
                                   Response<Coupon> response) {

                if (response.isSuccessful() == true) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", "" + coupon.ContentId);
                    // The coupon is accepted only if it points at this lecture with content type
                    // 0. For example, a code whose ContentId is 12, used on lecture 15, falls
                    // through to the wrong-code alert.
                    if (coupon.ContentId.intValue() == mLectures.get(position).Id && coupon.ContentType == 0) {
                        Payment payment = new Payment();
                        payment.BuyedItemId = mLectures.get(position).Id;
                        payment.ProductType = EnumProductType.Lecture;
                        payment.Payed = mLectures.get(position).Price;
                        payment.Name = mLectures.get(position).Name;
                        payment.UserId = memoryStorage.getUserId();
                        payment.TrainerId = mLectures.get(position).UserId;
                        // The coupon purchase is recorded at the lecture's full Price.
                        PaymentAdd(payment);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            // Updates only this holder's button, switching it to watch and giving
                            // it the same player-opening click handler as a bought lecture.
                            public void run() {
                                holder.btnWatchLecture.setText("مشاهدة");
                                holder.btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Constants.CurrentVideo = mLectures.get(position).Url;
                                        FragmentActivity activity = (FragmentActivity) (context);
                                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                new PlayLectureFragment()).commit();
                                    }
                                });
                            }
                        });
                        // Any exception thrown while dismissing the dialog is ignored, so the flow
                        // carries on.
                        try {
                            couponDialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("كود خاطئ");
                        builder.setMessage("رقم كود غير صحيح");
                        builder.setPositiveButton("موافق", null);
                        builder.show();
                    }
                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    // On an error response the coupon dialog is closed first, then the wrong-code
                    // alert is shown.
                    try {
                        couponDialog.dismiss();
                    } catch (Exception e) {
                    }
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("كود خاطئ");
                    builder.setMessage("رقم كود غير صحيح");
                    builder.setPositiveButton("موافق", null);
                    builder.show();
                }

            }

            // A network failure is only logged. The coupon dialog stays open, so the user can tap
            // confirm again.
            @Override
            public void onFailure(Call<Coupon> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));

            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the shared list directly.
        return mLectures.size();
    }

    /**
     * Sends the payment without reporting back to the caller. Success or failure is only logged,
     * and callers carry on right away.
     */
    public void PaymentAdd(Payment payment) {
        api.PaymentAdd(payment).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call,
                                   Response<Void> response) {

                if (response.isSuccessful() == true) {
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

    /**
     * Receives taps on a whole card, reported as the holder's adapter position.
     */
    public interface OnLectureListener {
        void onLectureClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView lectureName, lectureTrainerName, lectureDate, lectureMaterial, lecturePrice;
        ImageView iv;
        private Button btnWatchLecture;
        private OnLectureListener onLectureListener;

        public ViewHolder(View itemView, OnLectureListener onLectureListener) {
            super(itemView);
            lectureName = itemView.findViewById(R.id.tv_lecture_name);
            lectureTrainerName = itemView.findViewById(R.id.tv_lecture_trainer);
            lectureDate = itemView.findViewById(R.id.tv_lecture_date);
            lectureMaterial = itemView.findViewById(R.id.tv_lecture_material);
            lecturePrice = itemView.findViewById(R.id.tv_lecture_price1);
            iv = itemView.findViewById(R.id.ivPic);
            btnWatchLecture = itemView.findViewById(R.id.btnWatchLecture);
            // Each new holder replaces the adapter-wide MemoryStorage with a fresh instance built
            // from the adapter's context.
            memoryStorage = new MemoryStorage(context);
            this.onLectureListener = onLectureListener;
            // A tap on the card background goes to onClick below. The watch button has its own
            // listener, set during binding.
            itemView.setOnClickListener(this);

            setTypeFace();
        }

        private void setTypeFace() {

            // Uses the adapter's font field, which onCreateViewHolder loads just before this
            // constructor runs.
            lectureName.setTypeface(font);
            lectureTrainerName.setTypeface(font);
            lectureDate.setTypeface(font);
            lectureMaterial.setTypeface(font);
            lecturePrice.setTypeface(font);
            btnWatchLecture.setTypeface(font);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed or a layout update is pending, and that value is passed to the listener
            // unchanged.
            this.onLectureListener.onLectureClick(getAdapterPosition());
        }
    }
}
