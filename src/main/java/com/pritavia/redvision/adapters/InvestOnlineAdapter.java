/*
 * Supplies list rows that pair a text from one list with an icon resource from a second list at
 * the same index. getView reuses the holder kept in a recycled view's tag and sets both the text
 * and the image for the position. The two lists are kept in step: removeItem drops the same index
 * from both and then refreshes the list.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import java.util.List;

public class InvestOnlineAdapter extends BaseAdapter {

    Context context;
    List<String> items;
    private List<Integer> icons;

    InvestOnlineViewHolder holder;

    /**
     * Both lists must shrink together. getCount uses the size of items while getView also indexes
     * icons, so removing from only one would pair texts with the wrong icons.
     */
    public void removeItem(int position) {
        items.remove(position);
        icons.remove(position);
        notifyDataSetChanged(); // and call notify!!
    }

    public InvestOnlineAdapter(FragmentActivity context, List<String> items, List<Integer> icons) {
        this.context = context;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new InvestOnlineViewHolder();
            convertView = inflater.inflate(R.layout.invest_online_itemview, viewGroup, false);
            holder.textView = (MyText) convertView.findViewById(R.id.invest_ol_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.invest_ol_image);

            convertView.setTag(holder);

        } else {
            holder = (InvestOnlineViewHolder) convertView.getTag();
        }

        holder.textView.setText(items.get(i));
        holder.imageView.setImageResource(icons.get(i));

        return convertView;
    }

    private class InvestOnlineViewHolder {

        private MyText textView;
        private ImageView imageView;
    }


}
