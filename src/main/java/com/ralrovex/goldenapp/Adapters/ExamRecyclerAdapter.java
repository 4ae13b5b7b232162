/*
 * Binds a list of exams to rows that show name, material, price, trainer and date, with one button
 * whose label and click action depend on the exam's state. Free exams and bought exams open
 * ShowExamDetailFragment2 in the activity's fragment container. Unbought paid exams offer purchase
 * by coupon code: couponsCheck validates the code on the server, records a Payment through
 * PaymentAdd and rewires the row's button to start the exam. PaymentCheckWithoutDays
 * asynchronously sets each exam's isDependancyBuyed flag, which the click handlers read later. The
 * context, MemoryStorage and font fields are filled on the first onCreateViewHolder call, and the
 * bind and network callbacks rely on them.
 */
package com.ralrovex.goldenapp.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.goldenapp.Fragments.ShowExamDetailFragment2;
import com.ralrovex.goldenapp.Models.Coupon;
import com.ralrovex.goldenapp.Models.Enums.EnumProductType;
import com.ralrovex.goldenapp.Models.Exam;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every row's button decides its behaviour when it is clicked, from the Exam object at that
 * position, so flags changed after binding, such as isDependancyBuyed, still take effect.
 */
public class ExamRecyclerAdapter extends RecyclerView.Adapter<ExamRecyclerAdapter.ViewHolder> {
    /**
     * The list is kept by reference, not copied; getItemCount and every callback index into it by
     * position.
     */
    private List<Exam> mExams;
    /**
     * Taken from the parent view in onCreateViewHolder and later cast to Activity and
     * FragmentActivity, so the hosting context must be both for navigation and runOnUiThread to
     * work.
     */
    private Context context;
    String TAG = "ISBOUGHT";

    /**
     * Loaded in onCreateViewHolder before the ViewHolder is built, because the ViewHolder
     * constructor applies it to every view.
     */
    Typeface font;
    MemoryStorage memoryStorage;
    /**
     * One shared Retrofit interface, fetched when the adapter is constructed and used for the
     * coupon, payment and dependency calls.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    public ExamRecyclerAdapter(List<Exam> exams){
        this.mExams = exams;
    }

    @Override
    public ExamRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These three fields are overwritten on every holder creation; each call stores the same
        // kind of values, so later binds and callbacks see the latest ones.
        context = parent.getContext();
         memoryStorage = new MemoryStorage(context);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_exam_item, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds only the most recently opened coupon dialog, so couponsCheck can dismiss it from its
     * network callback.
     */
    Dialog couponDialog;
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.itemName.setText(mExams.get(position).ExamName);
        holder.materialName.setText(mExams.get(position).Material.Name);
        holder.price.setText( Integer.toString(mExams.get(position).Price) + " جنيه مصري");
        holder.trainer.setText(mExams.get(position).User.Name);
        // Takes the first ten characters of DateAdded, so the string must have at least ten
        // characters or substring throws.
        holder.buyDate.setText(mExams.get(position).DateAdded.substring(0,10));

        Log.e(TAG, "onBindViewHolder: " + mExams.get(position).isBought);

