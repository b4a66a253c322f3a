/*
 * Shows rows that each pair a title with an icon, taken from two parallel inputs matched by index:
 * a list of titles and an array of drawable resource IDs. The title list sets the count, so the
 * icon array needs at least as many entries, or getView throws ArrayIndexOutOfBoundsException.
 * Rows are recycled through a holder kept in the row's tag.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;

import java.util.List;

public class CalculatorAdapter extends BaseAdapter {
    Context context;
    CalculatorHolder holder;
    List<String> titles;
    /**
     * Drawable resource IDs; icons[i] is drawn beside titles.get(i).
     */
    private Integer[] icons;
    public CalculatorAdapter(Context context, Integer[] images, List<String> titles) {
        this.context = context;
        this.titles = titles;
        this.icons =images;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0, so IDs do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row=view;
        if(row==null){
            LayoutInflater inflater=LayoutInflater.from(context);
            holder=new CalculatorHolder();
            row=inflater.inflate(R.layout.calculator_item_view,viewGroup,false);

            holder.title= (LightRegularText) row.findViewById(R.id.tv_calc_title);
            holder.icon=(ImageView)row.findViewById(R.id.calculator_img_view);

            row.setTag(holder);
        }
        else {
            holder= (CalculatorHolder) row.getTag();
        }

        holder.title.setText(titles.get(position));

        // setImageResource runs on every bind, so a recycled row never keeps the previous row's
        // icon.
        holder.icon.setImageResource(icons[position]);

        return row;
    }
    private class CalculatorHolder{
        private LightRegularText title;
        private ImageView icon;
    }
}
