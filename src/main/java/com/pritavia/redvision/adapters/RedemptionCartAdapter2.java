/*
 * Binds a JSON array of redemption cart entries to RecyclerView cards showing the scheme name, sub
 * type, demat or physical flag, amount and a delete button. The holder looks up its views once in
 * its constructor. onBindViewHolder fills them from the entry and tags the delete button with the
 * position. One click listener from the caller is shared by every delete button, which identifies
 * its entry through that Integer tag.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class RedemptionCartAdapter2 extends RecyclerView.Adapter<RedemptionCartAdapter2.RedemptionCartViewHolder> {
    JSONArray items;
    View.OnClickListener clickListener;

    public RedemptionCartAdapter2(Context context, JSONArray items, View.OnClickListener clickListener){
        this.items=items;
        this.clickListener=clickListener;
    }
    @Override
    public void onBindViewHolder(RedemptionCartViewHolder holder, int position) {
        try{
            // optJSONObject returns null for a non-object entry, so the chained optString throws a
            // NullPointerException. The catch below logs it, and the rest of the fields, the tag
            // and the listener are left unset.
            holder.fundNameView.setText(items.optJSONObject(position).optString("scheme_name"));
            holder.tradeSubTypeView.setText(items.optJSONObject(position).optString("tr_sub_type"));
            holder.dematPhysicalView.setText(items.optJSONObject(position).optString("demat_physical"));
            holder.amountView.setText(items.optJSONObject(position).optString("amount"));
            // The shared listener reads this Integer tag to find which array entry to remove;
            // positions shift after a removal, so the adapter must be notified to rebind them.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(clickListener);
        }
        catch(Exception e){
            Log.e("==============Exception",e.toString());
        }

    }

    @Override
    public RedemptionCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout name is spelled redemtion_cart_item_view, and it must match the resource file
        // name exactly.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.redemtion_cart_item_view,parent,false);
        return new RedemptionCartViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    public class RedemptionCartViewHolder extends RecyclerView.ViewHolder{
        MyText fundNameView, tradeSubTypeView, dematPhysicalView, amountView;
        Button deleteButton;
        public RedemptionCartViewHolder(View itemView) {
            super(itemView);
            fundNameView=(MyText)itemView.findViewById(R.id.redemption_cart_fund_name);
            tradeSubTypeView=(MyText)itemView.findViewById(R.id.redemption_cart_tr_sub_type);
            dematPhysicalView=(MyText)itemView.findViewById(R.id.redemption_cart_demat_physical);
            amountView=(MyText)itemView.findViewById(R.id.redemption_cart_amount);
            deleteButton=(Button)itemView.findViewById(R.id.redemption_cart_delete_button);
        }
    }
}
