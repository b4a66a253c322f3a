/*
 * Lists text labels, each with an icon drawn from a parallel list of drawable resource ids. The
 * same position indexes both lists, so they must stay the same length and order. removeItem drops
 * the entry at one index from both lists and refreshes the list. getView inflates
 * invest_online_itemview only for new rows and keeps the text and image views in a tag holder for
 * reuse.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class InvestOnlineAdapter2 extends BaseAdapter {
    InvestOnlineViewHolder viewHolder;
    List<String> items;
    /**
     * Resource ids matched to items by position; each id is passed to setImageResource when its
     * row is bound.
     */
    private List<Integer> iconIds;
    Context context;
    public InvestOnlineAdapter2(android.support.v4.app.FragmentActivity fragmentContext, List<String> items, List<Integer> iconIds){
        this.context=fragmentContext;
        this.items=items;
        this.iconIds=iconIds;
    }
    /**
     * Removes the entry from both lists at the same index, then notifies the list so it rebinds.
     * For example, removing index 1 from three labels shifts the old index 2 label and icon
     * together to index 1.
     */
    public void removeItem(int index){
        items.remove(index);
        // The argument is an int, so List.remove(int) removes by index here, not by matching an
        // Integer value.
        iconIds.remove(index);
        notifyDataSetChanged();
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
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            viewHolder=new InvestOnlineViewHolder();
            view=inflater.inflate(R.layout.invest_online_itemview,parent,false);
            viewHolder.textView=(MyText)view.findViewById(R.id.invest_ol_tv);
            viewHolder.iconView=(ImageView)view.findViewById(R.id.invest_ol_image);
            view.setTag(viewHolder);
        } else
            viewHolder=(InvestOnlineViewHolder)view.getTag();
        viewHolder.textView.setText(items.get(position));
        // Reads the icon at the same position as the label, which relies on both lists having
        // equal length.
        viewHolder.iconView.setImageResource(iconIds.get(position));
        return view;
    }

    private class InvestOnlineViewHolder{
        private MyText textView;
        private ImageView iconView;
    }
}
