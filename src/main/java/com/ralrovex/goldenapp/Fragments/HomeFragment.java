/*
 * Builds a home screen of horizontal rows of cards, each card created in code from lecture, exam,
 * live or homework objects fetched through the Retrofit API in api. onViewCreated wires up the
 * views, font and storage, then queues three list fetches; each callback adds one card per
 * returned item to a row container on the UI thread and scrolls that row to its right end. A
 * card's button depends on price, isBought and an isDependancyBuyed flag that a separate payment
 * check fills in asynchronously. A tap leads to a confirmation dialog, a coupon dialog, a payment
 * record, or a swap to a player or exam fragment. The couponDialog field and the user, level and
 * division ids in memoryStorage are shared by all of these paths.
 */
package com.ralrovex.goldenapp.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Models.Coupon;
import com.ralrovex.goldenapp.Models.Enums.EnumProductType;
import com.ralrovex.goldenapp.Models.Exam;
import com.ralrovex.goldenapp.Models.Homework;
import com.ralrovex.goldenapp.Models.Lecture;
import com.ralrovex.goldenapp.Models.Live;
import com.ralrovex.goldenapp.Models.Payment;
import com.ralrovex.goldenapp.Models.Result;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.Constants;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inflates fragment_home and fills it in onViewCreated. Every card builder reads font,
 * memoryStorage and the row containers, so none of them may run before onViewCreated has set those
 * fields.
 */
public class HomeFragment extends Fragment {

    /**
     * Taken from the shared Retrofit instance when the fragment object is constructed, before any
     * lifecycle call. Every network request in this class goes through it.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    /**
     * Loaded in onViewCreated and applied by hand to every text view and button the card builders
     * create, so cards must be built after it is set.
     */
    Typeface font;
    /**
     * Row containers that cards are appended to. Lecture cards go into llparent, live and
     * homework-exam cards into llparent2, and exam and homework cards into llparent3. Cards are
     * only ever added here, never removed.
     */
    LinearLayout llparent, llparent2, llparent3;
    TextView txtTitle1, txtTitle2, txtTitle3;
    CarouselView carouselView;
    /**
     * One drawable per carousel page. setPageCount(1) in onViewCreated keeps the position at 0, so
     * raising the page count needs the same number of entries here, or the image listener indexes
     * past the end of the array.
     */
    int[] sampleImages = {R.drawable.carousel1};
    /**
     * Created in onViewCreated. It supplies the user, level and division ids that every fetch,
     * payment and coupon request sends.
     */
    MemoryStorage memoryStorage;
    String TAG = "HomeFragment";
    /**
     * These fields hold the body of the latest successful response of each list fetch. The
     * runnable that builds the cards reads the field itself when it runs, not a copy taken in the
     * callback.
     */
    private List<Lecture> mLectures;
    private List<Exam> mExams, mHomeworkExams;
    private List<Homework> mHomework;
    /**
     * Horizontal scrollers around the rows. After adding its cards, each fetch callback scrolls
     * one of them to its right end.
     */
    HorizontalScrollView scrollView3, scrollView2, scrollView1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here. attachToRoot is false because the fragment manager attaches the
        // returned view itself; all lookups and requests happen in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the typeface from the app's assets each time a view is created. getActivity() must
        // be non-null here, which holds while the fragment is attached.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        llparent = view.findViewById(R.id.llparent);
        llparent2 = view.findViewById(R.id.llparent2);
        llparent3 = view.findViewById(R.id.llparent3);

        txtTitle1 = view.findViewById(R.id.txtTitle1);
        txtTitle2 = view.findViewById(R.id.txtTitle2);
        txtTitle3 = view.findViewById(R.id.txtTitle3);
        carouselView = view.findViewById(R.id.carouselView);

        // Called by the carousel for each page position. The position indexes straight into
        // sampleImages, and FIT_XY stretches the image to fill the page whatever its aspect ratio.
        ImageListener imageListener = new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                imageView.setImageResource(sampleImages[position]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        };

        carouselView.setImageListener(imageListener);
        // Must not exceed sampleImages.length, because the listener above does no bounds check.
        carouselView.setPageCount(1);
        // Created before the fetches and the unfinished-exam check, because all of them read the
        // user, level and division ids from it.
        memoryStorage = new MemoryStorage(getActivity());
        // Applies the font to the text that the layout itself declares under parentScroll. Cards
        // added later are not reached by this walk, which is why each card builder sets the
        // typeface on its own views.
        OverrideFonts((ScrollView) view.findViewById(R.id.parentScroll));
        // The three requests run in parallel and may answer in any order. Each response fills only
        // its own row, so the order of these calls does not decide which row is drawn first.
        LectureGetLastTen(memoryStorage.getUserId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());
        ExamGetLastTen(memoryStorage.getUserId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());
        ExamHomeworkGetLastTen(memoryStorage.getUserId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());

        // Runs on every view creation. It sends at most one pending zero result, because the
        // stored id is reset to 0 right after the request is queued.
        CheckForUnFinishedExams();

