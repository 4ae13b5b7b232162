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

public class HomeFragment extends Fragment {

    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    Typeface font;
    LinearLayout llparent, llparent2, llparent3;
    TextView txtTitle1, txtTitle2, txtTitle3;
    CarouselView carouselView;
    int[] sampleImages = {R.drawable.carousel1};
    MemoryStorage memoryStorage;
    String TAG = "HomeFragment";
    private List<Lecture> mLectures;
    private List<Exam> mExams, mExams2;
    private List<Homework> mHomework;
    HorizontalScrollView scrollView3, scrollView2, scrollView1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        llparent = view.findViewById(R.id.llparent);
        llparent2 = view.findViewById(R.id.llparent2);
        llparent3 = view.findViewById(R.id.llparent3);

        txtTitle1 = view.findViewById(R.id.txtTitle1);
        txtTitle2 = view.findViewById(R.id.txtTitle2);
        txtTitle3 = view.findViewById(R.id.txtTitle3);
        carouselView = view.findViewById(R.id.carouselView);

        ImageListener imageListener = new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                imageView.setImageResource(sampleImages[position]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        };

        carouselView.setImageListener(imageListener);
        carouselView.setPageCount(1);
        memoryStorage = new MemoryStorage(getActivity());
        OverrideFonts((ScrollView) view.findViewById(R.id.parentScroll));
        LectureGetLastTen(memoryStorage.getUserId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());
        ExamGetLastTen(memoryStorage.getUserId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());
        ExamHomeworkGetLastTen(memoryStorage.getUserId(), memoryStorage.getLevelId(), memoryStorage.getDivisionId());

        CheckForUnFinishedExams();

