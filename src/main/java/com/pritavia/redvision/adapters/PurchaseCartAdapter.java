/*
 * Binds a purchase cart held as a JSON array to a RecyclerView, with one row per order showing
 * scheme name, IIN, folio and amount. Every row's delete button carries its position as a tag and
 * shares the single click listener passed in, so the listener reads the tag to know which entry is
 * meant. The row count follows the array's length.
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

public class PurchaseCartAdapter  extends RecyclerView.Adapter<PurchaseCartAdapter.ViewHolder> {

    JSONArray items;
    View.OnClickListener clickListener;

    /**
     * The context is not stored, because inflation uses the parent view's context.
     */
    public PurchaseCartAdapter(Context context, JSONArray items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getJSONObject throws JSONException for a non-object entry. The empty catch then leaves
        // that row's views as they were last bound.
        try {
            // optString gives an empty string for a missing key, so every field, the delete tag
            // and the listener are still set for this row.
            holder.fundName.setText(items.getJSONObject(position).optString("scheme_name"));
            holder.iinText.setText(items.getJSONObject(position).optString("iin"));
            holder.folioText.setText(items.getJSONObject(position).optString("folio"));
            holder.amountText.setText(items.getJSONObject(position).optString("amount"));
            // The tag is the Integer position at bind time. After an entry is removed from the
            // array, rows must be bound again for their tags to match the new indexes.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(clickListener);
        } catch (Exception ex) {

        }

    }

    @Override
    public PurchaseCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nse_purchase_cart_item_view, parent, false);
        PurchaseCartAdapter.ViewHolder holder = new PurchaseCartAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Reads the array length on every call, so removing entries from the same array shrinks
        // the list once the adapter is notified.
        return items.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyText fundName;
        MyText iinText;
        MyText amountText;
        MyText folioText;
        Button deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            fundName =(MyText) itemView.findViewById(R.id.nse_purchase_cart_fund_name);
            iinText =(MyText) itemView.findViewById(R.id.nse_purchase_cart_iin);
            amountText = (MyText) itemView.findViewById(R.id.nse_purchase_cart_amount);
            folioText =(MyText) itemView.findViewById(R.id.nse_purchase_cart_folio);
            deleteButton =(Button) itemView.findViewById(R.id.nse_purchase_cart_delete_button);
        }
    }
}
