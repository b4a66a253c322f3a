/*
 * Lists redemption scheme records from a JSON array, one row per element, with a scheme name,
 * folio, mode and a value taken from the forward key. getView either inflates a row and caches its
 * four text views in a holder set as the tag, or takes that holder from a recycled row. It then
 * writes the element's fields into those views. getCount is the array length, and getItem and
 * getItemId give back the position.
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

public class RedemptionSchemeAdapter extends BaseAdapter {
    Context context;
    JSONArray data;
    RedemptionSchemeHolder holder;
    LayoutInflater inflater;

    private class RedemptionSchemeHolder {
        public MyText availableInBseView;
        public MyText folioView;
        public MyText modeView;
        public MyText schemeNameView;

        private RedemptionSchemeHolder() {
        }
    }

    public RedemptionSchemeAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * An empty array gives zero rows, so getView is never called.
     */
    public int getCount() {
        return this.data.length();
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh row needs inflating and its four views looked up; a recycled row already
        // carries its holder as the tag.
        if (view == null) {
            this.inflater = LayoutInflater.from(this.context);
            this.holder = new RedemptionSchemeHolder();
            view = this.inflater.inflate(R.layout.bse_redemption_scheme_name_item_view, parent, false);
            this.holder.schemeNameView = (MyText) view.findViewById(R.id.tv_redemption_scheme_name);
            this.holder.folioView = (MyText) view.findViewById(R.id.tv_redemption_folio);
            this.holder.modeView = (MyText) view.findViewById(R.id.tv_redemption_mode);
            this.holder.availableInBseView = (MyText) view.findViewById(R.id.tv_redemption_available_in_bse);
            view.setTag(this.holder);
        } else {
            // The cast holds because every row passed back here was created by this adapter with
            // this holder type as its tag.
            this.holder = (RedemptionSchemeHolder) view.getTag();
        }
        // The keys read are "SchemeName", "folio", "mode_of_hold" and "forward", and they must
        // match exactly. A missing key shows as empty text, so no view keeps earlier text.
        try {
            // The element is fetched again for each field. If it is not a JSON object, the first
            // call throws and the catch leaves all four views unchanged.
            this.holder.schemeNameView.setText(this.data.getJSONObject(position).optString("SchemeName"));
            this.holder.folioView.setText(this.data.getJSONObject(position).optString("folio"));
            this.holder.modeView.setText(this.data.getJSONObject(position).optString("mode_of_hold"));
            this.holder.availableInBseView.setText(this.data.getJSONObject(position).optString("forward"));
        } catch (Exception e) {
        }
        return view;
    }
}
