/*
 * Shows a finished exam's score and reports it to the server. The correct-answer count, exam id,
 * points per question and question count arrive in the fragment's arguments. Both the shown score
 * and the uploaded result multiply the answer count and the question count by the points per
 * question. The upload is skipped when the screen is restored from saved state. A successful
 * upload clears the stored destroyed-exam id in MemoryStorage by setting it to 0.
 */
package com.ralrovex.goldenapp.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.Models.Result;
import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Retrofit.InitializeRetrofit;
import com.ralrovex.goldenapp.Retrofit.JsonPlaceHolder;
import com.ralrovex.goldenapp.Shared.MemoryStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamEndFragment extends Fragment {
    String TAG = "ExamEndFragment";
    int totalScore;
    int examId;
    int studentId;
    int QuestionDegree;
    int noofques;
    TextView txtTotalScore;
    View view;
    MemoryStorage memoryStorage;
    private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        view = inflater.inflate(R.layout.activity_exam_end_fragment, container, false);
        initializeComponents(view);
        // The student id must be loaded before uploadResult reads it.
        getStudentId();

        getPassedArguments();
        // Multiplication binds before string concatenation. With 7 correct answers, 2 points per
        // question and 10 questions, this shows "14/20".
        txtTotalScore.setText(totalScore * QuestionDegree + "/" + noofques * QuestionDegree);

        // a screen restored after rotation has uploaded its result already
        if (savedState == null) uploadResult();
        return view;
    }

    private void getStudentId() {



        memoryStorage = new MemoryStorage(getContext());
        studentId = memoryStorage.getUserId();


    }



    /**
     * getArguments() must not be null. A missing key reads as 0, so a missing "QuestionDegree"
     * shows "0/0".
     */
    private void getPassedArguments() {
        totalScore = this.getArguments().getInt("totalScore");
        examId = this.getArguments().getInt("examId");
        QuestionDegree = this.getArguments().getInt("QuestionDegree");
        noofques= this.getArguments().getInt("No");
    }

    private void initializeComponents(View view) {

        txtTotalScore = view.findViewById(R.id.txtTotalScore);
    }
    private void uploadResult(){
            Result result = new Result();
            result.ExamId = examId;
            result.UserResult =(totalScore * QuestionDegree);
            result.TotalDegree =(noofques * QuestionDegree);
            result.UserId = studentId;
            ResultAdd(result);

    }
    public void ResultAdd(Result result)
    {

        Call<Void> call = api.ResultAdd(result);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e("StoreAdd", "=======success=======");
                    // The id is reset only on success; a failed or errored upload leaves it as it
                    // was.
                    memoryStorage.setDestroyedExamId(0);
                } else
                    Log.e("StoreAdd", "=========failed======");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("StoreAdd", "========exception========");
                Log.e("StoreAdd", String.valueOf(t.getMessage()));
            }
        });
    }
}
