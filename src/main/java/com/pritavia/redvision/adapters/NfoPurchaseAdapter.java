/*
 * Binds a JSON array of new fund offers to RecyclerView cards showing the scheme name, minimum
 * purchase amount, start date, end date and a buy button. onCreateViewHolder inflates
 * nfo_purchase_item_view, and the holder's constructor looks up its views once. onBindViewHolder
 * then only writes text and wires the button. A single click listener passed in by the caller
 * serves every card's buy button, and it tells cards apart by the Integer position set as the
 * button's tag.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class NfoPurchaseAdapter extends RecyclerView.Adapter<NfoPurchaseAdapter.NfoPurchaseViewHolder> {
    private JSONArray items;
    View.OnClickListener clickListener;
    public NfoPurchaseAdapter(Context context, JSONArray items, View.OnClickListener clickListener){
        this.items=items;
        this.clickListener=clickListener;
    }
    @Override
    public void onBindViewHolder(NfoPurchaseViewHolder holder, int position) {
        // optString returns an empty string for a missing key, so an absent field blanks its view.
        // optJSONObject, however, returns null when the entry at this position is not an object.
        holder.fundNameView.setText(items.optJSONObject(position).optString("scheme_name"));
        holder.minInvestmentView.setText(items.optJSONObject(position).optString("minimum_purchase_amount"));
        // The keys "start date" and "end date" contain a space and must match the server's JSON
        // exactly.
        holder.launchDateView.setText(items.optJSONObject(position).optString("start date"));
        holder.closeDateView.setText(items.optJSONObject(position).optString("end date"));
        // The tag holds the position at bind time as an Integer; the shared listener must read it
        // from the clicked view to know which array entry to buy.
        holder.buyNowButton.setTag(position);
        holder.buyNowButton.setOnClickListener(clickListener);
    }

    @Override
    public NfoPurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView adds the
        // view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.nfo_purchase_item_view,parent,false);
        return new NfoPurchaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the live array length, so the caller must call a notify method after changing the
        // array for the list to match.
        return items.length();
    }

    class NfoPurchaseViewHolder extends RecyclerView.ViewHolder{
        private MyText fundNameView;
        private LightRegularText minInvestmentView, launchDateView, closeDateView;
        private Button buyNowButton;
        NfoPurchaseViewHolder(View itemView) {
            super(itemView);
            fundNameView=(MyText)itemView.findViewById(R.id.tv_nfo_fund_name);
            minInvestmentView=(LightRegularText)itemView.findViewById(R.id.tv_nfo_min_investment);
            launchDateView=(LightRegularText)itemView.findViewById(R.id.tv_nfo_launch_date);
            closeDateView=(LightRegularText)itemView.findViewById(R.id.tv_nfo_close_date);
            buyNowButton=(Button)itemView.findViewById(R.id.btn_nfo_buy_now);
        }
    }
}
