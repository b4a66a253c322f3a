/*
 * Shows upcoming events such as due amounts for fund or policy holdings in a RecyclerView. Each
 * row shows scheme name, an event parameter label, policy number, date, event name and amount.
 * onCreateViewHolder inflates upcoming_item_view, and the holder finds its six views once.
 * onBindViewHolder fills them from the UpcomingEvent at the given position and formats the amount
 * according to whether it is "NA".
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.UpcomingEvent;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class UpcomingEventAdapter extends RecyclerView.Adapter<UpcomingEventAdapter.ViewHolder> {
    Context context;
    /**
     * The row count comes from this list, and each bind reads the entry at its position.
     */
    List<UpcomingEvent> items;
    public UpcomingEventAdapter(Context context, List<UpcomingEvent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.schemeNameText.setText(items.get(position).getFundName());
        // The label gets " : " added after it, so "Premium" is shown as "Premium : " ahead of the
        // value in the policy number view.
        holder.eventParameterText.setText(items.get(position).getEventParameter()+" : ");
        holder.policyNoText.setText(items.get(position).getPolicyNumber());
        holder.dateText.setText(items.get(position).getEventDate());
        holder.eventNameText.setText(items.get(position).getEventName());
        // "NA", in any case, is shown bare. Any other amount gets the currency string and a space
        // in front. getEventAmount() must not return null, or this line throws NullPointerException.
        if(items.get(position).getEventAmount().equalsIgnoreCase("NA")){
            holder.amountText.setText(items.get(position).getEventAmount());
        } else {
            // A value such as "2500" becomes the currency string, a space, then "2500". The string
            // is read from resources on every bind.
            holder.amountText.setText(context.getResources().getString(R.string.Rs) + " " + items.get(position).getEventAmount());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyText schemeNameText;
        LightRegularText policyNoText;
        LightRegularText dateText;
        MyText eventNameText;
        MyText amountText;
        LightRegularText eventParameterText;
        public ViewHolder(View itemView) {
            super(itemView);
            schemeNameText = (MyText) itemView.findViewById(R.id.tv_upcoming_scheme_name);
            policyNoText = (LightRegularText) itemView.findViewById(R.id.tv_upcoming_policy_no);
            dateText =(LightRegularText) itemView.findViewById(R.id.tv_upcomimg_date);
            eventNameText =(MyText) itemView.findViewById(R.id.tv_upcoming_event_name);
            amountText = (MyText) itemView.findViewById(R.id.tv_upcoming_amount);
            eventParameterText = (LightRegularText) itemView.findViewById(R.id.upcoming_event_parameter);
        }
    }
}
