/*
 * Shows each family member's mutual-fund summary in a RecyclerView: name, invested amount, current
 * value and a letter avatar. onBindViewHolder fills a row from the ClientMfReport at that position
 * and colors the current value by its sign. It also sets a click handler that opens
 * ClientSchemeListActivity with the report as an extra, or shows a toast when the investment is
 * "0". The currency label is read from resources once, in the constructor, and put in front of
 * both amounts.
 */
package com.pritavia.redvision.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.ClientSchemeListActivity;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.ViewHolder> {

    android.support.v4.app.FragmentActivity activity;
    List<ClientMfReport> items;
    String currencyLabel;
    public FamilyMemberAdapter(android.support.v4.app.FragmentActivity activity, List<ClientMfReport> items) {
        this.activity = activity;
        this.items = items;
        // The two loaded animations are not stored, so these calls only load them.
        AnimationUtils.loadAnimation(this.activity, R.anim.slide_up);
        AnimationUtils.loadAnimation(this.activity, R.anim.slide_down);
        // Read once here, so each bind reuses the string instead of asking resources again.
        currencyLabel = this.activity.getResources().getString(R.string.Rs);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.memberName.setText(items.get(position).getClientName());
        holder.investAmount.setText(currencyLabel + items.get(position).getInvestment());
        // The sign test works on the text: any "-" in the current value, as in "-1500.25", picks
        // red, and anything else, including an empty string, picks green.
        if (items.get(position).getCurrent().contains("-")){
            holder.currentAmount.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            holder.currentAmount.setTextColor(activity.getResources().getColor(R.color.text_green_color));
        }
        holder.currentAmount.setText(currencyLabel + items.get(position).getCurrent());

        // The listener captures the position passed to this bind, so a click uses the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact text "0", ignoring case, counts as zero, so "0.00" still opens
                // the scheme list.
                if(items.get(position).getInvestment().equalsIgnoreCase("0")){
                    Toast.makeText(activity,"Investment is Zero",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, ClientSchemeListActivity.class);
                    // Putting the report in the intent compiles only because ClientMfReport is
                    // Parcelable or Serializable.
                    intent.putExtra("clientMfDetail", items.get(position));
                    activity.startActivity(intent);
                }
            }
        });


        try{
            // The avatar letter is set only when the name is non-null, non-empty and not the
            // literal text "null". For example, "abc" gives "a". The image view is cleared first,
            // so any other name, including one starting with a non-letter, shows no avatar.
            holder.avatarImage.setImageDrawable(null);
            if(items.get(position).getClientName() !=null && !items.get(position).getClientName().equalsIgnoreCase("") && !items.get(position).getClientName().equalsIgnoreCase("null")){
                String text = String.valueOf(items.get(position).getClientName().charAt(0));
                ViewHelper.setLetterImage(activity,text, holder.avatarImage);
            }
        }catch (Exception ex){
            // A failure while building the avatar is logged, and the fields set above stay bound.
            Log.e("Exception", ex.toString());
        }

    }

    @Override
    public FamilyMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_member_itemview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyText memberName;
        MyText investAmount;
        LightRegularText currentAmount;
        ImageView avatarImage;

        public ViewHolder(View itemView) {
            super(itemView);
            memberName = (MyText) itemView.findViewById(R.id.tv_member_name);
            investAmount = (MyText) itemView.findViewById(R.id.tv_invest_amount);
            currentAmount = (LightRegularText) itemView.findViewById(R.id.tv_current_amount);
            avatarImage = (ImageView) itemView.findViewById(R.id.img_family);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.expandable_item);
        }
    }
}
