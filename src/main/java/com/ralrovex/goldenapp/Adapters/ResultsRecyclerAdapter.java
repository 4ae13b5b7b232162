/*
 * Shows exam results in a RecyclerView, each row giving the exam name and the score over the
 * total. The constructor reverses the list given to it, so rows appear in the opposite order from
 * the one the caller supplied.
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

import com.ralrovex.goldenapp.Models.Result;
import com.ralrovex.goldenapp.R;

import java.util.Collections;
import java.util.List;

public class ResultsRecyclerAdapter extends RecyclerView.Adapter<ResultsRecyclerAdapter.ViewHolder> {

    private List<Result> results;

    Typeface font ;
    private Context context;

    public ResultsRecyclerAdapter(List<Result> results) {

        // Reverses the caller's list in place rather than a copy, so [a, b, c] becomes [c, b, a]
        // for the caller as well.
        Collections.reverse(results);
        this.results = results;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Must run before the holder is built, because its constructor's setTypeFace applies this
        // field.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/droid.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_result, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.txtExamName.setText(results.get(position).Exam.ExamName);
        // Formats the score as the user result over the total degree, so a UserResult of 7 and a
        // TotalDegree of 10 display as "7 / 10".
        holder.txtResult.setText(results.get(position).UserResult+" / "+results.get(position).TotalDegree);

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txtResult,txtExamName ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.txtResult = itemView.findViewById(R.id.tv_show_result);
            this.txtExamName = itemView.findViewById(R.id.tv_results_examName);
            setTypeFace();
        }



       /**
        * Uses the adapter's font field, which is loaded just before each holder is created.
        */
       private void setTypeFace()
        {
            txtResult.setTypeface(font);
            txtExamName.setTypeface(font);
        }


    }
}
