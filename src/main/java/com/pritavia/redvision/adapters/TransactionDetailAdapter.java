/*
 * Shows the individual transactions of a client in a RecyclerView, with date, type, NAV, amount
 * and units on each row. The constructor reads the currency label once. onCreateViewHolder
 * inflates transaction_deatil_item_view, whose five views the holder finds once, and
 * onBindViewHolder fills them from the ClientTransaction at the given position.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.ClientTransaction;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class TransactionDetailAdapter extends RecyclerView.Adapter<TransactionDetailAdapter.ViewHolder> {

    List<ClientTransaction> items;
    Context context;
    String currencyLabel;
    public TransactionDetailAdapter(Context context, List<ClientTransaction> items) {
        this.items = items;
        this.context = context;
        // Read once here and reused for every row, because the label does not change between
        // binds.
        currencyLabel = context.getResources().getString(R.string.Rs);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.dateText.setText(items.get(position).getDate());
        holder.typeText.setText(items.get(position).getType());
        // NAV and units are shown exactly as the model's strings give them, with no formatting.
        holder.navText.setText(items.get(position).getNav());
        // No space separates label and amount here, so for "500" the text is the label followed
        // directly by "500".
        holder.amountText.setText(currencyLabel + items.get(position).getAmount());
        holder.unitsText.setText(items.get(position).getUnits());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_deatil_item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyText dateText;
        MyText typeText;
        MyText navText;
        MyText amountText;
        MyText unitsText;
        public ViewHolder(View itemView) {
            super(itemView);
            dateText = (MyText) itemView.findViewById(R.id.tv_trans_dtl_date);
            typeText = (MyText) itemView.findViewById(R.id.tv_trans_dtl_type);
            navText = (MyText) itemView.findViewById(R.id.tv_trans_dtl_nav);
            amountText = (MyText) itemView.findViewById(R.id.tv_trans_dtl_amount);
            unitsText = (MyText) itemView.findViewById(R.id.tv_trans_dtl_units);
        }
    }
}
