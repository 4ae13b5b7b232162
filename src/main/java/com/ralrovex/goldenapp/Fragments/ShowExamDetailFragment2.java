/*
 * Runs a timed multiple-choice exam. It fetches the question list for an exam id taken from the
 * fragment arguments, then shows one question at a time with up to five radio answers. Each choice
 * is stored on its question object as the user moves with Next and Prev. One countdown, started
 * from the first question's timer, bounds the whole exam. Confirming on the last question or
 * letting the timer expire scores every answer, shows a per-question result text in a dialog and
 * replaces the container with ExamEndFragment, passing the score and the incoming arguments.
 */
package com.ralrovex.goldenapp.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Models.ExamDetail;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateDialog;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both navigation buttons; onClick routes by view id, so any
 * other view registered here is ignored.
 */
public class ShowExamDetailFragment2 extends Fragment implements View.OnClickListener {
    View view;
    TextView textViewQuestionHead, textViewQuestionTimer;
    RadioGroup radioGroup;
    RadioButton radioAnswer1, radioAnswer2, radioAnswer3, radioAnswer4, radioAnswer5;
    Button btnPrevQuestion, buttonNextQuestion;
    ImageView ivQuestion;
    String TAG = "ShowExamDetailFragment2";
    /**
     * Taken from the shared Retrofit holder when the fragment is constructed; only
     * GetQuestionsAndStartExam uses it.
     */
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    /**
     * selectedAnswer is the 1-based answer number that calculateExamScore and displayCorrectAnswer
     * compare against RightAnswer.
     */
    int selectedAnswer, totalExamTimeInSeconds;
    /**
     * examId, questiondegree and noofques are read in getPassedArguments and forwarded unchanged
     * to ExamEndFragment when the exam ends.
     */
    int examId = 0;
    int questiondegree = 0 ;
    int noofques = 0 ;

    /**
     * Null until the questions load, then created exactly once; onDestroyView cancels it when it
     * exists.
     */
    private CountDownTimer mCountDownTimer;
    TextView txtNumber;

    /**
     * Zero-based index into examsQuestionsList; the counter text shows it plus one, so index 0 of
     * 12 reads "1 / 12".
     */
    int currentquestion = 0;
    /**
     * Empty until the network response replaces it wholesale with the response body.
     */
    List<ExamDetail> examsQuestionsList;
    Typeface font;
    MemoryStorage memoryStorage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound before the arguments are read, and the arguments are read before the
        // request because the request needs examId.
        view = inflater.inflate(R.layout.fragment_show_exam_detail, container, false);
        initializeComponents(view);
        getPassedArguments();
        // Starts as an empty list, not null, so Next's isEmpty guard holds while the request is in
        // flight.
        examsQuestionsList = new ArrayList<>();
        // Only enqueues the request; the callback runs later, so the lines below execute before
        // any question is shown.
        GetQuestionsAndStartExam(examId);
        memoryStorage = new MemoryStorage(getActivity());

        // Stores this exam's id in MemoryStorage as soon as the view is created, before any answer
        // is given.
        memoryStorage.setDestroyedExamId(examId);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the exam timer must not fire once this fragment is gone
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    private void getPassedArguments() {

        // getArguments() must be non-null here; a missing key reads as 0 through Bundle.getInt's
        // default.
        examId = this.getArguments().getInt("examId");
        questiondegree = this.getArguments().getInt("examTotalDegree");
        noofques = this.getArguments().getInt("No");

    }

    private void initializeComponents(View view) {
        // The font is loaded from assets on every view creation and reused for the result dialogs
        // built in Next and onFinish.
        font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        textViewQuestionHead = view.findViewById(R.id.tvQuestionHead);
        textViewQuestionTimer = view.findViewById(R.id.tvQuestionTimer);
        radioGroup = view.findViewById(R.id.radioGroup_answers);
        radioAnswer1 = view.findViewById(R.id.radio_answer1);
        radioAnswer2 = view.findViewById(R.id.radio_answer2);
        radioAnswer3 = view.findViewById(R.id.radio_answer3);
        radioAnswer4 = view.findViewById(R.id.radio_answer4);
        radioAnswer5 = view.findViewById(R.id.radio_answer5);
        ivQuestion = view.findViewById(R.id.ivQuestion);
        txtNumber = view.findViewById(R.id.txtNumber);

        buttonNextQuestion = view.findViewById(R.id.btnExamNext);
        buttonNextQuestion.setOnClickListener(this);

        btnPrevQuestion = view.findViewById(R.id.btnExamPrev);
        btnPrevQuestion.setOnClickListener(this);

        textViewQuestionHead.setTypeface(font);
        radioAnswer1.setTypeface(font);
        radioAnswer2.setTypeface(font);
        radioAnswer3.setTypeface(font);
        radioAnswer4.setTypeface(font);
        radioAnswer5.setTypeface(font);
        buttonNextQuestion.setTypeface(font);
        btnPrevQuestion.setTypeface(font);
        txtNumber.setTypeface(font);
    }




