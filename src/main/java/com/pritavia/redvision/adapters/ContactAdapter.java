/*
 * Binds a list of ContactEntry objects to rows that show a name and a number. New rows are
 * inflated from contact_item_view, and their two text views are cached in a holder set as the row
 * tag. Every call, new or recycled, then reads that holder back from the tag and writes the entry
 * at the given position.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.ContactEntry;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<ContactEntry> items;
    public ContactAdapter(Context context, List<ContactEntry> items){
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
        // Every row reports id 0, so ids cannot tell rows apart and callers must rely on the
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            inflater= LayoutInflater.from(context);
            view=inflater.inflate(R.layout.contact_item_view,null);
            ContactViewHolder holder=new ContactViewHolder();
            holder.nameView=(TextView)view.findViewById(R.id.tv_contact_name);
            holder.numberView=(TextView)view.findViewById(R.id.tv_contact_number);
            view.setTag(holder);
        }
        // Read from the tag on both paths, including straight after creation, so the binding below
        // has a single route.
        ContactViewHolder holder=(ContactViewHolder)view.getTag();
        holder.nameView.setText(items.get(position).getName());
        holder.numberView.setText(items.get(position).getNumber());
        return view;
    }

    class ContactViewHolder{
        TextView nameView, numberView;
    }
}
