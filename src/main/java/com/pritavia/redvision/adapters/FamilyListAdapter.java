/*
 * Lists family members by name in a list view, with one family_list_itemview row for each entry of
 * the given list. getView inflates a row once and keeps its name view in a holder stored in the
 * view's tag. On every call it sets the name from the member at that position.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.FamilyMember;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class FamilyListAdapter extends BaseAdapter {

    private Context context;
    private List<FamilyMember> items;
    private FamilyListAdapter.ViewHolder holder;

    public FamilyListAdapter(Context context, List<FamilyMember> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other list adapters, this returns the actual member object at the position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new FamilyListAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.family_list_itemview, parent, false);
            holder.nameText = (MyText) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (FamilyListAdapter.ViewHolder) convertView.getTag();
        }

        // This runs for both new and recycled rows, so each row shows the current member's name.
        holder.nameText.setText(items.get(position).getMemberName());

        return convertView;
    }

    private class ViewHolder {
        public MyText nameText;
    }
}