        // Three cases: price zero means free, otherwise isBought chooses between the buy flow and
        // the start flow.
        if(mExams.get(position).Price == 0){
            holder.btnBuyStartExam.setText("ابدأ الاختبار");

            // Free exams with a dependency ask the server whether the user owns it; without one,
            // access is granted at once.
            if(mExams.get(position).DependancyId != null){
                // The check is asynchronous, so isDependancyBuyed may change after this bind
                // returns; the click handler reads it only when the user taps.
                PaymentCheckWithoutDays(memoryStorage.getUserId(), mExams.get(position).DependancyType, mExams.get(position).DependancyId, position);
            }
            else
            {
                mExams.get(position).isDependancyBuyed = true;
            }

            holder.btnBuyStartExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mExams.get(position).isDependancyBuyed)
                    {
                        // Attempt rule: 0 results always starts, 1 result starts only if
                        // Repeatable, and 2 or more shows the attempt-limit toast.
                        if (mExams.get(position).NumberOfResults < 2) {
                            if(mExams.get(position).Repeatable || mExams.get(position).NumberOfResults == 0) {
                                ShowExamDetailFragment2 fragment = new ShowExamDetailFragment2();
                                int examId = mExams.get(position).Id;
                                int examTotalDegree = mExams.get(position).Degree;
                                // The exam id, total degree, question count and count needed to
                                // pass go to the fragment as int arguments under these four keys.
                                Bundle bundle = new Bundle();
                                bundle.putInt("examId", examId);
                                bundle.putInt("examTotalDegree", examTotalDegree);
                                bundle.putInt("No", mExams.get(position).NumberOfQuestions);
                                bundle.putInt("NoToPass", mExams.get(position).NumberOfQuestionsToPass);
                                fragment.setArguments(bundle);
                                // Replaces whatever fragment is in fragment_container; the
                                // transaction is committed without adding to the back stack.
                                FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                                fragmentManager.beginTransaction()
                                        .replace(R.id.fragment_container, fragment)
                                        .commit();
                            }
                            else {
                                Toast.makeText(context, "هذا اختبار غير قابل للإعادة", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "تم اجتياز عدد مرات الاختبار", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Shown when the dependency has not been confirmed as bought; it names the
                        // item the user must buy first.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setTitle("غير مصرح");
                        builder1.setMessage("من فضلك قم بشراء " + mExams.get(position).DependancyName);
                        builder1.setPositiveButton("موافق",null);
                        builder1.show();
                    }
                }
            });
        }
        else
            if(!mExams.get(position).isBought){
                holder.btnBuyStartExam.setText("شراء");
                // In this branch the dependency check is keyed on DependancyType, while the free
                // branch keys it on DependancyId.
                if(mExams.get(position).DependancyType != null){
                    PaymentCheckWithoutDays(memoryStorage.getUserId(), mExams.get(position).DependancyType, mExams.get(position).DependancyId, position);
                }
                else
                {
                    mExams.get(position).isDependancyBuyed = true;
                }
                holder.btnBuyStartExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mExams.get(position).isDependancyBuyed)
                        {
                            // One listener serves both dialog buttons, and which tells them apart;
                            // only the negative button opens the coupon dialog.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Paying by code: ask for the coupon code
                                            couponDialog = new Dialog(context);

                                            // Builds a fresh untitled, cancelable dialog each time
                                            // and stores it in couponDialog, replacing any earlier
                                            // reference.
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
                                                    // Sends the typed code with the current user id; the
                                                    // holder is passed so a valid code can relabel and
                                                    // rewire this row's button.
                                                    couponsCheck(position, memoryStorage.getUserId(), text.getText().toString(), holder);

                                                }
                                            });
                                            couponDialog.show();
                                            break;
                                    }
                                }
                            };



                            // The positive button is labelled for instant payment and the negative
                            // for a code; both call dialogClickListener.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("كيف تريد شراء " + mExams.get(position).ExamName)
                                    .setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        }
                        else
                        {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setTitle("غير مصرح");
                            builder1.setMessage("من فضلك قم بشراء " + mExams.get(position).DependancyName);
                            builder1.setPositiveButton("موافق",null);
                            builder1.show();
                        }


                    }
                });
            }
            else {
                // Bought paid exams go straight to the same attempt checks as free exams, without
                // a dependency check.
                holder.btnBuyStartExam.setText("ابدأ الاختبار");

                holder.btnBuyStartExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same attempt rule as the free branch: NumberOfResults of 0 passes, 1
                        // passes only when Repeatable, 2 or more is blocked.
                        if (mExams.get(position).NumberOfResults < 2) {
                            if(mExams.get(position).Repeatable || mExams.get(position).NumberOfResults == 0) {
                                ShowExamDetailFragment2 fragment = new ShowExamDetailFragment2();
                                int examId = mExams.get(position).Id;
                                int degree = mExams.get(position).Degree;
                                int numberOfQuestions = mExams.get(position).NumberOfQuestions;
                                Bundle bundle = new Bundle();
                                bundle.putInt("examId", examId);
                                bundle.putInt("examTotalDegree", degree);
                                bundle.putInt("No", numberOfQuestions);
                                bundle.putInt("NoToPass", mExams.get(position).NumberOfQuestionsToPass);
                                fragment.setArguments(bundle);
                                FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();

                                fragmentManager.beginTransaction()
                                        .replace(R.id.fragment_container, fragment)
                                        .commit();
                            }
                            else
                            {
                                Toast.makeText(context, "هذا اختبار غير قابل للإعادة", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "تم اجتياز عدد مرات الاختبار", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
    }

    private void couponsCheck(final int position, Integer userId, String code, final ViewHolder holder) {

        // The literal 2 is sent as the content type, matching the ContentType value that
        // onResponse requires of the returned coupon.
        api.couponsCheck(code, userId, 2, this.mExams.get(position).Id).enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                // A non-2xx reply is treated as an invalid code in the else branch; a 2xx reply
                // still has to match this exam.
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", coupon.ContentId + "");
                    // The coupon is accepted only if it names this exam's id and content type 2;
                    // any other coupon falls to the wrong-code alert.
                    if (coupon.ContentId == mExams.get(position).Id && coupon.ContentType == 2) {
                        // The payment records the exam's full price as paid, with the buyer taken
                        // from MemoryStorage and the trainer from the exam's UserId.
                        Payment payment = new Payment();
                        payment.BuyedItemId = mExams.get(position).Id;
                        payment.ProductType = EnumProductType.Exam;
                        payment.Payed = mExams.get(position).Price;
                        payment.Name = mExams.get(position).ExamName;
                        payment.UserId = memoryStorage.getUserId();
                        payment.TrainerId = mExams.get(position).UserId;

                        // Sent without waiting; the button below is rewired whatever the payment
                        // call returns.
                        PaymentAdd(payment);


                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This label text differs from the one set in onBindViewHolder for
                                // startable exams, and a later rebind sets the row's label again.
                                holder.btnBuyStartExam.setText("بدء الاختبار");
                                holder.btnBuyStartExam.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {



                                        // Same attempt rule as elsewhere, but here a confirmation
                                        // dialog listing question count, degree and pass count
                                        // comes before navigation.
                                        if (mExams.get(position).NumberOfResults < 2) {
                                            if(mExams.get(position).Repeatable || mExams.get(position).NumberOfResults == 0) {

                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                                builder1.setTitle("بدء الاختبار");
                                                builder1.setMessage("ستقوم آلان ببدء اختبار "+mExams.get(position).ExamName +
                                                        System.lineSeparator()+
                                                        "عدد الاسئلة : "+ mExams.get(position).NumberOfQuestions + System.lineSeparator()
                                                        + " درجة كل سؤال :" + mExams.get(position).Degree + System.lineSeparator() +
                                                        "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + mExams.get(position).NumberOfQuestionsToPass
                                                );
                                                builder1.setPositiveButton("موافق",new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Builds the same four fragment arguments as the
                                                        // direct start paths, then closes the confirmation
                                                        // dialog after committing.
                                                        ShowExamDetailFragment2 fragment = new ShowExamDetailFragment2();
                                                        int examId = mExams.get(position).Id;
                                                        int examTotalDegree = mExams.get(position).Degree;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("examId", examId);
                                                        bundle.putInt("examTotalDegree", examTotalDegree);
                                                        bundle.putInt("No",mExams.get(position).NumberOfQuestions);
                                                        bundle.putInt("NoToPass",mExams.get(position).NumberOfQuestionsToPass);
                                                        fragment.setArguments(bundle);
                                                        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                                                        fragmentManager.beginTransaction()
                                                                .replace(R.id.fragment_container, fragment)
                                                                .commit();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                // The back-out button only closes the dialog; the
                                                // exam is not started.
                                                builder1.setNegativeButton("تراجع",new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                AlertDialog alert11 = builder1.create();
                                                alert11.show();
                                            }
                                            else
                                            {
                                                Toast.makeText(context, "هذا اختبار غير قابل للإعادة", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(context, "تم اجتياز عدد مرات الاختبار", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });

                        // Any exception from dismissing is swallowed, so a dialog that was never
                        // opened or is already gone does not stop the flow.
                        try{
                            couponDialog.dismiss();
                        }catch (Exception e){

                        }


                    } else {
                        // Shown for a coupon that does not match this exam; the coupon dialog
                        // stays open so the user can try again.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("كود خاطئ");
                        builder.setMessage("رقم كود غير صحيح");
                        builder.setPositiveButton("موافق",null);
                        builder.show();
                    }
                    // Logs the coupon body after either outcome of the match check.
                    Log.e(TAG, response.body().toString());

                } else {
                    Log.e(TAG, "=========failed======");
                    // On a non-2xx reply the coupon dialog is closed before the wrong-code alert
                    // is shown.
                    try{
                        couponDialog.dismiss();
                    }catch (Exception e){

                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("كود خاطئ");
                    builder.setMessage("رقم كود غير صحيح");
                    builder.setPositiveButton("موافق",null);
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


    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so changes to the list show up only when
        // the adapter is notified.
        return mExams.size();
    }

    /**
     * Inner, not static, so it can reach the adapter's font when styling its views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private TextView materialName;
        private TextView price;
        private TextView trainer;
        private TextView buyDate;
        private Button btnBuyStartExam;


        /**
         * Looks up the six row views from layout_exam_item; the ids must exist in that layout or
         * the lookups return null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.tv_exam_name);
            materialName = itemView.findViewById(R.id.tv_exam_material);
            price = itemView.findViewById(R.id.tv_exam_price);
            trainer = itemView.findViewById(R.id.tv_exam_trainer);
            buyDate = itemView.findViewById(R.id.tv_exam_date);
            btnBuyStartExam = itemView.findViewById(R.id.btnBuyExam);

            setTypeFace();
        }

        /**
         * Applies the adapter's current font, which onCreateViewHolder loads before constructing
         * the holder.
         */
        private void setTypeFace() {
            itemName.setTypeface(font);
            materialName.setTypeface(font);
            price.setTypeface(font);
            trainer.setTypeface(font);
            buyDate.setTypeface(font);
            btnBuyStartExam.setTypeface(font);
        }
    }

    /**
     * Fire-and-forget save of a purchase: the result is only logged, and nothing in the adapter or
     * the UI changes on success or failure.
     */
    public void PaymentAdd(Payment payment) {

        api.PaymentAdd(payment).enqueue(new Callback<Void>() {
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

    /**
     * Sets isDependancyBuyed on the exam at the given position: true on a 2xx reply, false on any
     * other reply or on a network failure.
     */
    public void PaymentCheckWithoutDays(int userId, int productType, int buyedItemId , final int position) {



        // The int parameters mean the caller's values are unboxed when this is called.
        api.PaymentCheckWithoutDays(userId  ,productType,buyedItemId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    // Written to whatever item sits at the captured position when the reply
                    // arrives; the row is not refreshed, but its click handler reads the new
                    // value.
                    mExams.get(position).isDependancyBuyed = true;
                } else {
                    Log.e("StoreAdd", "=========failed======");
                    mExams.get(position).isDependancyBuyed = false;

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                // A network error is treated like a refusal, so the user sees the must-buy-first
                // alert on the next tap.
                mExams.get(position).isDependancyBuyed = false;

            }
        });

    }



    private void navigateToStartExamFragment(int position) {



    }
}
