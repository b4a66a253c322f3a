/*
 * Shows a JSON array of holding records as list rows, one row per element, each with a name, two
 * joint holders, a mode of holding and two BSE identifiers. getCount sizes the list from the
 * array, and getView inflates or reuses a row and fills its six text views from the element at the
 * same index. getItem and getItemId return only the position. The holder field is overwritten on
 * each getView call, so it only refers to the row being bound during that call.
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

public class NfoHoldingAdapter extends BaseAdapter {
    Context context;
    JSONArray data;
    /**
     * Holds the row most recently bound; it is reassigned at the start of every getView call, so
     * it carries no state from one row to the next.
     */
    NfoHoldingHolder holder;
    LayoutInflater inflater;

    /**
     * Caches the six text views found in a row so a recycled row skips findViewById; an instance
     * is stored as the row's tag.
     */
    private class NfoHoldingHolder {
        MyText clientCodeView;
        MyText firstJointHolderView;
        MyText memberIdView;
        MyText modeView;
        MyText nameView;
        MyText secondJointHolderView;

        private NfoHoldingHolder() {
        }
    }

    public NfoHoldingAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A null data array makes length() throw, which is caught so the list reports zero rows
     * instead of failing.
     */
    public int getCount() {
        try {
            return this.data.length();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the position itself, not the JSON element, so callers that need the record must read
     * data at that index.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is no row to recycle, so a new one is inflated, its views are
        // looked up once and the holder is attached as the tag. Otherwise the tag set on an
        // earlier call supplies the holder.
        if (view == null) {
            this.inflater = LayoutInflater.from(this.context);
            this.holder = new NfoHoldingHolder();
            view = this.inflater.inflate(R.layout.nfo_moh_item_view, parent, false);
            this.holder.nameView = (MyText) view.findViewById(R.id.tv_nfo_moh_name);
            this.holder.firstJointHolderView = (MyText) view.findViewById(R.id.tv_nfo_moh_jnt_holder1);
            this.holder.secondJointHolderView = (MyText) view.findViewById(R.id.tv_nfo_moh_jnt_holder2);
            this.holder.modeView = (MyText) view.findViewById(R.id.tv_nfo_moh_mode);
            this.holder.clientCodeView = (MyText) view.findViewById(R.id.tv_nfo_moh_bse_client_code);
            this.holder.memberIdView = (MyText) view.findViewById(R.id.tv_nfo_moh_bse_member_id);
            view.setTag(this.holder);
        } else {
            this.holder = (NfoHoldingHolder) view.getTag();
        }
        // optString returns an empty string when a key is missing, so every field is set and none
        // keep a recycled row's old text. For example, a missing "mode_of_holding" shows an empty
        // mode while client code and member id are still updated.
        try {
            this.holder.nameView.setText(this.data.getJSONObject(position).optString("name"));
            this.holder.firstJointHolderView.setText(this.data.getJSONObject(position).optString("first_joint_holder"));
            this.holder.secondJointHolderView.setText(this.data.getJSONObject(position).optString("second_joint_holder"));
            this.holder.modeView.setText(this.data.getJSONObject(position).optString("mode_of_holding"));
            this.holder.clientCodeView.setText(this.data.getJSONObject(position).optString("bse_client_id"));
            this.holder.memberIdView.setText(this.data.getJSONObject(position).optString("bse_member_id"));
        } catch (Exception e) {
        }
        return view;
    }
}
