/*
 * Shows a list of PortfolioItem objects as insurance rows, each with a type, an invested amount
 * and a current amount. Recycled rows keep their three MyText views in a holder stored as the view
 * tag, so lookups happen only when a row is first inflated. Both amounts are shown as the
 * R.string.Rs resource, a space, and the value from the item.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.PortfolioItem;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class InsurancePortfolioAdapter extends BaseAdapter {
    /**
     * Overwritten by each getView call, so it only ever refers to the row being bound at that
     * moment.
     */
    InsurancePortfolioViewHolder viewHolder;
    Context context;
    List<PortfolioItem> items;
    public InsurancePortfolioAdapter(Context context, List<PortfolioItem> items){
        this.context=context;
        this.items=items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids cannot identify rows.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            viewHolder=new InsurancePortfolioViewHolder();
            view=inflater.inflate(R.layout.insurance_portfolio_item_view,parent,false);
            viewHolder.wealthText=(MyText)view.findViewById(R.id.tv_insurance_wlth_MF);
            viewHolder.investmentText=(MyText)view.findViewById(R.id.tv_insurance_MF_investment_amnt);
            viewHolder.currentValueText=(MyText)view.findViewById(R.id.tv_insurance_crrnt_amnt);
            view.setTag(viewHolder);
        } else
            viewHolder=(InsurancePortfolioViewHolder)view.getTag();
        viewHolder.wealthText.setText(items.get(position).getInsuranceType());
        // The resource string is fetched on each bind. If getInsuranceAmount gives 5000, the text
        // is that resource, one space, then 5000.
        viewHolder.investmentText.setText(context.getResources().getString(R.string.Rs)+" "+items.get(position).getInsuranceAmount());
        viewHolder.currentValueText.setText(context.getResources().getString(R.string.Rs)+" "+items.get(position).getInsuranceCurrentAmount());
        return view;
    }

    public class InsurancePortfolioViewHolder{
        private MyText wealthText,investmentText,currentValueText;
    }
}
