/*
 * Shows research menu rows, each pairing a title from a list with an icon resource id from an
 * array at the same index. The row count comes from the titles alone, so the icon array must have
 * at least as many elements. New rows are inflated from mf_research_item_view, and their title and
 * image views are cached in a holder set as the tag.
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

public class MfResearchAdapter extends BaseAdapter {
    Context context;
    /**
     * Boxed resource ids; each is unboxed when passed to setImageResource, so a null element
     * throws a NullPointerException during binding.
     */
    Integer[] iconIds;
    List<String> titles;
    MfResearchViewHolder viewHolder;

    public MfResearchAdapter(Context context, Integer[] iconIds,List<String> titles){
        this.context=context;
        this.iconIds=iconIds;
        this.titles=titles;
    }

    @Override
    public int getCount() {
        // Only the titles decide the count; with 5 titles and 4 icons, binding position 4 throws
        // ArrayIndexOutOfBoundsException from the icon array.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            LayoutInflater inflater= LayoutInflater.from(context);
            viewHolder=new MfResearchViewHolder();
            convertView=inflater.inflate(R.layout.mf_research_item_view,parent,false);
            viewHolder.titleView=(LightRegularText)convertView.findViewById(R.id.tv_mf_research_title);
            viewHolder.iconView=(ImageView)convertView.findViewById(R.id.mf_research_img_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MfResearchViewHolder)convertView.getTag();
        }
        viewHolder.titleView.setText(titles.get(position));
        // Indexes the array with the same position used for the title, which keeps titles and
        // icons paired.
        viewHolder.iconView.setImageResource(iconIds[position]);
        return convertView;
    }
    public class MfResearchViewHolder{
        private LightRegularText titleView;
        private ImageView iconView;
    }
}
