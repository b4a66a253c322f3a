/*
 * Binds a JSON array of purchase cart entries to RecyclerView cards showing the scheme name, sub
 * type, demat or physical flag, amount, BSE member id and a delete button. Views are found once in
 * the holder's constructor. Each bind writes the entry's fields and sets the delete button's tag
 * to the position. One listener supplied by the caller handles the delete button on every card and
 * finds the entry through that Integer tag.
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

public class PurchaseCartAdapter2 extends RecyclerView.Adapter<PurchaseCartAdapter2.PurchaseCartViewHolder> {
    JSONArray items;
    View.OnClickListener clickListener;

    public PurchaseCartAdapter2(Context context, JSONArray items, View.OnClickListener clickListener){
        this.items=items;
        this.clickListener=clickListener;
    }
    @Override
    public void onBindViewHolder(PurchaseCartViewHolder holder, int position) {
        // getJSONObject throws a JSONException if the entry at this position is not an object. The
        // empty catch then skips the rest of the bind with nothing logged, leaving the holder with
        // its previous text, tag and listener.
        try{
            // optString gives an empty string for a missing key, so every field, the delete tag
            // and the listener are still set, and a recycled holder keeps no previous values.
            holder.fundNameView.setText(items.getJSONObject(position).optString("scheme_name"));
            holder.tradeSubTypeView.setText(items.getJSONObject(position).optString("tr_sub_type"));
            holder.dematPhysicalView.setText(items.getJSONObject(position).optString("demat_physical"));
            holder.amountView.setText(items.getJSONObject(position).optString("amount"));
            holder.memberIdView.setText(items.getJSONObject(position).optString("bse_member_id"));
            // The tag is the position when bound; the caller's listener reads it to know which
            // array entry to delete, so after removing one the caller must notify the adapter to
            // rebind the tags.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(clickListener);
        }
        catch(Exception e){

        }

    }

    @Override
    public PurchaseCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_cart_item_view,parent,false);
        return new PurchaseCartViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts whatever the array holds now; removing entries needs a notify call so
        // RecyclerView's count matches.
        return items.length();
    }

    public class PurchaseCartViewHolder extends RecyclerView.ViewHolder{
        MyText fundNameView, tradeSubTypeView, amountView, memberIdView, dematPhysicalView;
        Button deleteButton;
        public PurchaseCartViewHolder(View itemView) {
            super(itemView);
            fundNameView=(MyText)itemView.findViewById(R.id.purchase_cart_fund_name);
            tradeSubTypeView=(MyText)itemView.findViewById(R.id.purchase_cart_tr_sub_type);
            amountView=(MyText)itemView.findViewById(R.id.purchase_cart_amount);
            memberIdView=(MyText)itemView.findViewById(R.id.purchase_cart_member_id);
            dematPhysicalView=(MyText)itemView.findViewById(R.id.purchase_cart_dematphysical);
            deleteButton=(Button)itemView.findViewById(R.id.purchase_cart_delete_button);
        }
    }
}
