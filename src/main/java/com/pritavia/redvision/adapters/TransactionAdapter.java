/*
 * Shows Transaction models in a RecyclerView, with fund name, type, date, amount and folio on each
 * row. onCreateViewHolder inflates transection_item_view, and the holder finds its five views
 * once. onBindViewHolder then fills them from the item at the given position.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.Transaction;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class TransactionAdapter  extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * Kept only so the currency string can be read from resources while binding.
     */
    private Context context;
    private List<Transaction> items;
    public TransactionAdapter(Context context, List<Transaction> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.schemeNameText.setText(items.get(position).getFundName());
        holder.typeText.setText(items.get(position).getType());
        holder.dateText.setText(items.get(position).getDate());
        // The amount is shown as the currency string, a space, then the amount text. For "1000"
        // that is the label followed by " 1000". The string is read from resources on every bind.
        holder.amountText.setText(context.getResources().getString(R.string.Rs) + " " + items.get(position).getAmount());
        holder.folioText.setText(items.get(position).getFolioNumber());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transection_item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declared as a plain TextView, so the cast works for any TextView subclass the layout
         * uses.
         */
        TextView schemeNameText;
        MyText typeText;
        MyText dateText;
        MyText amountText;
        LightRegularText folioText;

        public ViewHolder(View itemView) {
            super(itemView);
            schemeNameText =(TextView) itemView.findViewById(R.id.tv_trans_scheme_name);
            typeText =(MyText) itemView.findViewById(R.id.tv_trans_type);
            dateText =(MyText) itemView.findViewById(R.id.tv_trans_date);
            amountText =(MyText) itemView.findViewById(R.id.tv_trans_amount);
            folioText =(LightRegularText) itemView.findViewById(R.id.tv_trans_folio);
        }
    }
}
