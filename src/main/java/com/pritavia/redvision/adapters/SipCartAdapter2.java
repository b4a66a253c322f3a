/*
 * Shows a RecyclerView row per JSON array entry with the scheme name, the amount and a delete
 * button. onCreateViewHolder inflates nse_sip_cart_item_view and SipCartHolder looks up the three
 * views once. onBindViewHolder fills the texts and wires every delete button to the single
 * listener passed in, which tells rows apart by the position stored in the button's tag.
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

public class SipCartAdapter2 extends RecyclerView.Adapter<SipCartAdapter2.SipCartHolder> {

    JSONArray items;
    View.OnClickListener listener;

    public SipCartAdapter2(Context context, JSONArray items, View.OnClickListener listener) {

        this.items = items;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(SipCartHolder holder, int position) {

        // The tag is refreshed on each bind, so after recycling the listener reads the position
        // now shown in this row.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(listener);

        // A missing key shows as empty text rather than leaving the previous row's text.
        try {
            // If an entry is not a JSON object the exception is swallowed, and both texts keep
            // whatever a previous bind left.
            holder.fundName.setText(items.getJSONObject(position).optString("scheme_name"));

            holder.amount.setText(items.getJSONObject(position).optString("amount"));

        }catch (Exception e){}
    }

    @Override
    public SipCartHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nse_sip_cart_item_view, parent,false);

        return new SipCartHolder(view);
    }

    @Override
    public int getItemCount() {
        // Tracks the array directly, so entries removed from it only leave the list after a notify
        // call.
        return items.length();
    }

    public class SipCartHolder extends RecyclerView.ViewHolder{

        MyText fundName;
        MyText amount;
        Button deleteButton;

        public SipCartHolder(View v) {
            super(v);

            fundName = (MyText)v.findViewById(R.id.nse_sip_cart_fund_name);
            amount = (MyText)v.findViewById(R.id.nse_sip_cart_amount);
            deleteButton = (Button) v.findViewById(R.id.nse_sip_cart_delete_button);

        }
    }
}
