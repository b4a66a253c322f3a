/*
 * Binds a list of GoalItem objects to a RecyclerView, one goal_detail_itemview row per item
 * showing the goal type, name, amount and meeting date. onCreateViewHolder inflates a row, and the
 * GoalDetailHolder constructor looks its four text views up once. onBindViewHolder then fills them
 * from the item at the given position. The row count is the list's size, so list changes have to
 * be followed by the matching notify call on the adapter.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.GoalItem;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class GoalDetailAdapter extends RecyclerView.Adapter<GoalDetailAdapter.GoalDetailHolder> {

    Context context;
    List<GoalItem> goals;

    public GoalDetailAdapter(Context context, List<GoalItem> goals) {
        this.context = context;
        this.goals = goals;
    }

    @Override
    public void onBindViewHolder(GoalDetailHolder holder, int position) {

        holder.goalType.setText(goals.get(position).getGoalType());
        holder.goalName.setText(goals.get(position).getGoalName());
        // The amount is shown after the R.string.Rs text and one space.
        holder.goalAmount.setText(context.getResources().getString(R.string.Rs) + " " + goals.get(position).getAmount());
        holder.meetingDate.setText(goals.get(position).getMeetingDate());

        Log.e("tvGoalMeetingDate",goals.get(position).getMeetingDate());
    }

    @Override
    public GoalDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_detail_itemview, parent, false);
        return new GoalDetailHolder(view);
    }

    @Override
    public int getItemCount() {
        // Read on each layout pass, so the adapter reflects the list passed in without keeping its
        // own copy of the items.
        return goals.size();
    }

    public class GoalDetailHolder extends RecyclerView.ViewHolder{

        MyText goalType;
        MyText goalName;
        MyText goalAmount;
        MyText meetingDate;

        public GoalDetailHolder(View v) {
            super(v);

            // The views are looked up once per holder here, so binding only sets text.
            goalType = (MyText)v.findViewById(R.id.tv_goal_type);
            goalName = (MyText)v.findViewById(R.id.tv_goal_name);
            goalAmount = (MyText)v.findViewById(R.id.tv_goal_amount);
            meetingDate = (MyText)v.findViewById(R.id.tv_goal_meeting_date);

        }
    }


}
