/*
 * Supplies list rows that show four text fields from each entry of a JSON array: scheme name,
 * folio, mode of holding and the available_in_bse value. getView inflates
 * switch_from_scheme_item_view only when no recycled view is given, and keeps the four text views
 * in a holder stored in the view's tag. getItem and getItemId return the position, so callers
 * index the array themselves to get the chosen entry.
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

public class SwitchFromSchemeAdapter extends BaseAdapter {

    Context context;
    JSONArray schemes;
    LayoutInflater inflater;
    /**
     * Reassigned on every getView call. It names the holder of the row being bound at that moment,
     * not a fixed row.
     */
    SwitchFromSchemeAdapter.SwitchFromSchemeViewHolder holder;

    public SwitchFromSchemeAdapter(Context context, JSONArray schemes) {
        this.context = context;
        this.schemes = schemes;
    }

    @Override
    public int getCount() {
        return schemes.length();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new SwitchFromSchemeAdapter.SwitchFromSchemeViewHolder();
            // The four text views are looked up once per inflated row and cached in the holder, so
            // a recycled row skips the findViewById calls.
            convertView = inflater.inflate(R.layout.switch_from_scheme_item_view, viewGroup, false);
            holder.fundNameView = (MyText) convertView.findViewById(R.id.tv_switch_fund_name);
            holder.folioView = (MyText) convertView.findViewById(R.id.tv_switch_folio);
            holder.modeView = (MyText) convertView.findViewById(R.id.tv_switch_mode);
            holder.availableView = (MyText) convertView.findViewById(R.id.tv_switch_available_in_bse);
            convertView.setTag(holder);
        } else {
            holder = (SwitchFromSchemeAdapter.SwitchFromSchemeViewHolder) convertView.getTag();
        }

        try {
            // Keys are case-sensitive and mixed in style ("SchemeName", "folio",
            // "Mode_of_holding"). optString gives an empty string for a missing key, so on a
            // recycled row no field keeps its previous text.
            holder.fundNameView.setText(schemes.getJSONObject(i).optString("SchemeName"));
            holder.folioView.setText(schemes.getJSONObject(i).optString("folio"));
            holder.modeView.setText(schemes.getJSONObject(i).optString("Mode_of_holding"));
            holder.availableView.setText(schemes.getJSONObject(i).optString("available_in_bse"));
        } catch (Exception e) {

        }
        return convertView;
    }

    private class SwitchFromSchemeViewHolder {
        public MyText folioView;
        public MyText modeView;
        public MyText availableView;
        public MyText fundNameView;
    }
}
