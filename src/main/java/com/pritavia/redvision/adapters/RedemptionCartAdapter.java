/*
 * Binds a redemption cart held as a JSON array to a RecyclerView, with one row per entry showing
 * scheme name, units and amount. Every row's delete button is tagged with its position and shares
 * the one click listener passed in, which reads the tag to find the entry. The row count is the
 * array's current length.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class RedemptionCartAdapter extends RecyclerView.Adapter<RedemptionCartAdapter.ViewHolder> {

      JSONArray items;
      View.OnClickListener clickListener;

      /**
       * The context is not stored, because inflation uses the parent view's context.
       */
      public RedemptionCartAdapter(Context context, JSONArray items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getJSONObject throws JSONException for a non-object entry. The empty catch leaves that
        // row as it was last bound, including its old delete tag.
        try {
            // optString gives an empty string for a missing key, so every field, the delete tag
            // and the listener are still set for this row.
            holder.schemeNameText.setText(items.getJSONObject(position).optString("scheme_name"));
            holder.unitText.setText(items.getJSONObject(position).optString("unit"));
            holder.amountText.setText(items.getJSONObject(position).optString("amount"));
            // The tag holds the position at bind time, so after the array changes, rows must be
            // bound again before a tag matches its entry.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(clickListener);
        } catch (Exception ex) {

        }

    }

    @Override
    public RedemptionCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nse_redemption_cart_item_view, parent, false);
        RedemptionCartAdapter.ViewHolder holder = new RedemptionCartAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Counted from the array on every call, so the list follows removals once the adapter is
        // notified.
        return items.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyText schemeNameText;
        MyText unitText;
        MyText amountText;
        Button deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            schemeNameText =(MyText) itemView.findViewById(R.id.nse_redemption_scheme_name);
            unitText =(MyText) itemView.findViewById(R.id.nse_redemption_unit);
            amountText = (MyText) itemView.findViewById(R.id.nse_redemption_cart_amount);
            deleteButton =(Button) itemView.findViewById(R.id.nse_redemption_cart_delete_button);
        }
    }

}