        // Looked up after the fetches are queued. The fetch callbacks use these fields only once a
        // response has arrived and they post their work to the UI thread.
        scrollView1 = view.findViewById(R.id.horizontalscroll1);
        scrollView2 = view.findViewById(R.id.horizontalscroll2);
        scrollView3 = view.findViewById(R.id.horizontalscroll3);


    }

    /**
     * Reports the exam id returned by getDestroyedExamId as a result with UserResult and
     * TotalDegree both 0 for the current user. An id of 0 or below means nothing is pending and
     * nothing is sent. For example, a stored id of 17 sends ExamId 17 with both scores 0 and then
     * stores 0.
     */
    public void CheckForUnFinishedExams() {
        int examId = memoryStorage.getDestroyedExamId();
        if (examId > 0) {
            Result result = new Result();
            result.ExamId = examId;
            result.UserResult = 0;
            result.TotalDegree = 0;
            result.UserId = memoryStorage.getUserId();
            ResultAdd(result);
            // Cleared as soon as the request is queued, before its outcome is known. A later view
            // creation therefore does not send the same result again, even if this request fails.
            memoryStorage.setDestroyedExamId(0);
        }
    }

    /**
     * Posts the result asynchronously. A successful response stores 0 as the exam id once more; a
     * failed status or a network error is only logged and changes nothing.
     */
    public void ResultAdd(Result userResult) {
        api.ResultAdd(userResult).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    memoryStorage.setDestroyedExamId(0);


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
     * Builds one lecture card (thumbnail, name, material, trainer, price and action button) and
     * appends it to llparent. The button's label, colours and click action come from three cases:
     * free, paid but not bought, and bought. It reads lecture.Material.Name and lecture.User.Name,
     * so both nested objects must be present in the response.
     */
    public void CreateCard(Lecture lecture) {
        // Converts dp sizes to pixels with the screen density, rounding by adding 0.5 before
        // truncating. At density 1.5 the 120 dp image height gives 120*1.5+0.5 = 180.5, which
        // becomes 180 px. At density 2 it gives 240 px.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (120 * scale + 0.5f);
        // The card width is fixed at 250 dp and its height follows the content. At density 1.5 the
        // width is 250*1.5+0.5 = 375.5, which becomes 375 px. At density 0.75 it is 187.5+0.5 =
        // 188 px.
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        // setPadding takes raw pixels, so this 5 is not scaled by density, unlike the sizes above.
        ll.setPadding(5, 5, 5, 5);

        ImageView imageView = new ImageView(getActivity());
        TextView txtLectureName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLecture = new Button(getActivity());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        // Builds a YouTube thumbnail address by using lecture.Url as the video id. Picasso shows
        // the logout icon if the load fails. The empty catch drops any exception thrown while the
        // load is set up, so a bad thumbnail never stops the card from being built.
        try {
            String url = "https://img.youtube.com/vi/" + lecture.Url + "/0.jpg";
            Picasso.with(getActivity()).load(url).error(R.drawable.ic_menu_logout).into(imageView);
        } catch (Exception e) {

        }
        // This single LayoutParams object is shared by all five child views below, so changing it
        // later changes every one of them.
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vp.gravity = Gravity.CENTER_HORIZONTAL;
        txtLectureName.setLayoutParams(vp);
        txtMaterial.setLayoutParams(vp);
        txtTrainer.setLayoutParams(vp);
        txtPrice.setLayoutParams(vp);
        btnWatchLecture.setLayoutParams(vp);

        txtLectureName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTrainer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnWatchLecture.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txtLectureName.setTypeface(font);
        txtMaterial.setTypeface(font);
        txtTrainer.setTypeface(font);
        txtPrice.setTypeface(font);
        btnWatchLecture.setTypeface(font);

        // Dark card background. The four labels are set to white so they stay readable against it.
        ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ColorDark));
        txtLectureName.setTextColor(Color.WHITE);
        txtTrainer.setTextColor(Color.WHITE);
        txtPrice.setTextColor(Color.WHITE);
        txtMaterial.setTextColor(Color.WHITE);

        txtLectureName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtLectureName.setText(lecture.Name);
        txtMaterial.setText(lecture.Material.Name);
        txtTrainer.setText(lecture.User.Name);
        Log.d("here", lecture.Price + "");
        // Appends a fixed currency word to the raw price. A price of 30 is shown as 30 followed by
        // that word.
        txtPrice.setText(lecture.Price + " جنيه");
        btnWatchLecture.setTextColor(Color.WHITE);
        // Default style for the paid-but-not-bought case. The free and bought branches below
        // replace it with the orange drawable and black text.
        btnWatchLecture.setBackgroundResource(R.drawable.button_rounded);

        // Free lectures need no purchase. The dependency check still runs, so isDependancyBuyed is
        // filled in for this lecture object.
        if (lecture.Price == 0) {
            btnWatchLecture.setBackgroundResource(R.drawable.button_rounded_orange);
            btnWatchLecture.setTextColor(Color.BLACK);
            btnWatchLecture.setText("مشاهدة");

            // Starts the asynchronous check that later sets lecture.isDependancyBuyed. When there
            // is no DependancyId, the flag is set to true at once, so a lecture without a
            // prerequisite is never blocked.
            if (!(lecture.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), lecture);
            } else {
                lecture.isDependancyBuyed = true;
            }

            // Records a payment for lecture.Price, which is 0 in this branch, and then opens the
            // player without waiting for the payment response. The video reaches the player
            // through the static Constants.CurrentVideo, not through fragment arguments.
            btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Payment payment = new Payment();
                    payment.BuyedItemId = lecture.Id;
                    payment.ProductType = EnumProductType.Lecture;
                    payment.Payed = lecture.Price;
                    payment.Name = lecture.Name;
                    payment.UserId = memoryStorage.getUserId();
                    payment.TrainerId = lecture.UserId;

                    PaymentAdd(payment);
                    Constants.CurrentVideo = lecture.Url;
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, new PlayLectureFragment())
                            .commit();

                }
            });

        } else {
            // Paid lecture the server did not mark as bought. The button offers a purchase, gated
            // by the dependency flag.
            if (!lecture.isBought) {
                btnWatchLecture.setText("شراء");


                if (!(lecture.DependancyId == null)) {
                    PaymentCheckWithoutDays(memoryStorage.getUserId(), lecture);
                } else {
                    lecture.isDependancyBuyed = true;
                }


                btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read when the button is tapped, not when the card is built.
                        // The dependency check's answer only counts if it has arrived by then;
                        // until it arrives the flag keeps the value the lecture object already
                        // had.
                        if (lecture.isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:


                                            break;

                                        // Opens a coupon entry dialog and stores it in the
                                        // couponDialog field, so the coupon callbacks can close it
                                        // after the server answers. Each new dialog replaces the
                                        // reference to the previous one.
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            couponDialog = new Dialog(getActivity());
                                            couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            couponDialog.setCancelable(true);
                                            couponDialog.setContentView(R.layout.dialog_copon);
                                            TextView input = couponDialog.findViewById(R.id.input);
                                            Button btnConfirm = couponDialog.findViewById(R.id.btnConfirm);
                                            input.setTypeface(font);
                                            btnConfirm.setTypeface(font);

                                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Passes the card's own button, so a valid coupon
                                                    // can switch it to watch mode in place without
                                                    // rebuilding the card.
                                                    couponsCheck(lecture, memoryStorage.getUserId(), input.getText().toString(), btnWatchLecture);
                                                }
                                            });

                                            couponDialog.show();
                                            break;
                                    }
                                }
                            };

                            // Both dialog buttons share one listener, which tells them apart by
                            // the which argument in its switch.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("كيف تريد شراء " + lecture.Name).setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        } else {
                            // Shown while the prerequisite is not recorded as bought. It names
                            // lecture.DependancyName so the user knows what to buy first.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("غير مصرح");
                            builder.setMessage("من فضلك قم بشراء " + lecture.DependancyName);
                            builder.setPositiveButton("موافق", null);
                            builder.show();
                        }
                    }
                });
            } else {
                {
                    // Already bought: the button plays the lecture directly, with no payment
                    // record and no dependency gate.
                    btnWatchLecture.setText("مشاهدة");
                    btnWatchLecture.setBackgroundResource(R.drawable.button_rounded_orange);
                    btnWatchLecture.setTextColor(Color.BLACK);
                    btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Constants.CurrentVideo = lecture.Url;
                            getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fragment_container, new PlayLectureFragment())
                                    .commit();
                        }
                    });
                }
            }
        }

        // Children are added top to bottom in display order, because the card is a vertical
        // LinearLayout.
        ll.addView(imageView);
        ll.addView(txtLectureName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLecture);
        // Each call appends a new card, so building the same lecture twice shows it twice.
        llparent.addView(ll);
    }

    /**
     * Builds an exam card into llparent3 with the same layout as the lecture card, using a fixed
     * icon instead of a thumbnail. Free exams enforce an attempt limit based on NumberOfResults
     * and Repeatable. Paid exams go through the same buy, coupon and dependency flow as lectures,
     * and bought exams start straight after a confirmation dialog.
     */
    public void CreateCard(Exam exam) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (120 * scale + 0.5f);
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        ll.setPadding(5, 5, 5, 5);
        ll.setBackgroundColor(Color.rgb(240, 240, 240));

        ImageView imageView = new ImageView(getActivity());
        TextView txtExamName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnStartExam = new Button(getActivity());


        ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ColorDark));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        try {
            // Loads a bundled drawable through Picasso, with the same drawable as its error image.
            // The empty catch keeps card building going if the call throws.
            Picasso.with(getActivity()).load(R.drawable.ic_baseline_card_membership_24).error(R.drawable.ic_baseline_card_membership_24).into(imageView);
        } catch (Exception e) {

        }

        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vp.gravity = Gravity.CENTER_HORIZONTAL;
        txtExamName.setLayoutParams(vp);
        txtMaterial.setLayoutParams(vp);
        txtTrainer.setLayoutParams(vp);
        txtPrice.setLayoutParams(vp);
        btnStartExam.setLayoutParams(vp);

        txtExamName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTrainer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnStartExam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txtExamName.setTypeface(font);
        txtMaterial.setTypeface(font);
        txtTrainer.setTypeface(font);
        txtPrice.setTypeface(font);
        btnStartExam.setTypeface(font);

        txtExamName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtExamName.setTextColor(Color.WHITE);
        txtPrice.setTextColor(Color.WHITE);
        txtTrainer.setTextColor(Color.WHITE);
        txtMaterial.setTextColor(Color.WHITE);

        txtExamName.setText(exam.ExamName);
        txtMaterial.setText(exam.Material.Name);
        txtTrainer.setText(exam.User.Name);
        Log.d("here", exam.Price + "");
        txtPrice.setText(exam.Price + " جنيه");
        btnStartExam.setBackgroundResource(R.drawable.button_rounded);
        btnStartExam.setTextColor(Color.WHITE);


        // Free exam: the button starts the exam, subject to the attempt limit below. No payment is
        // recorded on this path.
        if (exam.Price == 0) {
            btnStartExam.setText("بدء الاختبار");
            btnStartExam.setBackgroundResource(R.drawable.button_rounded_orange);
            btnStartExam.setTextColor(Color.BLACK);

            if (!(exam.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), exam);
            } else {
                exam.isDependancyBuyed = true;
            }


            btnStartExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allows a start only with fewer than 2 results, and only if the exam is
                    // repeatable or has no result yet. With 0 results it always starts. With 1
                    // result it starts only when Repeatable is true and otherwise shows the
                    // not-repeatable toast. With 2 or more results it shows the attempts-used
                    // toast.
                    if (exam.NumberOfResults < 2) {
                        if (exam.Repeatable || exam.NumberOfResults == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("بدء الاختبار");
                            // The confirmation text lists the question count, the degree of each
                            // question and how many correct answers are needed to pass. Each line
                            // is joined with the platform line separator.
                            builder.setMessage("ستقوم آلان ببدء اختبار " + exam.ExamName + System.lineSeparator()
                                    + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                                    + " درجة كل سؤال :" + exam.Degree + System.lineSeparator()
                                    + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + exam.NumberOfQuestionsToPass);

                            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The exam fragment gets four ints in its arguments: the exam
                                    // id, exam.Degree under the key examTotalDegree, the question
                                    // count under No, and the pass count under NoToPass. Renaming
                                    // any of these keys changes what that fragment is handed.
                                    ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                    int examId = exam.Id;
                                    int examTotalDegree = exam.Degree;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("examId", examId);
                                    bundle.putInt("examTotalDegree", examTotalDegree);
                                    bundle.putInt("No", exam.NumberOfQuestions);
                                    bundle.putInt("NoToPass", exam.NumberOfQuestionsToPass);

                                    showExamDetailFragment.setArguments(bundle);

                                    // replace swaps this fragment out of fragment_container. The
                                    // dialog is dismissed after the commit has been scheduled.
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, showExamDetailFragment).commit();
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("تراجع", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            Toast.makeText(getActivity(), "هذا اختبار غير قابل للإعادة", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "تم اجتياز عدد مرات الاختبار", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        } else {
            // Paid exam not marked as bought: the button offers a purchase. The flow matches the
            // lecture card, except that a coupon is checked with content type 2.
            if (!exam.isBought) {
                btnStartExam.setText("شراء");

                if (!(exam.DependancyId == null)) {
                    PaymentCheckWithoutDays(memoryStorage.getUserId(), exam);
                } else {
                    exam.isDependancyBuyed = true;
                }


                btnStartExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time, so it reflects whatever PaymentCheckWithoutDays has
                        // stored for this exam object by then.
                        if (exam.isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:


                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            couponDialog = new Dialog(getActivity());
                                            couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            couponDialog.setCancelable(true);
                                            couponDialog.setContentView(R.layout.dialog_copon);
                                            TextView input = couponDialog.findViewById(R.id.input);
                                            Button btnConfirm = couponDialog.findViewById(R.id.btnConfirm);
                                            input.setTypeface(font);
                                            btnConfirm.setTypeface(font);

                                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Routes to the Exam overload of couponsCheck. On a
                                                    // matching coupon it rewires btnStartExam to the
                                                    // start-exam dialog.
                                                    couponsCheck(exam, memoryStorage.getUserId(), input.getText().toString(), btnStartExam);
                                                }
                                            });

                                            couponDialog.show();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("كيف تريد شراء " + exam.ExamName).setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("غير مصرح");
                            builder.setMessage("من فضلك قم بشراء " + exam.DependancyName);
                            builder.setPositiveButton("موافق", null);
                            builder.show();
                        }
                    }
                });
            } else {
                // Bought exam: confirming opens the exam fragment with the same four arguments.
                // This path does not check NumberOfResults or Repeatable, unlike the free branch.
                btnStartExam.setText("بدء الاختبار");
                btnStartExam.setBackgroundResource(R.drawable.button_rounded_orange);
                btnStartExam.setTextColor(Color.BLACK);
                btnStartExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("بدء الاختبار");
                        builder.setMessage("ستقوم آلان ببدء اختبار " + exam.ExamName + System.lineSeparator()
                                + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                                + " درجة كل سؤال :" + exam.Degree + System.lineSeparator()
                                + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + exam.NumberOfQuestionsToPass);

                        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                int examId = exam.Id;
                                int examTotalDegree = exam.Degree;

                                Bundle bundle = new Bundle();
                                bundle.putInt("examId", examId);
                                bundle.putInt("examTotalDegree", examTotalDegree);
                                bundle.putInt("No", exam.NumberOfQuestions);
                                bundle.putInt("NoToPass", exam.NumberOfQuestionsToPass);

                                showExamDetailFragment.setArguments(bundle);

                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, showExamDetailFragment).commit();
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("تراجع", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                });
            }
        }

        ll.addView(imageView);
        ll.addView(txtExamName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnStartExam);
        // Exam cards share llparent3 with homework cards, in the order their responses arrive.
        llparent3.addView(ll);
    }

    /**
     * Builds a card into llparent2 for an exam from the homework-flagged exam list. In the free
     * case there is no attempt limit, and confirming records a zero-price Exam payment before the
     * exam opens. Paid and bought cases mirror the exam card. Buttons use solid colours from
     * colour resources instead of the rounded drawables.
     */
    public void CreateHomeworkExamCard(Exam exam) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (120 * scale + 0.5f);
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        ll.setPadding(5, 5, 5, 5);
        ll.setBackgroundColor(Color.rgb(240, 240, 240));


        ImageView imageView = new ImageView(getActivity());
        TextView txtExamName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnStartExam = new Button(getActivity());


        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        try {
            Picasso.with(getActivity()).load(R.drawable.ic_baseline_card_membership_24).error(R.drawable.ic_baseline_card_membership_24).into(imageView);
        } catch (Exception e) {

        }
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vp.gravity = Gravity.CENTER_HORIZONTAL;
        txtExamName.setLayoutParams(vp);
        txtMaterial.setLayoutParams(vp);
        txtTrainer.setLayoutParams(vp);
        txtPrice.setLayoutParams(vp);
        btnStartExam.setLayoutParams(vp);

        txtExamName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTrainer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnStartExam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txtExamName.setTypeface(font);
        txtMaterial.setTypeface(font);
        txtTrainer.setTypeface(font);
        txtPrice.setTypeface(font);
        btnStartExam.setTypeface(font);

        txtExamName.setTextColor(Color.WHITE);
        txtPrice.setTextColor(Color.WHITE);
        txtTrainer.setTextColor(Color.WHITE);
        txtMaterial.setTextColor(Color.WHITE);

        txtExamName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtExamName.setText(exam.ExamName);
        txtMaterial.setText(exam.Material.Name);
        txtTrainer.setText(exam.User.Name);
        Log.d("here", exam.Price + "");
        txtPrice.setText(exam.Price + " جنيه");
        // Solid primary-dark colour for the buy state. The bought branch switches to the yellow
        // colour resource.
        btnStartExam.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        btnStartExam.setTextColor(Color.WHITE);

        // Free homework exam: confirming both records a payment and opens the exam. The dependency
        // check still fills in the flag.
        if (exam.Price == 0) {
            btnStartExam.setText("بدء الواجب");
            if (!(exam.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), exam);
            } else {
                exam.isDependancyBuyed = true;
            }

            btnStartExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("بدء الواجب");
                    builder.setMessage("ستقوم آلان ببدء الواجب " + exam.ExamName + System.lineSeparator()
                            + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                            + " درجة كل سؤال :" + exam.Degree + System.lineSeparator()
                            + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + exam.NumberOfQuestionsToPass);

                    builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            // The payment carries exam.Price, which is 0 in this branch, with
                            // product type Exam and the exam's trainer id.
                            Payment payment = new Payment();
                            payment.BuyedItemId = exam.Id;
                            payment.ProductType = EnumProductType.Exam;
                            payment.Payed = exam.Price;
                            payment.Name = exam.ExamName;
                            payment.UserId = memoryStorage.getUserId();
                            payment.TrainerId = exam.UserId;

                            // Queued before navigation and not awaited, so the exam opens even if
                            // the payment request fails.
                            PaymentAdd(payment);
                            ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                            int examId = exam.Id;

                            int examTotalDegree = exam.Degree;

                            Bundle bundle = new Bundle();
                            bundle.putInt("examId", examId);
                            bundle.putInt("examTotalDegree", examTotalDegree);
                            bundle.putInt("No", exam.NumberOfQuestions);
                            bundle.putInt("NoToPass", exam.NumberOfQuestionsToPass);

                            showExamDetailFragment.setArguments(bundle);

                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, showExamDetailFragment).commit();
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("تراجع", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });
        } else {
            // Paid homework exam not marked as bought: same dependency gate and coupon path as the
            // exam card.
            if (!exam.isBought) {
                btnStartExam.setText("شراء");


                if (!(exam.DependancyId == null)) {
                    PaymentCheckWithoutDays(memoryStorage.getUserId(), exam);
                } else {
                    exam.isDependancyBuyed = true;
                }


                btnStartExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (exam.isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:


                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            couponDialog = new Dialog(getActivity());
                                            couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            couponDialog.setCancelable(true);
                                            couponDialog.setContentView(R.layout.dialog_copon);
                                            TextView input = couponDialog.findViewById(R.id.input);
                                            Button btnConfirm = couponDialog.findViewById(R.id.btnConfirm);
                                            input.setTypeface(font);
                                            btnConfirm.setTypeface(font);
                                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Uses the Exam overload with content type 2. A
                                                    // matching coupon rewires this button to start the
                                                    // exam.
                                                    couponsCheck(exam, memoryStorage.getUserId(), input.getText().toString(), btnStartExam);
                                                }
                                            });

                                            couponDialog.show();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("كيف تريد شراء " + exam.ExamName).setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("غير مصرح");
                            builder.setMessage("من فضلك قم بشراء " + exam.DependancyName);
                            builder.setPositiveButton("موافق", null);
                            builder.show();
                        }
                    }
                });
            } else {
                {
                    // Bought homework exam: opens the exam after confirmation, with no payment
                    // record.
                    btnStartExam.setText("بدء الواجب");
                    btnStartExam.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                    btnStartExam.setTextColor(Color.BLACK);
                    btnStartExam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("ستقوم آلان ببدء الواجب " + exam.ExamName + System.lineSeparator()
                                    + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                                    + " درجة كل سؤال :" + exam.Degree + System.lineSeparator()
                                    + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + exam.NumberOfQuestionsToPass);

                            // This message shows totals rather than the degree of each question.
                            // With 10 questions of degree 2 and 6 needed to pass, it reads a total
                            // of 20 and 12 needed.
                            builder.setMessage("ستقوم آلان ببدء الواجب " + exam.ExamName + System.lineSeparator()
                                    + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                                    + "الدرجة الكلية :" + (exam.NumberOfQuestions * exam.Degree) + System.lineSeparator()
                                    + "المطلوب لاجتياز الاختبار : " + (exam.NumberOfQuestionsToPass * exam.Degree));

                            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                    int examId = exam.Id;

                                    int examTotalDegree = exam.Degree;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("examId", examId);
                                    bundle.putInt("examTotalDegree", examTotalDegree);
                                    bundle.putInt("No", exam.NumberOfQuestions);
                                    bundle.putInt("NoToPass", exam.NumberOfQuestionsToPass);

                                    showExamDetailFragment.setArguments(bundle);

                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, showExamDetailFragment).commit();
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("تراجع", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        }
                    });
                }
            }
        }

        ll.addView(imageView);
        ll.addView(txtExamName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnStartExam);
        // Appended after the live cards and earlier homework-exam cards, in response order.
        llparent2.addView(ll);
    }

    /**
     * Holds the coupon dialog opened most recently by any card. Because it is shared, a coupon
     * response dismisses whichever coupon dialog is current when the response arrives.
     */
    Dialog couponDialog;

    /**
     * Checks a coupon code for an exam, sending content type 2 and exam.Id. On a successful
     * response the coupon must name this exam and type 2; only then is a payment recorded, the
     * button switched to start mode and the dialog closed. A mismatch changes nothing apart from
     * logging. A failed status closes the dialog and shows an invalid-code alert, while a network
     * failure is only logged and leaves the dialog open.
     */
    private void couponsCheck(Exam exam, Integer userId, String code, Button btnStartExam) {
        Call<Coupon> call
                = api.couponsCheck(code, userId, 2, exam.Id);


        call.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", "" + coupon.ContentId);

                    // For example, a code the server accepts for exam 12 with ContentType 2 passes
                    // on exam 12's card. The same code entered on exam 13's card gets a successful
                    // response but fails this check, so nothing is bought.
                    if (coupon.ContentId == exam.Id)
                        if (coupon.ContentType == 2) {

                            Payment payment = new Payment();
                            payment.BuyedItemId = exam.Id;
                            payment.ProductType = EnumProductType.Exam;
                            // Records the exam's full price as the paid amount, with product type
                            // Exam.
                            payment.Payed = exam.Price;
                            payment.Name = exam.ExamName;
                            payment.UserId = memoryStorage.getUserId();
                            payment.TrainerId = exam.UserId;


                            PaymentAdd(payment);

                            // All view changes go through the activity's UI thread. The button is
                            // rewired in place instead of rebuilding the card.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnStartExam.setText("بدء الاختبار");
                                    btnStartExam.setBackgroundResource(R.drawable.button_rounded_orange);
                                    btnStartExam.setTextColor(Color.BLACK);
                                    // Replaces the buy listener, so later taps open the start-exam
                                    // dialog directly.
                                    btnStartExam.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage("ستقوم آلان ببدء اختبار " + exam.ExamName + System.lineSeparator()
                                                    + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                                                    + " درجة كل سؤال :" + exam.Degree + System.lineSeparator()
                                                    + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + exam.NumberOfQuestionsToPass);

                                            builder.setMessage("ستقوم آلان ببدء اختبار " + exam.ExamName + System.lineSeparator()
                                                    + "عدد الاسئلة : " + exam.NumberOfQuestions + System.lineSeparator()
                                                    + "الدرجة الكلية :" + (exam.NumberOfQuestions * exam.Degree) + System.lineSeparator()
                                                    + "المطلوب لاجتياز الاختبار : " + (exam.NumberOfQuestionsToPass * exam.Degree));

                                            // Opens the exam fragment with the same four argument
                                            // keys the card builders use.
                                            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                                    int examId = exam.Id;

                                                    int examTotalDegree = exam.Degree;

                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("examId", examId);
                                                    bundle.putInt("examTotalDegree", examTotalDegree);
                                                    bundle.putInt("No", exam.NumberOfQuestions);
                                                    bundle.putInt("NoToPass", exam.NumberOfQuestionsToPass);

                                                    showExamDetailFragment.setArguments(bundle);

                                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, showExamDetailFragment).commit();
                                                    dialog.dismiss();
                                                }
                                            });

                                            builder.setNegativeButton("تراجع", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();

                                        }
                                    });
                                }
                            });

                            // Any exception from dismissing is caught and ignored, so the callback
                            // still reaches its logging line.
                            try {
                                couponDialog.dismiss();
                            } catch (Exception e) {

                            }
                        }

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    try {
                        couponDialog.dismiss();
                    } catch (Exception e) {

                    }
                    // Shown for any unsuccessful status, whatever the server's reason, after the
                    // coupon dialog has been closed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("كود خاطئ");
                    builder.setMessage("رقم كود غير صحيح");
                    builder.setPositiveButton("موافق", null);
                    builder.show();
                }
            }

            @Override
            public void onFailure(Call<Coupon> call, Throwable t) {
                // Network or parsing failure: logged only. The coupon dialog stays open, so the
                // user can press confirm again.
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Same flow as the exam overload, with content type 0 and lecture.Id. It requires ContentId to
     * match the lecture and ContentType to be 0 before recording a Lecture payment and switching
     * the button to watch mode.
     */
    private void couponsCheck(Lecture lecture, Integer userId, String code, Button btnWatchLecture) {
        Call<Coupon> call
                = api.couponsCheck(code, userId, 0, lecture.Id);


        call.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", "" + coupon.ContentId);

                    // A successful response whose coupon names different content falls through to
                    // logging without buying anything.
                    if (coupon.ContentId == lecture.Id)
                        if (coupon.ContentType == 0) {

                            Payment payment = new Payment();
                            payment.BuyedItemId = lecture.Id;
                            payment.ProductType = EnumProductType.Lecture;
                            payment.Payed = lecture.Price;
                            payment.Name = lecture.Name;
                            payment.UserId = memoryStorage.getUserId();
                            payment.TrainerId = lecture.UserId;

                            PaymentAdd(payment);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Switches to the yellow watch style. From then on a tap plays
                                    // the video through Constants.CurrentVideo, like a bought
                                    // lecture.
                                    btnWatchLecture.setText("مشاهدة");
                                    btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                    btnWatchLecture.setTextColor(Color.BLACK);
                                    btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Constants.CurrentVideo = lecture.Url;
                                            getActivity()
                                                    .getSupportFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.fragment_container, new PlayLectureFragment())
                                                    .commit();
                                        }
                                    });
                                }
                            });

                            try {
                                couponDialog.dismiss();
                            } catch (Exception e) {

                            }
                        }

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    try {
                        couponDialog.dismiss();
                    } catch (Exception e) {

                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Coupon check for a live session with content type 1. Unlike the exam and lecture overloads,
     * it accepts any coupon whose ContentId is above 0 and does not compare it with live.Id or
     * check ContentType.
     */
    private void couponsCheck(Live live, Integer userId, String code, Button btnWatchLive) {
        Call<Coupon> call
                = api.couponsCheck(code, userId, 1, live.Id);


        call.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", "" + coupon.ContentId);

                    if (coupon.ContentId > 0) {
                        Payment payment = new Payment();
                        payment.BuyedItemId = live.Id;
                        payment.ProductType = EnumProductType.Lecture;
                        payment.Payed = live.Price;
                        payment.Name = live.Name;
                        payment.UserId = memoryStorage.getUserId();
                        payment.TrainerId = live.UserId;

                        PaymentAdd(payment);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnWatchLive.setText("مشاهدة");
                                btnWatchLive.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                btnWatchLive.setTextColor(Color.BLACK);
                                btnWatchLive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The watch action only copies the meeting id and password
                                        // into static Constants fields. No navigation happens in
                                        // this handler.
                                        Constants.MEETING_ID = live.ZoomMeetingId;
                                        Constants.MEETING_PASS = live.ZoomPassword;
                                    }
                                });
                            }
                        });

                        try {
                            couponDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    try {
                        couponDialog.dismiss();
                    } catch (Exception e) {

                    }
                    // Same invalid-code alert as the other overloads, shown after the coupon
                    // dialog is closed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Builds a live-session card into llparent2 with a fixed image. There is no free case: the
     * button depends only on isBought and the dependency flag. In the bought state a tap stores
     * the meeting id and password in Constants.
     */
    public void CreateCard(Live live) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (120 * scale + 0.5f);
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        ll.setPadding(5, 5, 5, 5);
        ll.setBackgroundColor(Color.rgb(240, 240, 240));


        ImageView imageView = new ImageView(getActivity());
        TextView txtLiveName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLive = new Button(getActivity());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        imageView.setImageDrawable(getActivity().getDrawable(R.drawable.live));

        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vp.gravity = Gravity.CENTER_HORIZONTAL;
        txtLiveName.setLayoutParams(vp);
        txtMaterial.setLayoutParams(vp);
        txtTrainer.setLayoutParams(vp);
        txtPrice.setLayoutParams(vp);
        btnWatchLive.setLayoutParams(vp);

        txtLiveName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTrainer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnWatchLive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txtLiveName.setTypeface(font);
        txtMaterial.setTypeface(font);
        txtTrainer.setTypeface(font);
        txtPrice.setTypeface(font);
        btnWatchLive.setTypeface(font);

        txtLiveName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtLiveName.setText(live.Name);
        txtMaterial.setText(live.Material.Name);
        txtTrainer.setText(live.User.Name);
        Log.d("here", live.Price + "");
        txtPrice.setText(live.Price + " جنيه");
        btnWatchLive.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        btnWatchLive.setTextColor(Color.WHITE);

        // Not bought: offers a purchase gated by the dependency flag, with a coupon checked by the
        // Live overload.
        if (!live.isBought) {
            btnWatchLive.setText("شراء");


            if (!(live.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), live);
            } else {
                live.isDependancyBuyed = true;
            }


            btnWatchLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time from the live object that PaymentCheckWithoutDays updates
                    // asynchronously.
                    if (live.isDependancyBuyed) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:


                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        couponDialog = new Dialog(getActivity());
                                        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        couponDialog.setCancelable(true);
                                        couponDialog.setContentView(R.layout.dialog_copon);
                                        TextView input = couponDialog.findViewById(R.id.input);
                                        Button btnConfirm = couponDialog.findViewById(R.id.btnConfirm);
                                        input.setTypeface(font);
                                        btnConfirm.setTypeface(font);

                                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Routes to the Live overload, which rewires
                                                // btnWatchLive on success.
                                                couponsCheck(live, memoryStorage.getUserId(), input.getText().toString(), btnWatchLive);
                                            }
                                        });

                                        couponDialog.show();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("كيف تريد شراء " + live.Name).setPositiveButton("فوري", dialogClickListener)
                                .setNegativeButton("كود", dialogClickListener).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("غير مصرح");
                        builder.setMessage("من فضلك قم بشراء " + live.DependancyName);
                        builder.setPositiveButton("موافق", null);
                        builder.show();
                    }
                }
            });
        } else {
            {
                // Bought: yellow watch button that copies the meeting credentials into Constants
                // when tapped.
                btnWatchLive.setText("مشاهدة");
                btnWatchLive.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                btnWatchLive.setTextColor(Color.BLACK);
                btnWatchLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.MEETING_ID = live.ZoomMeetingId;
                        Constants.MEETING_PASS = live.ZoomPassword;
                    }
                });
            }
        }

        ll.addView(imageView);
        ll.addView(txtLiveName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLive);
        // Shares llparent2 with homework-exam cards.
        llparent2.addView(ll);
    }

    /**
     * Builds a homework card into llparent3 with a 40 dp attachment image instead of the 120 dp
     * image other cards use. Buying is paid from the user's balance: after confirmation the
     * balance is fetched and compared with the price. Only if it covers the price is a payment
     * recorded and the button switched to the download label. There is no dependency check or
     * coupon option.
     */
    public void CreateCard(Homework homework) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // A 40 dp image height. At density 3 that is 40*3+0.5 = 120.5, which becomes 120 px.
        int pixels = (int) (40 * scale + 0.5f);
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        ll.setPadding(5, 5, 5, 5);
        ll.setBackgroundColor(Color.rgb(240, 240, 240));


        ImageView imageView = new ImageView(getActivity());
        TextView txtHomeworkName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnDownloadHomework = new Button(getActivity());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        imageView.setImageDrawable(getActivity().getDrawable(R.drawable.attach));

        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vp.gravity = Gravity.CENTER_HORIZONTAL;
        txtHomeworkName.setLayoutParams(vp);
        txtMaterial.setLayoutParams(vp);
        txtTrainer.setLayoutParams(vp);
        txtPrice.setLayoutParams(vp);
        btnDownloadHomework.setLayoutParams(vp);

        txtHomeworkName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtTrainer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnDownloadHomework.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txtHomeworkName.setTypeface(font);
        txtMaterial.setTypeface(font);
        txtTrainer.setTypeface(font);
        txtPrice.setTypeface(font);
        btnDownloadHomework.setTypeface(font);

        txtHomeworkName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtHomeworkName.setText(homework.Name);
        txtMaterial.setText(homework.Material.Name);
        txtTrainer.setText(homework.User.Name);
        Log.d("here", homework.Price + "");
        txtPrice.setText(homework.Price + " جنيه");
        btnDownloadHomework.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        btnDownloadHomework.setTextColor(Color.WHITE);

        // Not bought: the button asks for confirmation and then pays from the balance.
        if (!homework.isBought) {
            btnDownloadHomework.setText("شراء");
            btnDownloadHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Fetches the current balance first, so the comparison uses
                                    // the server's latest value rather than one stored on the
                                    // device.
                                    api.UserGetBalance(memoryStorage.getUserId()).enqueue(new Callback<Integer>() {
                                        @Override
                                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                                            if (response.isSuccessful()) {
                                                Log.e("CardGetInfoByUserId", "=======success=======");
                                                // Equal amounts pass. With a balance of 100, a price
                                                // of 80 or 100 buys the homework, while a price of
                                                // 120 shows the insufficient-balance toast and
                                                // records nothing.
                                                if (response.body() >= homework.Price) {

                                                    Payment payment = new Payment();
                                                    payment.BuyedItemId = homework.Id;
                                                    payment.ProductType = EnumProductType.Live;
                                                    // Converts the price through its text form. parseInt
                                                    // accepts only an optional sign followed by digits,
                                                    // so that text must be a plain integer; a price of
                                                    // 50 becomes "50" and then 50.
                                                    payment.Payed = Integer.parseInt(homework.Price + "");
                                                    payment.Name = homework.Name;
                                                    payment.UserId = memoryStorage.getUserId();
                                                    payment.TrainerId = homework.UserId;


                                                    PaymentAdd(payment);

                                                    // Updates the button on the UI thread after the
                                                    // payment has been queued, without waiting for its
                                                    // response.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            btnDownloadHomework.setText("تحميل");
                                                            btnDownloadHomework.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                                            btnDownloadHomework.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    btnDownloadHomework.setText("تحميل");
                                                                    btnDownloadHomework.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                                                    btnDownloadHomework.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {

                                                                        }
                                                                    });
                                                                }
                                                            });

                                                        }
                                                    });


                                                } else {
                                                    Toast.makeText(getActivity(), "لا يوجد رصيد كافي", Toast.LENGTH_LONG).show();
                                                }

                                            } else {
                                                Log.e("CardGetInfoByUserId", "=========failed======");

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Integer> call, Throwable t) {
                                            Log.e("CardGetInfoByUserId", "========exception========");
                                            Log.e("CardGetInfoByUserId", String.valueOf(t.getMessage()));

                                        }
                                    });

                                    break;

                                // The negative answer does nothing; the dialog closes on its own.
                                case DialogInterface.BUTTON_NEGATIVE:

                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Both answers share dialogClickListener, which tells them apart by the which
                    // argument.
                    builder.setMessage("هل تود شراء " + homework.Name).setPositiveButton("نعم", dialogClickListener)
                            .setNegativeButton("لا", dialogClickListener).show();
                }
            });
        } else {
            btnDownloadHomework.setText("تحميل");
            btnDownloadHomework.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
            btnDownloadHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        ll.addView(imageView);
        ll.addView(txtHomeworkName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnDownloadHomework);
        // Homework cards share llparent3 with exam cards.
        llparent3.addView(ll);
    }

    /**
     * Asks the server whether the user owns the item named by DependancyType and DependancyId, and
     * stores the answer in live.isDependancyBuyed. Any 2xx status means true; any other status or
     * a network failure means false. The response body is ignored. Nothing is redrawn, so the
     * answer takes effect the next time the button is tapped.
     */
    public void PaymentCheckWithoutDays(int userId, Live live) {
        api.PaymentCheckWithoutDays(userId, live.DependancyType, live.DependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");

                    live.isDependancyBuyed= true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    live.isDependancyBuyed= false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                live.isDependancyBuyed= false;
            }
        });
    }

    /**
     * Lecture version of the dependency check. It sets lecture.isDependancyBuyed to true on a 2xx
     * status and to false on any other status or on failure.
     */
    public void PaymentCheckWithoutDays(int userId, Lecture lecture) {
        api.PaymentCheckWithoutDays(userId, lecture.DependancyType, lecture.DependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    lecture.isDependancyBuyed= true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    lecture.isDependancyBuyed= false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                lecture.isDependancyBuyed= false;
            }
        });
    }

    /**
     * Exam version of the dependency check. The exam card and the homework-exam card both call it,
     * and it writes the flag their buy buttons read at tap time.
     */
    public void PaymentCheckWithoutDays(int userId, Exam exam) {
        api.PaymentCheckWithoutDays(userId, exam.DependancyType, exam.DependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    Log.d("here", "here");
                    exam.isDependancyBuyed= true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    exam.isDependancyBuyed= false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                exam.isDependancyBuyed= false;
            }
        });
    }

    /**
     * Walks the children of v depth-first and sets the font on every text-bearing view; the root v
     * itself is not changed. EditText and Button are checked before TextView, but all three
     * branches end in the same setTypeface call. Child ViewGroups are searched recursively, and
     * other leaves such as image views are skipped.
     */
    void OverrideFonts(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(font);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(font);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                // Recursion depth equals the nesting depth of the layout, so every text view at
                // any level under parentScroll is reached.
                OverrideFonts((ViewGroup) child);
            }
        }
    }

    /**
     * Records a purchase on the server without waiting for the answer. Callers go on before it
     * completes, and the outcome is only logged, never reported to the user.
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
     * Fetches lectures for the user, level and division and turns each into a card in llparent. On
     * failure or a non-2xx status it only logs, leaving the row empty.
     */
    public void LectureGetLastTen(Integer userId, Integer levelId, Integer divisionId) {

        Call<List<Lecture>> call = api.LectureGetLastTen(userId, levelId, divisionId);

        call.enqueue(new Callback<List<Lecture>>() {
            @Override
            public void onResponse(Call<List<Lecture>> call, Response<List<Lecture>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    // Stored before the detach check, so the field holds the latest list even if
                    // no cards are drawn.
                    mLectures = response.body();

                    // Returns without drawing if the fragment has been detached by the time the
                    // response arrives, since the card builders need the activity and its context.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // One card per element, in the order the server returns them. An empty
                            // list adds no cards, but the scroll below still runs.
                            for (int x = 0; x < mLectures.size(); x++) {
                                CreateCard(mLectures.get(x));
                            }

                            // Waits 100 ms before scrolling to the right end, so the scroll
                            // happens after the newly added cards have been measured and the row's
                            // full width is known.
                            scrollView1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView1.fullScroll(View.FOCUS_RIGHT);
                                }
                            }, 100);
                        }
                    });


                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Lecture>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Fetches homework for llparent3 and scrolls scrollView2 afterwards. It passes level, division
     * and user in that order, unlike the other fetches, which pass the user id first.
     */
    public void HomeworkGetLastTen() {

        Call<List<Homework>> call = this.api.HomeworkGetLastTen(memoryStorage.getLevelId(), memoryStorage.getDivisionId(), memoryStorage.getUserId());
        call.enqueue(new Callback<List<Homework>>() {
            @Override
            public void onResponse(Call<List<Homework>> call, Response<List<Homework>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mHomework = response.body();

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int x = 0; x < mHomework.size(); x++) {
                                // Uses the Homework overload of CreateCard, which appends to
                                // llparent3.
                                CreateCard(mHomework.get(x));
                            }

                            scrollView2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView2.fullScroll(View.FOCUS_RIGHT);
                                }
                            }, 100);
                        }
                    });


                } else {
                    Log.e("PackageGetAll", "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Homework>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Fetches exams with the last argument false and draws them as exam cards in llparent3, then
     * scrolls scrollView3 to its right end.
     */
    private void ExamGetLastTen(int userId, int levelId, int divisionId) {

        Call<List<Exam>> call = this.api.ExamGetLastTen(userId, levelId, divisionId, false);
        call.enqueue(new Callback<List<Exam>>() {
            @Override
            public void onResponse(Call<List<Exam>> call, Response<List<Exam>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    mExams = response.body();

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int x = 0; x < mExams.size(); x++) {
                                // Resolves to the Exam overload of CreateCard because mExams holds
                                // Exam objects.
                                CreateCard(mExams.get(x));
                            }

                            scrollView3.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView3.fullScroll(View.FOCUS_RIGHT);
                                }
                            }, 100);
                        }
                    });


                } else {
                    Log.e(TAG, "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Exam>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * The same request as ExamGetLastTen, but with the last argument true. The result is drawn
     * with CreateHomeworkExamCard into llparent2, and scrollView2 is scrolled afterwards.
     */
    private void ExamHomeworkGetLastTen(int userId, int levelId, int divisionId) {

        Call<List<Exam>> call = this.api.ExamGetLastTen(userId, levelId, divisionId, true);
        call.enqueue(new Callback<List<Exam>>() {
            @Override
            public void onResponse(Call<List<Exam>> call, Response<List<Exam>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    mHomeworkExams = response.body();

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int x = 0; x < mHomeworkExams.size(); x++) {
                                // Uses the homework-exam builder, whose free case records a
                                // payment and has no attempt limit.
                                CreateHomeworkExamCard(mHomeworkExams.get(x));
                            }

                            scrollView2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView2.fullScroll(View.FOCUS_RIGHT);
                                }
                            }, 100);
                        }
                    });


                } else {
                    Log.e(TAG, "=========failed======");
                }
            }

            @Override
            public void onFailure(Call<List<Exam>> call, Throwable t) {
                Log.e(TAG, "========exception========");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

    }


}
