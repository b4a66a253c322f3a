/*
 * Binds GoalItem2 goals to a RecyclerView, one goal_tracker_item_view row per goal with an icon
 * chosen from the goal type, a read-only progress bar, achieved and target amounts, years,
 * percentage and an optional age. onCreateViewHolder inflates a row and the GoalTrackerHolder
 * constructor looks its views up and captures the progress bar's original drawable.
 * onBindViewHolder sets every view on both sides of each choice, since recycled holders carry the
 * previous row's state. A click on a row starts GoalTrackerDetailActivity with that goal as the
 * "goalTracker" extra.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.GoalTrackerDetailActivity;
import com.pritavia.redvision.model.GoalItem2;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class GoalTrackerAdapter extends RecyclerView.Adapter<GoalTrackerAdapter.GoalTrackerHolder> {

    Context context;
    List<GoalItem2> goalTrackers;

    public GoalTrackerAdapter(Context context, List<GoalItem2> goalTrackers) {
        this.context = context;
        this.goalTrackers = goalTrackers;
    }

    @Override
    public void onBindViewHolder(final GoalTrackerHolder holder, final int position) {

        // Types are matched as strings; "8" shares the child education icon, and any unlisted
        // type, such as "6", gets the wealth creation icon.
        if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("0")) {// Planning House
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.house_planning));
        }else if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("1")) {// Planning Car
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.car_planning));
        }else if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("2")) {//Holiday Planning
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holiday_planning));
        }else if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("3")) {//Child Education
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.child_education));
        }else if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("4")) {//Child Marriage
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.child_marriage));
        }else if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("5")) {//Retirement Planning
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.retirement));
        }else if (goalTrackers.get(position).getGoalType().equalsIgnoreCase("8")) {
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.child_education));
        }else {
            holder.goalImage.setImageDrawable(context.getResources().getDrawable(R.drawable.wealth_creation_icon));
        }

        // Only the exact text "0" takes the default drawable; "0.0" goes through the parse and
        // shows progress 0 with the normal drawable.
        if (!goalTrackers.get(position).getPercentage().equalsIgnoreCase("0")) {
            double d = Double.parseDouble(goalTrackers.get(position).getPercentage());
            holder.progressBar.setProgressDrawable(holder.normalProgressDrawable);
            // The cast truncates, so "45.7" shows progress 45 while the text still reads "45.7%".
            holder.progressBar.setProgress((int) d);
        }else {
            // Swapping the drawable here is why the holder keeps the original one: a recycled row
            // with a non-zero percentage puts it back above.
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.default_seek_bar));
            holder.progressBar.setProgress(0);
        }

        String rUpee = context.getResources().getString(R.string.Rs);

        holder.goalName.setText(goalTrackers.get(position).getGoalName());
        holder.achieved.setText(rUpee + " " + goalTrackers.get(position).getAchieved());
        holder.target.setText(rUpee + " " + goalTrackers.get(position).getTarget());
        holder.year.setText(goalTrackers.get(position).getYears());
        holder.percent.setText(goalTrackers.get(position).getPercentage() + "%");

        // Any value other than "NA" in any case is shown as, for example, "12 Yr"; "NA" hides the
        // view and frees its space.
        if(!goalTrackers.get(position).getAge().equalsIgnoreCase("NA")) {
            holder.age.setText(goalTrackers.get(position).getAge() + " Yr");
            holder.age.setVisibility(View.VISIBLE);
        }else {
            holder.age.setVisibility(View.GONE);
        }

        int totalItemCount= getItemCount();

        Log.e(totalItemCount+"===========",""+(goalTrackers.size()-1));

        // getItemCount returns goalTrackers.size(), so only the position check decides: with 4
        // goals, position 3 hides the line and positions 0 to 2 show it.
        if (position == goalTrackers.size()-1 && totalItemCount == goalTrackers.size()) {

            holder.bottomLine.setVisibility(View.GONE);

        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so the captured position matches the goal now in
        // this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GoalTrackerDetailActivity.class);

                // putExtra takes the GoalItem2 object directly, so the class implements
                // Serializable or Parcelable for this to compile.
                intent.putExtra("goalTracker", goalTrackers.get(position));

                context.startActivity(intent);

            }
        });

    }

    @Override
    public GoalTrackerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_tracker_item_view, parent, false);
        return new GoalTrackerHolder(view);
    }

    @Override
    public int getItemCount() {
        return goalTrackers.size();
    }

    public class GoalTrackerHolder extends RecyclerView.ViewHolder{

        MyText goalName;
        MyText achieved;
        MyText target;
        TextView year;
        TextView age;
        ImageView goalImage;SeekBar progressBar;
        Drawable normalProgressDrawable;
        TextView percent;
        TextView bottomLine;


        public GoalTrackerHolder(View v) {
            super(v);

            progressBar = (SeekBar)v.findViewById(R.id.seek_baar);
            goalName = (MyText)v.findViewById(R.id.tv_goal_tracker_name);
            achieved = (MyText)v.findViewById(R.id.tv_goal_tracker_achieved);
            target = (MyText)v.findViewById(R.id.tv_goal_tracker_target);
            year = (TextView)v.findViewById(R.id.tv_goal_tracker_year);
            age = (TextView) v.findViewById(R.id.tv_goal_tracker_age);
            goalImage = (ImageView)v.findViewById(R.id.goal_image);
            percent = (TextView)v.findViewById(R.id.tv_percent);
            bottomLine =(TextView) v.findViewById(R.id.bottom_blue_line);

            progressBar = (SeekBar)v.findViewById(R.id.seek_baar);
            // Disabling the seek bar makes it display-only, so the user cannot drag the progress.
            progressBar.setEnabled(false);
            // Captured before any bind can replace it, so it holds the layout's own progress
            // drawable.
            normalProgressDrawable = progressBar.getProgressDrawable();

        }
    }


}
