/*
 * Runs a timed multiple-choice exam: it fetches the questions for the exam id passed in the
 * arguments, puts them in a queue, and shows the head of the queue with its own countdown. When
 * that countdown ends or Next is pressed, the head question is polled and scored against
 * selectedAnswer, which the radio listener sets, and the following question is shown. When the
 * queue runs out, the score goes to ExamEndFragment. examQueue, selectedAnswer, totalScore and
 * mCountDownTimer are shared by the timer callbacks, the click handler and the network callback,
 * all of which run on the main thread.
 */
package com.ralrovex.goldenapp.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Models.ExamDetail;
import com.ralrovex.goldenapp.Models.Result;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.CreateDialog;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowExamDetailFragment extends Fragment implements View.OnClickListener {
    View view ;
    String TAG = "ShowExamDetailFragment";
    List<ExamDetail> examsQuestionsList ;
    Button buttonNextQuestion ,btnPrevQuestion;
    RadioGroup radioGroup;
    RadioButton radioAnswer1,radioAnswer2,radioAnswer3,radioAnswer4,radioAnswer5;
    TextView textViewQuestionHead,textViewQuestionTimer;
    int selectedAnswer=0;
    Typeface font;
    ImageView ivQuestion;
    int totalExamTimeInSeconds ;
    /**
     * The head of this queue is the question on screen; it stays there until it is scored, and
     * only then is it polled.
     */
    Queue<ExamDetail> examQueue ;
    private JsonPlaceHolder api= InitializeRetrofit.getInstance().getJsonPlaceHolder();
    private CountDownTimer mCountDownTimer;
    /**
     * examId selects the questions to fetch; questiondegree and noofques are only passed on to the
     * end screen and used in the result sums.
     */
    int examId =0,questiondegree=0,noofques=0;
    /**
     * Counts correctly answered questions, not points; the points are worked out in uploadResult.
     */
    int totalScore=0;
    MemoryStorage memoryStorage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_show_exam_detail,container,false);
        initializeComponents(view);
        // The arguments must be read before the request below, because the request uses examId.
        getPassedArguments();

        examsQuestionsList=new ArrayList<>();
        GetQuestionsAndStartExam(examId);
        // The listener is set after the request is queued, but Retrofit delivers the response
        // later on the main thread, so it is in place before the first question appears.
        registerRadioGroupEvent();
        memoryStorage=new MemoryStorage(getActivity());
        memoryStorage.setDestroyedExamId(examId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the question timer must not fire once this fragment is gone
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void registerRadioGroupEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in showNextQuestion calls this with -1, which matches no case, so
                // selectedAnswer keeps the last choice until calculateExamScore resets it.
                switch (checkedId)
                {
                    case R.id.radio_answer1:
                        selectedAnswer=1;
                        break;
                    case R.id.radio_answer2:
                        selectedAnswer=2;
                        break;
                    case R.id.radio_answer3:
                        selectedAnswer=3;
                        break;
                    case R.id.radio_answer4:
                        selectedAnswer=4;
                        break;
                    case R.id.radio_answer5:
                        selectedAnswer=5;
                        break;
                }
            }
        });
    }
    private void getPassedArguments() {
        examId= getArguments().getInt("examId");
        questiondegree=getArguments().getInt("examTotalDegree");
        noofques=getArguments().getInt("No");

    }
    /**
     * The timer takes seconds: a QuestionTimer of 30 runs for 30000 ms and ticks each second.
     * Integer division shows whole seconds, so 29500 ms left is shown as 29.
     */
    private void startQuestionTimer(final long questionTimer)
    {
      mCountDownTimer= new CountDownTimer(questionTimer * 1000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                textViewQuestionTimer.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The current question is taken before the poll so that it can still be scored
                // after the next question is on screen.
                ExamDetail currentQuestion = examQueue.peek();
                examQueue.poll();
                ExamDetail examDetailObject=examQueue.peek();
                if(examDetailObject != null)
                {
                     showNextQuestion(examDetailObject);
                     startQuestionTimer(examDetailObject.QuestionTimer);
                     // Scoring happens after the next question is shown, so the result dialog
                     // appears over the new question while its timer is already running.
                     calculateExamScore(currentQuestion);
                }
                else
                {
                    // The last question has no successor, so the timer text is replaced and
                    // control goes to the end screen.
                    textViewQuestionTimer.setText("done!");

                    calculateExamScore(currentQuestion);
                    navigateToExamEndFragment();
                }
            }
        }.start();
    }
    /**
     * With true, the head question is shown and timed without being polled. With false, it moves
     * on the same way the timer's onFinish does, but first cancels the running countdown so it
     * cannot advance the queue a second time.
     */
    private void startExam(boolean firstTime) {
        if(firstTime)
        {
            if(examQueue.peek()!=null)
            {
                showNextQuestion(examQueue.peek());
                startQuestionTimer(examQueue.peek().QuestionTimer);
            }
        }else
        {
            // no question is running before the questions arrive, or when there are none
            if (mCountDownTimer == null) return;
            mCountDownTimer.cancel();
            ExamDetail objectExam = examQueue.peek();
            examQueue.poll();
            ExamDetail examDetailObject=examQueue.peek();
            if(examDetailObject != null)
            {
                showNextQuestion(examDetailObject);
                startQuestionTimer(examDetailObject.QuestionTimer);
                calculateExamScore(objectExam);
            }
            else
            {

                calculateExamScore(objectExam);
                navigateToExamEndFragment();
            }
        }

    }
    private void initializeComponents(View view) {
        font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/droid.ttf");
        textViewQuestionHead =view.findViewById(R.id.tvQuestionHead);
        textViewQuestionTimer =view.findViewById(R.id.tvQuestionTimer);
        radioGroup =view.findViewById(R.id.radioGroup_answers);
        radioAnswer1 =view.findViewById(R.id.radio_answer1);
        radioAnswer2 =view.findViewById(R.id.radio_answer2);
        radioAnswer3 =view.findViewById(R.id.radio_answer3);
        radioAnswer4 =view.findViewById(R.id.radio_answer4);
        radioAnswer5 =view.findViewById(R.id.radio_answer5);
        ivQuestion=view.findViewById(R.id.ivQuestion);
        buttonNextQuestion =view.findViewById(R.id.btnExamNext);
        buttonNextQuestion.setOnClickListener(this);
        btnPrevQuestion=view.findViewById(R.id.btnExamPrev);
        btnPrevQuestion.setOnClickListener(this);
        textViewQuestionHead.setTypeface(font);
        radioAnswer1.setTypeface(font);
        radioAnswer2.setTypeface(font);
        radioAnswer3.setTypeface(font);
        radioAnswer4.setTypeface(font);
        radioAnswer5.setTypeface(font);
        buttonNextQuestion.setTypeface(font);
    }

    // to get total exam in seconds
    private void calculateTotalExamTime()
    {
        totalExamTimeInSeconds =0;
        for (ExamDetail eObject :examsQuestionsList)
        {
            totalExamTimeInSeconds += eObject.QuestionTimer;
        }
    }
    // to add all questions in queue
    private void addQuestionsToQueue()
    {
       // A new queue is made on each call, so a repeated response would restart from the first
       // question rather than add to the old queue.
       examQueue =new LinkedList<>();
       examQueue.addAll(examsQuestionsList);
    }
    public void GetQuestionsAndStartExam(Integer examId) {
        Call<List<ExamDetail>> call = api.ExamDetailGetById(examId);

        call.enqueue(new Callback<List<ExamDetail>>() {
            @Override
            public void onResponse(Call<List<ExamDetail>> call, Response<List<ExamDetail>> response) {
                // If the call fails, or the response is not successful, no question is shown and
                // no timer is made, so Next does nothing.
                if (response.isSuccessful()) {
                    Log.e("PackageGetAll", "=======success=======");
                    examsQuestionsList = response.body();
                    calculateTotalExamTime();
                    addQuestionsToQueue();
                    startExam(true);
                } else {
                    Log.e("PackageGetAll", "=========failed======");

                }

            }

            @Override
            public void onFailure(Call<List<ExamDetail>> call, Throwable t) {
                Log.e("PackageGetAll", "========exception========");
                Log.e("PackageGetAll", String.valueOf(t.getMessage()));
            }
        });
    }


    // when next button clicked to show next or to finish exam
    @Override
    public void onClick(View v) {
        // Only the Next button is handled; clicks on any other view, including the previous
        // button, fall through and do nothing.
        switch (v.getId())
        {

            case R.id.btnExamNext:
                startExam(false);
                break;
        }
    }
    public void showNextQuestion(ExamDetail objectExam)
    {
        String imagePatch="http://exam-images.example/images/" +objectExam.Id+ ".jpg";
Log.d("here", imagePatch);
        // The image path is built from the question Id; if loading fails, the app logo is shown in
        // its place.
        Picasso.with(getActivity()).load(imagePatch).error(R.drawable.logo).into(ivQuestion);
        textViewQuestionHead.setText(objectExam.Question);
        radioAnswer1.setText(objectExam.Answer1);
        radioAnswer2.setText(objectExam.Answer2);
        radioAnswer3.setText(objectExam.Answer3);
        radioAnswer4.setText(objectExam.Answer4);
        // A question without a fifth answer hides that button with INVISIBLE, which keeps its
        // space in the layout.
        if(objectExam.Answer5==null)
        {
            radioAnswer5.setVisibility(View.INVISIBLE);
        }
        else{
            radioAnswer5.setVisibility(View.VISIBLE);
            radioAnswer5.setText(objectExam.Answer5);
        }
        // Clearing the check makes each question start with no answer shown as chosen.
        radioGroup.clearCheck();
    }




    private void calculateExamScore(ExamDetail objectExam)
    {

        Log.d(TAG,"Selected Answer ---> "+selectedAnswer);
        Log.d(TAG,"Correct Answer ---> "+objectExam.RightAnswer);
        displayCorrectAnswer(objectExam);
        // An unanswered question leaves selectedAnswer at 0, which cannot equal an answer number
        // from 1 to 5, so it counts as wrong.
        if(objectExam.RightAnswer==selectedAnswer)
        {
            totalScore++;
            Log.e(TAG,"CORRECT");
        }else
            Log.e(TAG,"WRONG");
        Log.e(TAG, "TotalScore ---> "+totalScore);
        // the next question starts unanswered
        selectedAnswer=0;
    }
    private void displayCorrectAnswer(ExamDetail objectExam)
    {
        // The dialog texts are Arabic literals; the wrong-answer text puts the correct answer
        // first and the chosen answer second.
        String correctAnswer="";
        int correctAnswerIndex=0;
        String submitedAnswer="";
        // With selectedAnswer at 0, no case matches and the chosen answer stays an empty string.
        switch (selectedAnswer)
        {
            case 1:
                submitedAnswer=objectExam.Answer1;
                break;
            case 2:
                submitedAnswer=objectExam.Answer2;
                break;
            case 3:
                submitedAnswer=objectExam.Answer3;
                break;
            case 4:
                submitedAnswer=objectExam.Answer4;
                break;
            case 5:
                submitedAnswer=objectExam.Answer5;
                break;

        }
        switch (objectExam.RightAnswer)
        {
            case 1:
                correctAnswer="الاجابة الصحيحة هي: "+ objectExam.Answer1+" -" +"اجابتك هي: "+submitedAnswer;
                correctAnswerIndex =1;
                break;
            case 2:
                correctAnswer="الاجابة الصحيحة هي: "+ objectExam.Answer2+" -" +"اجابتك هي: "+submitedAnswer;
                correctAnswerIndex=2;
                break;
            case 3:
                correctAnswer="الاجابة الصحيحة هي: "+ objectExam.Answer3+" -" +"اجابتك هي: "+submitedAnswer;
                correctAnswerIndex=3;
                break;
            case 4:
                correctAnswer="الاجابة الصحيحة هي: "+ objectExam.Answer4+" -" +"اجابتك هي: "+submitedAnswer;
                correctAnswerIndex=4;
                break;
            case 5:
                correctAnswer="الاجابة الصحيحة هي: "+ objectExam.Answer5+" -" +"اجابتك هي: "+submitedAnswer;
                correctAnswerIndex=5;
                break;

        }
        // When RightAnswer is between 1 and 5, correctAnswerIndex equals it, so this check matches
        // the scoring test in calculateExamScore.
        if(correctAnswerIndex==selectedAnswer)
        CreateDialog.Show(getActivity(),"إجابة صحيحة" ," إجابة صحيحة",true,"التالي");
        else
            CreateDialog.Show(getActivity(),"إجابة خاطئة" ,correctAnswer,true,"التالي");

    }

    private void navigateToExamEndFragment() {

        Log.d(TAG, "TOTAL SCORE TO SEND: "+totalScore+"/"+questiondegree+"/"+noofques);
        ExamEndFragment examEndFragment= new ExamEndFragment();
        Bundle bundle= new Bundle();
        // These keys are the ones ExamEndFragment is given; examId and No keep the names used in
        // this fragment's own arguments.
        bundle.putInt("totalScore",totalScore);
        bundle.putInt("examId",examId);
        bundle.putInt("QuestionDegree",questiondegree);
        bundle.putInt("No",noofques);
        examEndFragment.setArguments(bundle);
        // Replacing the container destroys this view, and onDestroyView then cancels the timer.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,examEndFragment).commit();

    }

    private void uploadResult()
    {
        Result result= new Result();
        result.ExamId=examId;
        // Points are correct answers times the degree per question: 7 correct with degree 2 gives
        // 14 out of 10 × 2 = 20.
        result.UserResult=totalScore*questiondegree;
        result.TotalDegree=noofques*questiondegree;
        // memoryStorage is created in onCreateView, so this depends on the view having been
        // created first.
        result.UserId=memoryStorage.getUserId();

        ResultAdd(result);

    }
    /**
     * The result is sent without waiting for the reply; success, failure and errors are only
     * logged.
     */
    public void ResultAdd(Result result) {
        Call<Void> call = api.ResultAdd(result);

        call.enqueue(new Callback<Void>() {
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
