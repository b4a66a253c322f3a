/*
 * Shows a list of PortfolioItem objects as investment rows, each with an investment type, an
 * invested amount and a current amount. A new row is inflated from investment_portfolio_item_view
 * with its three MyText views cached in a tag holder. Recycled rows only get new text. Both
 * amounts are prefixed with the R.string.Rs resource and a space.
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

public class InvestmentPortfolioAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it holds only the holder of the row currently being
     * bound.
     */
    InvestmentPortfolioViewHolder viewHolder;
    Context context;
    List<PortfolioItem> items;
    public InvestmentPortfolioAdapter(Context context, List<PortfolioItem> items){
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
        // Gives 0 for every row, so ids do not distinguish entries.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            viewHolder=new InvestmentPortfolioViewHolder();
            view=inflater.inflate(R.layout.investment_portfolio_item_view,parent,false);
            viewHolder.wealthText=(MyText)view.findViewById(R.id.tv_wlth_MF);
            viewHolder.investmentText=(MyText)view.findViewById(R.id.tv_MF_investment_amnt);
            viewHolder.currentValueText=(MyText)view.findViewById(R.id.tv_crrnt_amnt);
            view.setTag(viewHolder);
        } else
            viewHolder=(InvestmentPortfolioViewHolder)view.getTag();
        viewHolder.wealthText.setText(items.get(position).getInvestmentType());
        viewHolder.investmentText.setText(context.getResources().getString(R.string.Rs)+" "+items.get(position).getInvestmentAmount());
        // If getInvestmentCurrentAmount returns 12000, the view shows the R.string.Rs text, a
        // space, then 12000; the value is joined as given, with no number formatting.
        viewHolder.currentValueText.setText(context.getResources().getString(R.string.Rs)+" "+items.get(position).getInvestmentCurrentAmount());
        return view;
    }

    private class InvestmentPortfolioViewHolder{
        private MyText wealthText,investmentText,currentValueText;
    }
}
