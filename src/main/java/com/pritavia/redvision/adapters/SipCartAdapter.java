/*
 * Binds a RecyclerView of cart entries held in a JSON array, showing each entry's scheme name,
 * transaction subtype, demat_physical value, amount and member id. Deletion is left to the caller.
 * One shared click listener is attached to every row's delete button, and each button carries its
 * row position in its tag so the listener can tell which entry was chosen. The row count follows
 * the array length at each call, so the adapter must be notified after the array changes.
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

public class SipCartAdapter extends RecyclerView.Adapter<SipCartAdapter.SipCartViewHolder> {

    JSONArray schemes;
    View.OnClickListener deleteListener;

    public SipCartAdapter(Context context, JSONArray schemes, View.OnClickListener deleteListener) {
        this.schemes = schemes;
        this.deleteListener = deleteListener;
    }


    @Override
    public void onBindViewHolder(SipCartViewHolder holder, int position) {
        try {
            // optString gives an empty string for a missing key, so every field, the delete tag
            // and the listener are still set for that row.
            holder.fundName.setText(schemes.getJSONObject(position).optString("scheme_name"));
            holder.trSubType.setText(schemes.getJSONObject(position).optString("tr_sub_type"));
            holder.dematPhysical.setText(schemes.getJSONObject(position).optString("demat_physical"));
            holder.amount.setText(schemes.getJSONObject(position).optString("amount"));
            holder.memberId.setText(schemes.getJSONObject(position).optString("bse_member_id"));
            // The tag is set again on every bind, so a recycled button always reports the position
            // it currently shows. A listener can read it back as an Integer from getTag().
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(deleteListener);
        } catch (Exception e) {

        }

    }

    @Override
    public SipCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without being attached. The holder looks up the six views once.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sip_cart_item_view, parent, false);
        return new SipCartViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return schemes.length();
    }

    public class SipCartViewHolder extends RecyclerView.ViewHolder {

        MyText fundName, trSubType, amount, memberId, dematPhysical;
        Button deleteButton;

        public SipCartViewHolder(View itemView) {
            super(itemView);

            fundName = (MyText) itemView.findViewById(R.id.sip_cart_fund_name);
            trSubType = (MyText) itemView.findViewById(R.id.sip_cart_tr_sub_type);
            amount = (MyText) itemView.findViewById(R.id.sip_cart_amount);
            memberId = (MyText) itemView.findViewById(R.id.sip_cart_member_id);
            dematPhysical = (MyText) itemView.findViewById(R.id.sip_cart_dematphysical);
            deleteButton = (Button) itemView.findViewById(R.id.sip_cart_delete_button);
        }
    }
}
