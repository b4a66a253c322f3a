/*
 * Lists schemes that can be redeemed. Each row shows the full name, folio, holding mode and an
 * NSE-availability display value, all read from one JSON object of the array. getView inflates a
 * nse_redemption_scheme_item_view row once, keeps its four text views in a holder stored in the
 * tag, and fills them on every call.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class NseRedemptionSchemeAdapter extends BaseAdapter {

    Context context;
    JSONArray items;
    NseRedemptionSchemeAdapter.ViewHolder holder;
    LayoutInflater inflater;

    public NseRedemptionSchemeAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the scheme object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All four views are looked up only when a row is first inflated, and recycled rows reuse
        // them through the tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new NseRedemptionSchemeAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.nse_redemption_scheme_item_view, parent, false);
            holder.schemeNameText = (MyText) convertView.findViewById(R.id.tv_nse_redemption_scheme_name);
            holder.folioText = (MyText) convertView.findViewById(R.id.tv_nse_redemption_folio);
            holder.modeText =(MyText) convertView.findViewById(R.id.tv_nse_redemption_mode);
            holder.availableInNseText = (MyText) convertView.findViewById(R.id.tv_nse_redemption_available_in_nse);
            convertView.setTag(holder);
        } else {
            holder = (NseRedemptionSchemeAdapter.ViewHolder) convertView.getTag();
        }

        // getJSONObject throws for a non-object element. The catch is empty, so in that case the
        // row keeps the values it was last bound with.
        try {
            // A missing key shows as empty text, so no field keeps the recycled row's old text.
            holder.schemeNameText.setText(items.getJSONObject(position).optString("full_name"));
            // Each field fetches the object by position again, and all four read the same element.
            holder.folioText.setText(items.getJSONObject(position).optString("folio"));
            holder.modeText.setText(items.getJSONObject(position).optString("mode_of_holding"));
            holder.availableInNseText.setText(items.getJSONObject(position).optString("available_in_nse_show"));
        } catch (Exception e) {

        }
        return convertView;
    }

    private class ViewHolder {
        public MyText schemeNameText;
        public MyText folioText;
        public MyText modeText;
        public MyText availableInNseText;
    }
}
