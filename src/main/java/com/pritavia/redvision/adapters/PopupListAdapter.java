package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

/**
 * A plain list of strings for a popup, with one name per row.
 */
public class PopupListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    PopupListViewHolder viewHolder;
    public PopupListAdapter(Context context, List<String> items){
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
        // Every row id is 0. Use the position or getItem to tell which string was chosen.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            viewHolder=new PopupListViewHolder();
            view=inflater.inflate(R.layout.popup_list_item_view,parent,false);
            viewHolder.nameView=(MyText) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else
            viewHolder=(PopupListViewHolder)view.getTag();
        viewHolder.nameView.setText(items.get(position));
        return view;
    }

    private class PopupListViewHolder{
        public MyText nameView;
    }
}