        scrollView1 = view.findViewById(R.id.horizontalscroll1);
        scrollView2 = view.findViewById(R.id.horizontalscroll2);
        scrollView3 = view.findViewById(R.id.horizontalscroll3);


    }

    public void CheckForUnFinishedExams() {
        int examId = memoryStorage.getDestroyedExamId();
        if (examId > 0) {
            Result result = new Result();
            result.ExamId = examId;
            result.UserResult = 0;
            result.TotalDegree = 0;
            result.UserId = memoryStorage.getUserId();
            ResultAdd(result);
            memoryStorage.setDestroyedExamId(0);
        }
    }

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

    public void CreateCard(Lecture lecture) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (120 * scale + 0.5f);
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        ll.setPadding(5, 5, 5, 5);

        ImageView imageView = new ImageView(getActivity());
        TextView txtLectureName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLecture = new Button(getActivity());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        try {
            String url = "https://img.youtube.com/vi/" + lecture.Url + "/0.jpg";
            Picasso.with(getActivity()).load(url).error(R.drawable.ic_menu_logout).into(imageView);
        } catch (Exception e) {

        }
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
        txtPrice.setText(lecture.Price + " جنيه");
        btnWatchLecture.setTextColor(Color.WHITE);
        btnWatchLecture.setBackgroundResource(R.drawable.button_rounded);

        if (lecture.Price == 0) {
            btnWatchLecture.setBackgroundResource(R.drawable.button_rounded_orange);
            btnWatchLecture.setTextColor(Color.BLACK);
            btnWatchLecture.setText("مشاهدة");

            if (!(lecture.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), lecture);
            } else {
                lecture.isDependancyBuyed = true;
            }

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
                        if (lecture.isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:


                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog2 = new Dialog(getActivity());
                                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog2.setCancelable(true);
                                            dialog2.setContentView(R.layout.dialog_copon);
                                            TextView input = dialog2.findViewById(R.id.input);
                                            Button btnConfirm = dialog2.findViewById(R.id.btnConfirm);
                                            input.setTypeface(font);
                                            btnConfirm.setTypeface(font);

                                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    couponsCheck(lecture, memoryStorage.getUserId(), input.getText().toString(), btnWatchLecture);
                                                }
                                            });

                                            dialog2.show();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("كيف تريد شراء " + lecture.Name).setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        } else {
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

        ll.addView(imageView);
        ll.addView(txtLectureName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLecture);
        llparent.addView(ll);
    }

    public void CreateCard(Exam lecture) {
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
        TextView txtLectureName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLecture = new Button(getActivity());


        ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ColorDark));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        try {
            Picasso.with(getActivity()).load(R.drawable.ic_baseline_card_membership_24).error(R.drawable.ic_baseline_card_membership_24).into(imageView);
        } catch (Exception e) {

        }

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

        txtLectureName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtLectureName.setTextColor(Color.WHITE);
        txtPrice.setTextColor(Color.WHITE);
        txtTrainer.setTextColor(Color.WHITE);
        txtMaterial.setTextColor(Color.WHITE);

        txtLectureName.setText(lecture.ExamName);
        txtMaterial.setText(lecture.Material.Name);
        txtTrainer.setText(lecture.User.Name);
        Log.d("here", lecture.Price + "");
        txtPrice.setText(lecture.Price + " جنيه");
        btnWatchLecture.setBackgroundResource(R.drawable.button_rounded);
        btnWatchLecture.setTextColor(Color.WHITE);


        if (lecture.Price == 0) {
            btnWatchLecture.setText("بدء الاختبار");
            btnWatchLecture.setBackgroundResource(R.drawable.button_rounded_orange);
            btnWatchLecture.setTextColor(Color.BLACK);

            if (!(lecture.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), lecture);
            } else {
                lecture.isDependancyBuyed = true;
            }


            btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lecture.NumberOfResults < 2) {
                        if (lecture.Repeatable || lecture.NumberOfResults == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("بدء الاختبار");
                            builder.setMessage("ستقوم آلان ببدء اختبار " + lecture.ExamName + System.lineSeparator()
                                    + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                                    + " درجة كل سؤال :" + lecture.Degree + System.lineSeparator()
                                    + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + lecture.NumberOfQuestionsToPass);

                            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                    int examId = lecture.Id;
                                    int examTotalDegree = lecture.Degree;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("examId", examId);
                                    bundle.putInt("examTotalDegree", examTotalDegree);
                                    bundle.putInt("No", lecture.NumberOfQuestions);
                                    bundle.putInt("NoToPass", lecture.NumberOfQuestionsToPass);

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
                        } else {
                            Toast.makeText(getActivity(), "هذا اختبار غير قابل للإعادة", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "تم اجتياز عدد مرات الاختبار", Toast.LENGTH_SHORT).show();
                    }


                }
            });
        } else {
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
                        if (lecture.isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:


                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog2 = new Dialog(getActivity());
                                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog2.setCancelable(true);
                                            dialog2.setContentView(R.layout.dialog_copon);
                                            TextView input = dialog2.findViewById(R.id.input);
                                            Button btnConfirm = dialog2.findViewById(R.id.btnConfirm);
                                            input.setTypeface(font);
                                            btnConfirm.setTypeface(font);

                                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    couponsCheck(lecture, memoryStorage.getUserId(), input.getText().toString(), btnWatchLecture);
                                                }
                                            });

                                            dialog2.show();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("كيف تريد شراء " + lecture.ExamName).setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("غير مصرح");
                            builder.setMessage("من فضلك قم بشراء " + lecture.DependancyName);
                            builder.setPositiveButton("موافق", null);
                            builder.show();
                        }
                    }
                });
            } else {
                btnWatchLecture.setText("بدء الاختبار");
                btnWatchLecture.setBackgroundResource(R.drawable.button_rounded_orange);
                btnWatchLecture.setTextColor(Color.BLACK);
                btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("بدء الاختبار");
                        builder.setMessage("ستقوم آلان ببدء اختبار " + lecture.ExamName + System.lineSeparator()
                                + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                                + " درجة كل سؤال :" + lecture.Degree + System.lineSeparator()
                                + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + lecture.NumberOfQuestionsToPass);

                        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                int examId = lecture.Id;
                                int examTotalDegree = lecture.Degree;

                                Bundle bundle = new Bundle();
                                bundle.putInt("examId", examId);
                                bundle.putInt("examTotalDegree", examTotalDegree);
                                bundle.putInt("No", lecture.NumberOfQuestions);
                                bundle.putInt("NoToPass", lecture.NumberOfQuestionsToPass);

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
        ll.addView(txtLectureName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLecture);
        llparent3.addView(ll);
    }

    public void CreateCard2(Exam lecture) {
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
        TextView txtLectureName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLecture = new Button(getActivity());


        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        try {
            Picasso.with(getActivity()).load(R.drawable.ic_baseline_card_membership_24).error(R.drawable.ic_baseline_card_membership_24).into(imageView);
        } catch (Exception e) {

        }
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

        txtLectureName.setTextColor(Color.WHITE);
        txtPrice.setTextColor(Color.WHITE);
        txtTrainer.setTextColor(Color.WHITE);
        txtMaterial.setTextColor(Color.WHITE);

        txtLectureName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtLectureName.setText(lecture.ExamName);
        txtMaterial.setText(lecture.Material.Name);
        txtTrainer.setText(lecture.User.Name);
        Log.d("here", lecture.Price + "");
        txtPrice.setText(lecture.Price + " جنيه");
        btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        btnWatchLecture.setTextColor(Color.WHITE);

        if (lecture.Price == 0) {
            btnWatchLecture.setText("بدء الواجب");
            if (!(lecture.DependancyId == null)) {
                PaymentCheckWithoutDays(memoryStorage.getUserId(), lecture);
            } else {
                lecture.isDependancyBuyed = true;
            }

            btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("بدء الواجب");
                    builder.setMessage("ستقوم آلان ببدء الواجب " + lecture.ExamName + System.lineSeparator()
                            + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                            + " درجة كل سؤال :" + lecture.Degree + System.lineSeparator()
                            + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + lecture.NumberOfQuestionsToPass);

                    builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            Payment payment = new Payment();
                            payment.BuyedItemId = lecture.Id;
                            payment.ProductType = EnumProductType.Exam;
                            payment.Payed = lecture.Price;
                            payment.Name = lecture.ExamName;
                            payment.UserId = memoryStorage.getUserId();
                            payment.TrainerId = lecture.UserId;

                            PaymentAdd(payment);
                            ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                            int examId = lecture.Id;

                            int examTotalDegree = lecture.Degree;

                            Bundle bundle = new Bundle();
                            bundle.putInt("examId", examId);
                            bundle.putInt("examTotalDegree", examTotalDegree);
                            bundle.putInt("No", lecture.NumberOfQuestions);
                            bundle.putInt("NoToPass", lecture.NumberOfQuestionsToPass);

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
                        if (lecture.isDependancyBuyed) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:


                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog2 = new Dialog(getActivity());
                                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog2.setCancelable(true);
                                            dialog2.setContentView(R.layout.dialog_copon);
                                            TextView input = dialog2.findViewById(R.id.input);
                                            Button btnConfirm = dialog2.findViewById(R.id.btnConfirm);
                                            input.setTypeface(font);
                                            btnConfirm.setTypeface(font);
                                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    couponsCheck(lecture, memoryStorage.getUserId(), input.getText().toString(), btnWatchLecture);
                                                }
                                            });

                                            dialog2.show();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("كيف تريد شراء " + lecture.ExamName).setPositiveButton("فوري", dialogClickListener)
                                    .setNegativeButton("كود", dialogClickListener).show();
                        } else {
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
                    btnWatchLecture.setText("بدء الواجب");
                    btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                    btnWatchLecture.setTextColor(Color.BLACK);
                    btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("ستقوم آلان ببدء الواجب " + lecture.ExamName + System.lineSeparator()
                                    + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                                    + " درجة كل سؤال :" + lecture.Degree + System.lineSeparator()
                                    + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + lecture.NumberOfQuestionsToPass);

                            builder.setMessage("ستقوم آلان ببدء الواجب " + lecture.ExamName + System.lineSeparator()
                                    + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                                    + "الدرجة الكلية :" + (lecture.NumberOfQuestions * lecture.Degree) + System.lineSeparator()
                                    + "المطلوب لاجتياز الاختبار : " + (lecture.NumberOfQuestionsToPass * lecture.Degree));

                            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                    int examId = lecture.Id;

                                    int examTotalDegree = lecture.Degree;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("examId", examId);
                                    bundle.putInt("examTotalDegree", examTotalDegree);
                                    bundle.putInt("No", lecture.NumberOfQuestions);
                                    bundle.putInt("NoToPass", lecture.NumberOfQuestionsToPass);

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
        ll.addView(txtLectureName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLecture);
        llparent2.addView(ll);
    }

    Dialog dialog2;

    private void couponsCheck(Exam lecture, Integer userId, String code, Button btnWatchLecture) {
        Call<Coupon> call
                = api.couponsCheck(code, userId, 2, lecture.Id);


        call.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", "" + coupon.ContentId);

                    if (coupon.ContentId == lecture.Id)
                        if (coupon.ContentType == 2) {

                            Payment payment = new Payment();
                            payment.BuyedItemId = lecture.Id;
                            payment.ProductType = EnumProductType.Exam;
                            payment.Payed = lecture.Price;
                            payment.Name = lecture.ExamName;
                            payment.UserId = memoryStorage.getUserId();
                            payment.TrainerId = lecture.UserId;


                            PaymentAdd(payment);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnWatchLecture.setText("بدء الاختبار");
                                    btnWatchLecture.setBackgroundResource(R.drawable.button_rounded_orange);
                                    btnWatchLecture.setTextColor(Color.BLACK);
                                    btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage("ستقوم آلان ببدء اختبار " + lecture.ExamName + System.lineSeparator()
                                                    + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                                                    + " درجة كل سؤال :" + lecture.Degree + System.lineSeparator()
                                                    + "الاجابات الصحيحة المطلوبة لاجتياز الاختبار : " + lecture.NumberOfQuestionsToPass);

                                            builder.setMessage("ستقوم آلان ببدء اختبار " + lecture.ExamName + System.lineSeparator()
                                                    + "عدد الاسئلة : " + lecture.NumberOfQuestions + System.lineSeparator()
                                                    + "الدرجة الكلية :" + (lecture.NumberOfQuestions * lecture.Degree) + System.lineSeparator()
                                                    + "المطلوب لاجتياز الاختبار : " + (lecture.NumberOfQuestionsToPass * lecture.Degree));

                                            builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    ShowExamDetailFragment2 showExamDetailFragment = new ShowExamDetailFragment2();
                                                    int examId = lecture.Id;

                                                    int examTotalDegree = lecture.Degree;

                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("examId", examId);
                                                    bundle.putInt("examTotalDegree", examTotalDegree);
                                                    bundle.putInt("No", lecture.NumberOfQuestions);
                                                    bundle.putInt("NoToPass", lecture.NumberOfQuestionsToPass);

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

                            try {
                                dialog2.dismiss();
                            } catch (Exception e) {

                            }
                        }

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    try {
                        dialog2.dismiss();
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
                                dialog2.dismiss();
                            } catch (Exception e) {

                            }
                        }

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    try {
                        dialog2.dismiss();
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

    private void couponsCheck(Live lecture, Integer userId, String code, Button btnWatchLecture) {
        Call<Coupon> call
                = api.couponsCheck(code, userId, 1, lecture.Id);


        call.enqueue(new Callback<Coupon>() {
            @Override
            public void onResponse(Call<Coupon> call, Response<Coupon> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    Coupon coupon = response.body();
                    Log.d("here", "" + coupon.ContentId);

                    if (coupon.ContentId > 0) {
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
                                btnWatchLecture.setText("مشاهدة");
                                btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                btnWatchLecture.setTextColor(Color.BLACK);
                                btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Constants.MEETING_ID = lecture.ZoomMeetingId;
                                        Constants.MEETING_PASS = lecture.ZoomPassword;
                                    }
                                });
                            }
                        });

                        try {
                            dialog2.dismiss();
                        } catch (Exception e) {

                        }
                    }

                    Log.e(TAG, response.body().toString());
                } else {
                    Log.e(TAG, "=========failed======");
                    try {
                        dialog2.dismiss();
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

    public void CreateCard(Live lecture) {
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
        TextView txtLectureName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLecture = new Button(getActivity());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        imageView.setImageDrawable(getActivity().getDrawable(R.drawable.live));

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

        txtLectureName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtLectureName.setText(lecture.Name);
        txtMaterial.setText(lecture.Material.Name);
        txtTrainer.setText(lecture.User.Name);
        Log.d("here", lecture.Price + "");
        txtPrice.setText(lecture.Price + " جنيه");
        btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        btnWatchLecture.setTextColor(Color.WHITE);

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
                    if (lecture.isDependancyBuyed) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:


                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog2 = new Dialog(getActivity());
                                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog2.setCancelable(true);
                                        dialog2.setContentView(R.layout.dialog_copon);
                                        TextView input = dialog2.findViewById(R.id.input);
                                        Button btnConfirm = dialog2.findViewById(R.id.btnConfirm);
                                        input.setTypeface(font);
                                        btnConfirm.setTypeface(font);

                                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                couponsCheck(lecture, memoryStorage.getUserId(), input.getText().toString(), btnWatchLecture);
                                            }
                                        });

                                        dialog2.show();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("كيف تريد شراء " + lecture.Name).setPositiveButton("فوري", dialogClickListener)
                                .setNegativeButton("كود", dialogClickListener).show();
                    } else {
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
                btnWatchLecture.setText("مشاهدة");
                btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                btnWatchLecture.setTextColor(Color.BLACK);
                btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.MEETING_ID = lecture.ZoomMeetingId;
                        Constants.MEETING_PASS = lecture.ZoomPassword;
                    }
                });
            }
        }

        ll.addView(imageView);
        ll.addView(txtLectureName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLecture);
        llparent2.addView(ll);
    }

    public void CreateCard(Homework lecture) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (40 * scale + 0.5f);
        LinearLayout.LayoutParams cardparam = new LinearLayout.LayoutParams((int) (250 * scale + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardparam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(cardparam);
        ll.setPadding(5, 5, 5, 5);
        ll.setBackgroundColor(Color.rgb(240, 240, 240));


        ImageView imageView = new ImageView(getActivity());
        TextView txtLectureName = new TextView(getActivity());
        TextView txtMaterial = new TextView(getActivity());
        TextView txtTrainer = new TextView(getActivity());
        TextView txtPrice = new TextView(getActivity());
        Button btnWatchLecture = new Button(getActivity());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        imageView.setImageDrawable(getActivity().getDrawable(R.drawable.attach));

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

        txtLectureName.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMaterial.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTrainer.setGravity(Gravity.CENTER_HORIZONTAL);
        txtPrice.setGravity(Gravity.CENTER_HORIZONTAL);

        txtLectureName.setText(lecture.Name);
        txtMaterial.setText(lecture.Material.Name);
        txtTrainer.setText(lecture.User.Name);
        Log.d("here", lecture.Price + "");
        txtPrice.setText(lecture.Price + " جنيه");
        btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        btnWatchLecture.setTextColor(Color.WHITE);

        if (!lecture.isBought) {
            btnWatchLecture.setText("شراء");
            btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    api.UserGetBalance(memoryStorage.getUserId()).enqueue(new Callback<Integer>() {
                                        @Override
                                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                                            if (response.isSuccessful()) {
                                                Log.e("CardGetInfoByUserId", "=======success=======");
                                                if (response.body() >= lecture.Price) {

                                                    Payment payment = new Payment();
                                                    payment.BuyedItemId = lecture.Id;
                                                    payment.ProductType = EnumProductType.Live;
                                                    payment.Payed = Integer.parseInt(lecture.Price + "");
                                                    payment.Name = lecture.Name;
                                                    payment.UserId = memoryStorage.getUserId();
                                                    payment.TrainerId = lecture.UserId;


                                                    PaymentAdd(payment);

                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            btnWatchLecture.setText("تحميل");
                                                            btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                                            btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    btnWatchLecture.setText("تحميل");
                                                                    btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                                                                    btnWatchLecture.setOnClickListener(new View.OnClickListener() {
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

                                case DialogInterface.BUTTON_NEGATIVE:

                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("هل تود شراء " + lecture.Name).setPositiveButton("نعم", dialogClickListener)
                            .setNegativeButton("لا", dialogClickListener).show();
                }
            });
        } else {
            btnWatchLecture.setText("تحميل");
            btnWatchLecture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
            btnWatchLecture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        ll.addView(imageView);
        ll.addView(txtLectureName);
        ll.addView(txtMaterial);
        ll.addView(txtTrainer);
        ll.addView(txtPrice);
        ll.addView(btnWatchLecture);
        llparent3.addView(ll);
    }

    public void PaymentCheckWithoutDays(int userId, Live payment) {
        api.PaymentCheckWithoutDays(userId, payment.DependancyType, payment.DependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");

                    payment.isDependancyBuyed= true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    payment.isDependancyBuyed= false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                payment.isDependancyBuyed= false;
            }
        });
    }

    public void PaymentCheckWithoutDays(int userId, Lecture payment) {
        api.PaymentCheckWithoutDays(userId, payment.DependancyType, payment.DependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    payment.isDependancyBuyed= true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    payment.isDependancyBuyed= false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                payment.isDependancyBuyed= false;
            }
        });
    }

    public void PaymentCheckWithoutDays(int userId, Exam payment) {
        api.PaymentCheckWithoutDays(userId, payment.DependancyType, payment.DependancyId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    Log.d("here", "here");
                    payment.isDependancyBuyed= true;

                } else {
                    Log.e("StoreAdd", "=========failed======");
                    payment.isDependancyBuyed= false;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
                payment.isDependancyBuyed= false;
            }
        });
    }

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
                OverrideFonts((ViewGroup) child);
            }
        }
    }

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

    public void LectureGetLastTen(Integer userId, Integer levelId, Integer divisionId) {

        Call<List<Lecture>> call = api.LectureGetLastTen(userId, levelId, divisionId);

        call.enqueue(new Callback<List<Lecture>>() {
            @Override
            public void onResponse(Call<List<Lecture>> call, Response<List<Lecture>> response) {
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    mLectures = response.body();

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int x = 0; x < mLectures.size(); x++) {
                                CreateCard(mLectures.get(x));
                            }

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

    private void ExamHomeworkGetLastTen(int userId, int levelId, int divisionId) {

        Call<List<Exam>> call = this.api.ExamGetLastTen(userId, levelId, divisionId, true);
        call.enqueue(new Callback<List<Exam>>() {
            @Override
            public void onResponse(Call<List<Exam>> call, Response<List<Exam>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "=======success=======");
                    mExams2 = response.body();

                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int x = 0; x < mExams2.size(); x++) {
                                CreateCard2(mExams2.get(x));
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