    /**
     * Saves the checked radio as a number 1 to 5 on the current question, or 0 when none is
     * checked. It then steps forward, or on the last question asks before finishing.
     */
    public void Next() {
        // nothing to answer before the questions arrive
        if (examsQuestionsList.isEmpty()) return;
        // The radio group lets only one button be checked, so the first match in this chain is the
        // only one.
        if (radioAnswer1.isChecked())
        {
            examsQuestionsList.get(currentquestion).SelectedAnswer = 1;
        }
        else if (radioAnswer2.isChecked())
        {
            examsQuestionsList.get(currentquestion).SelectedAnswer = 2;
        }
        else if (radioAnswer3.isChecked())
        {
            examsQuestionsList.get(currentquestion).SelectedAnswer = 3;
        }
        else if (radioAnswer4.isChecked())
        {
            examsQuestionsList.get(currentquestion).SelectedAnswer = 4;
        }
        else if (radioAnswer5.isChecked())
        {
            examsQuestionsList.get(currentquestion).SelectedAnswer = 5;
        }else
        {
            examsQuestionsList.get(currentquestion).SelectedAnswer = 0;
        }

        // With 10 questions, indices 0 to 8 advance and index 9 opens the finish confirmation
        // instead.
        if (currentquestion == examsQuestionsList.size()-1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("تأكيد");
            builder.setMessage("سيتم آلان إنهاء الاختبار هل انت متأكد ؟");

            // Not cancelable, so only "yes" or "no" closes the confirmation; a back press or an
            // outside tap does not.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "نعم",
                    new DialogInterface.OnClickListener() {
                        // Scores the whole list, shows the breakdown and moves to the end screen.
                        public void onClick(DialogInterface dialog, int which) {
                            String totalx = "";
                            int count = 0 ;

                            // A question counts as correct only when SelectedAnswer equals
                            // RightAnswer. An unanswered question holds 0. For example, choices 2,
                            // 0, 4 against right answers 2, 1, 4 give count 2.
                            for (int i=0;i<examsQuestionsList.size();i++)
                            {
                                if (examsQuestionsList.get(i).SelectedAnswer == examsQuestionsList.get(i).RightAnswer)
                                {
                                    count = count + 1;

                                    // Both branches append the text of the right answer. In this
                                    // branch it is also the one the user chose. A RightAnswer
                                    // outside 1 to 5 matches none of the checks and appends
                                    // nothing.
                                    totalx = totalx + System.lineSeparator() + "السؤال رقم " + (i+1) + " : " + examsQuestionsList.get(i).Question + " - " + "اجابتك كانت صحيحة - لقد اخترت ";

                                    if (examsQuestionsList.get(i).RightAnswer == 1)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer1;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 2)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer2;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 3)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer3;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 4)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer4;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 5)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer5;
                                    }
                                }else
                                {
                                    // Same layout as the correct branch, with the wording that the
                                    // answer was wrong, followed by the right choice's text.
                                    totalx = totalx + System.lineSeparator() + "السؤال رقم " + (i+1) + " : " + examsQuestionsList.get(i).Question + " - " + "اجابتك كانت خاطئة - الاجابة الصحيحة هي ";
                                    if (examsQuestionsList.get(i).RightAnswer == 1)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer1;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 2)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer2;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 3)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer3;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 4)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer4;
                                    }
                                    if (examsQuestionsList.get(i).RightAnswer == 5)
                                    {
                                        totalx = totalx + examsQuestionsList.get(i).Answer5;
                                    }
                                }
                                // Each question's block ends with a dashed separator line, so the
                                // dialog text reads as one block per question.
                                totalx = totalx + System.lineSeparator() + "-----------------------";
                            }

                            // custom dialog
                            final Dialog resultDialog = new Dialog(getActivity());

                            resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The result dialog can be dismissed by back or an outside tap, unlike
                            // the confirmation above.
                            resultDialog.setCancelable(true);
                            resultDialog.setContentView(R.layout.dialog_result);


                            TextView text = resultDialog.findViewById(R.id.input);
                            text.setText(totalx);

                            Button dialogButton = resultDialog.findViewById(R.id.btnConfirm);
                            dialogButton.setText("موافق");

                            text.setTypeface(font);
                            dialogButton.setTypeface(font);

                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    resultDialog.dismiss();
                                }
                            });
                            // The dialog is bound to the activity, not to this fragment's view, so
                            // the replacement that follows does not close it; it stays over the
                            // end screen until dismissed.
                            resultDialog.show();


                            ExamEndFragment examEndFragment = new ExamEndFragment();
                            Bundle bundle = new Bundle();
                            // totalScore is the raw count of matching answers, not weighted;
                            // QuestionDegree and No go through as received for the end screen to
                            // use.
                            bundle.putInt("totalScore",count);
                            bundle.putInt("examId",examId);
                            bundle.putInt("QuestionDegree",questiondegree);
                            bundle.putInt("No",noofques);
                            examEndFragment.setArguments(bundle);
                            // Plain commit works here because this runs from a click while the
                            // fragment is in the foreground.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, examEndFragment).commit();

                            // The confirmation is closed only after the transaction has been
                            // queued.
                            dialog.dismiss();
                        }
                    });

            // Declining leaves the user on the last question; its answer was already saved at the
            // top of Next.
            builder.setNegativeButton(
                    "لا",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            // The chosen answer is already stored, so ShowQuestion can rebuild the next question's
            // state from its own SelectedAnswer.
            currentquestion = currentquestion + 1;
            ShowQuestion(currentquestion);
        }
    }

    /**
     * At the first question it only logs. Otherwise it saves the current choice, steps back and
     * redraws, so answers survive moving in either direction.
     */
    public void Prev() {

        if( currentquestion == 0)
        {
            Log.d("here","herex");
        }else
        {
            Log.d("here","herex" + currentquestion);
            // keep the answer chosen on the question being left
            examsQuestionsList.get(currentquestion).SelectedAnswer = radioAnswer1.isChecked() ? 1 : radioAnswer2.isChecked() ? 2
                    : radioAnswer3.isChecked() ? 3 : radioAnswer4.isChecked() ? 4 : radioAnswer5.isChecked() ? 5 : 0;
            currentquestion = currentquestion - 1;
            ShowQuestion(currentquestion);
        }

    }

    /**
     * Binds the question at questionIndex to the views and restores its earlier choice. Every
     * caller passes currentquestion, so the counter text and the displayed question agree.
     */
    public void ShowQuestion(int questionIndex)
    {
        txtNumber.setText((currentquestion + 1) + " / " + examsQuestionsList.size());
        ExamDetail currentQuestion = examsQuestionsList.get(questionIndex);
        // The image address is built from the question Id plus a .jpg suffix. Picasso loads it
        // asynchronously and shows the logo drawable if loading fails.
        String url = "http://exam-server.example/images/" + currentQuestion.Id + ".jpg";
        Log.d("here" , url);
        Picasso.with(getActivity()).load(url).error(R.drawable.logo).into(ivQuestion);
        textViewQuestionHead.setText(currentQuestion.Question);
        radioAnswer1.setText(currentQuestion.Answer1);
        radioAnswer2.setText(currentQuestion.Answer2);
        radioAnswer3.setText(currentQuestion.Answer3);
        radioAnswer4.setText(currentQuestion.Answer4);
        // The fifth answer is optional. INVISIBLE hides it but keeps its space, so the other four
        // buttons do not shift between questions.
        if (currentQuestion.Answer5 == null)
        {
            radioAnswer5.setVisibility(View.INVISIBLE);
        }else
        {
            radioAnswer5.setVisibility(View.VISIBLE);
            radioAnswer5.setText(currentQuestion.Answer5);
        }

        // Without an explicit check or clear, the previous question's checked radio would carry
        // over. Any SelectedAnswer other than 1 to 5, including the 0 for unanswered, clears the
        // group.
        try
        {
            if (currentQuestion.SelectedAnswer == 1)
            {
                radioAnswer1.setChecked(true);
            }else if (currentQuestion.SelectedAnswer == 2)
            {
                radioAnswer2.setChecked(true);
            }else if (currentQuestion.SelectedAnswer == 3)
            {
                radioAnswer3.setChecked(true);
            }else if (currentQuestion.SelectedAnswer == 4)
            {
                radioAnswer4.setChecked(true);
            }else if (currentQuestion.SelectedAnswer == 5)
            {
                radioAnswer5.setChecked(true);
            }else
            {
                radioGroup.clearCheck();
            }

        }
        catch (Exception ex)
        {
            // On any exception while restoring, the group is cleared, so the question shows as
            // unanswered.
            radioGroup.clearCheck();
        }
    }




    /**
     * Enqueues the request asynchronously; Retrofit on Android delivers the callbacks on the main
     * thread, so they can touch views directly.
     */
    public void GetQuestionsAndStartExam(Integer ExamId) {
        Call<List<ExamDetail>> call = api.ExamDetailGetById(ExamId);
        call.enqueue(new Callback<List<ExamDetail>>() {
            @Override
            public void onResponse(Call<List<ExamDetail>> call, Response<List<ExamDetail>> response) {
                // The fragment may already be detached when the response arrives; without this
                // check the view and dialog calls below would run with no activity.
                if (getActivity() == null) return;

                // An empty body is treated like a failure, because there would be no question 0 to
                // time or show.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    Log.e("PackageGetAll", "=======success=======");

                    examsQuestionsList = response.body();
                    // Resets to the first question, since the list was just replaced.
                    currentquestion = 0;

                    // the first question's timer limits the whole exam
                    startQuestionTimer(examsQuestionsList.get(currentquestion).QuestionTimer);

                    ShowQuestion(currentquestion);

                } else {
                    Log.e("PackageGetAll", "=========failed======");
                    // The user gets an error dialog and no questions. The list stays empty, so
                    // Next does nothing.
                    CreateDialog.Show(getActivity(), "خطأ", "تعذر تحميل اسئلة الاختبار", true, "موافق");
                }
            }

            @Override
            public void onFailure(Call<List<ExamDetail>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
                // The failure is logged even when the fragment is gone; only the dialog needs an
                // activity.
                if (getActivity() == null) return;
                CreateDialog.Show(getActivity(), "خطأ", "تعذر تحميل اسئلة الاختبار", true, "موافق");
            }
        });
    }


    private void navigateToExamEndFragment() {
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the two navigation buttons are registered with this
        // listener.
        switch (v.getId()) {
            case R.id.btnExamNext:
                Next();
                break;
            case R.id.btnExamPrev:
                Prev();
                break;
        }
    }


    /**
     * The countdown runs for timerInSeconds × 1000 ms and ticks once per second; 90 gives 90000 ms
     * and a display counting down from about 90.
     */
    private void startQuestionTimer(long timerInSeconds) {
        mCountDownTimer = new CountDownTimer(timerInSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4500 ms remaining shows "4".
                textViewQuestionTimer.setText(millisUntilFinished / 1000 + "");

            }

            @Override
            public void onFinish() {
                // the answer marked on the current question counts too
                examsQuestionsList.get(currentquestion).SelectedAnswer = radioAnswer1.isChecked() ? 1 : radioAnswer2.isChecked() ? 2
                        : radioAnswer3.isChecked() ? 3 : radioAnswer4.isChecked() ? 4 : radioAnswer5.isChecked() ? 5 : 0;
                String totalx = "";
                int count = 0 ;

                // Same rules as in Next: SelectedAnswer must equal RightAnswer to count, and the
                // right choice's text is appended either way.
                for (int i=0;i<examsQuestionsList.size();i++)
                {
                    if (examsQuestionsList.get(i).SelectedAnswer == examsQuestionsList.get(i).RightAnswer)
                    {
                        count = count + 1;

                        totalx = totalx + System.lineSeparator() + "السؤال رقم " + (i+1) + " : " + examsQuestionsList.get(i).Question + " - " + "اجابتك كانت صحيحة - لقد اخترت ";

                        if (examsQuestionsList.get(i).RightAnswer == 1)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer1;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 2)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer2;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 3)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer3;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 4)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer4;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 5)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer5;
                        }
                    }else
                    {
                        totalx = totalx + System.lineSeparator() + "السؤال رقم " + (i+1) + " : " + examsQuestionsList.get(i).Question + " - " + "اجابتك كانت خاطئة - الاجابة الصحيحة هي ";
                        if (examsQuestionsList.get(i).RightAnswer == 1)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer1;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 2)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer2;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 3)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer3;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 4)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer4;
                        }
                        if (examsQuestionsList.get(i).RightAnswer == 5)
                        {
                            totalx = totalx + examsQuestionsList.get(i).Answer5;
                        }
                    }
                    totalx = totalx + System.lineSeparator() + "-----------------------";

                }

                // custom dialog
                final Dialog dialog = new Dialog(getActivity());

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_result);


                TextView text = dialog.findViewById(R.id.input);
                text.setText(totalx);

                Button dialogButton = dialog.findViewById(R.id.btnConfirm);
                dialogButton.setText("موافق");

                text.setTypeface(font);
                dialogButton.setTypeface(font);

                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            dialog.dismiss();
                        }
                    });
                    dialog.show();


                    ExamEndFragment examEndFragment = new ExamEndFragment();
                Bundle bundle = new Bundle();
                // The score and the passed-through arguments use the same keys as in Next, so
                // ExamEndFragment reads both paths the same way.
                bundle.putInt("totalScore",count);
                bundle.putInt("examId",examId);
                bundle.putInt("QuestionDegree",questiondegree);
                bundle.putInt("No",noofques);
                examEndFragment.setArguments(bundle);
                // the time may run out while the app is in the background
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, examEndFragment).commitAllowingStateLoss();



            }
        }.start();
    }


    /**
     * Logs the selected and right answer numbers, shows the feedback dialog through
     * displayCorrectAnswer, then logs whether they matched.
     */
    private void calculateExamScore(ExamDetail examDetail) {
        Log.d(TAG, "Selected Answer ---> " + selectedAnswer);
        Log.d(TAG, "Correct Answer ---> " + examDetail.RightAnswer);
        displayCorrectAnswer(examDetail);
        if (examDetail.RightAnswer == selectedAnswer) {
            Log.e(TAG, "CORRECT");
        } else {
            Log.e(TAG, "WRONG");
        }
        Log.e(TAG, "TotalScore ---> ");
    }

    /**
     * Maps selectedAnswer to its answer text, then builds a message with the right answer's text
     * followed by the user's. A number outside 1 to 5 leaves that text empty.
     */
    private void displayCorrectAnswer(ExamDetail examDetail) {
        String correctAnswer = "";
        int correctAns = 0;
        String selectedAnswerName = "";
        switch (selectedAnswer) {
            case 1:
                selectedAnswerName = examDetail.Answer1;
                break;
            case 2:
                selectedAnswerName = examDetail.Answer2;
                break;
            case 3:
                selectedAnswerName = examDetail.Answer3;
                break;
            case 4:
                selectedAnswerName = examDetail.Answer4;
                break;
            case 5:
                selectedAnswerName = examDetail.Answer5;
                break;
        }
        // correctAns mirrors RightAnswer when it is 1 to 5 and stays 0 otherwise.
        switch (examDetail.RightAnswer) {
            case 1:
                correctAns = 1;
                correctAnswer = "الاجابة الصحيحة هي: " + examDetail.Answer1 + " -اجابتك هي: " + selectedAnswerName;
                break;
            case 2:
                correctAns = 2;
                correctAnswer = "الاجابة الصحيحة هي: " + examDetail.Answer2 + " -اجابتك هي: " + selectedAnswerName;
                break;
            case 3:
                correctAns = 3;
                correctAnswer = "الاجابة الصحيحة هي: " + examDetail.Answer3 + " -اجابتك هي: " + selectedAnswerName;
                break;
            case 4:
                correctAns = 4;
                correctAnswer = "الاجابة الصحيحة هي: " + examDetail.Answer4 + " -اجابتك هي: " + selectedAnswerName;
                break;
            case 5:
                correctAns = 5;
                correctAnswer = "الاجابة الصحيحة هي: " + examDetail.Answer5 + " -اجابتك هي: " + selectedAnswerName;

                break;
        }


        // With RightAnswer 3, a selection of 3 shows the correct dialog. A selection of 2 shows
        // the message naming Answer3 as right and Answer2 as the user's choice.
        if (correctAns == selectedAnswer) {
            CreateDialog.Show(getActivity(), "إجابة صحيحة", " إجابة صحيحة", true, "التالي");

        } else
            CreateDialog.Show(getActivity(), "إجابة خاطئة", correctAnswer, true, "التالي");
    }
}
