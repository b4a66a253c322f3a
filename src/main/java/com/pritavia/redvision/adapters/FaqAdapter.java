/*
 * Shows FAQ entries in a RecyclerView, pairing each question with the answer at the same index of
 * a second list. The row count comes from the questions list, so the answers list must be at least
 * as long, or binding a later row throws IndexOutOfBoundsException.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class FaqAdapter  extends RecyclerView.Adapter<FaqAdapter.ViewHolder>{

    List<String> questions;
    List<String> answers;
    /**
     * The context argument is not stored, because inflation uses the parent view's context.
     */
    public FaqAdapter(Context context, List<String> questions, List<String> answers) {
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never shows the previous question's
        // answer.
        holder.questionText.setText(questions.get(position));
        holder.answerText.setText(answers.get(position));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyText questionText;
        MyText answerText;
        public ViewHolder(View itemView) {
            super(itemView);
            questionText = (MyText) itemView.findViewById(R.id.faq_question);
            answerText = (MyText) itemView.findViewById(R.id.faq_answer);
        }
    }
}
