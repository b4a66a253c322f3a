/*
 * Shows one row per JSON object describing a mode of holding, with six text fields covering the
 * holder name, two joint holders, the mode and two BSE identifiers. getView inflates
 * mode_of_holding_item_view for new rows and caches the six MyText views in a holder stored as the
 * tag. Every bind blanks all six fields first and then fills them in key order, so a recycled row
 * never shows another entry's leftovers. getItem and getItemId both return the position, not the
 * JSON object.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class ModeOfHoldingAdapter extends BaseAdapter {
    /**
     * Holds only the holder of the row most recently bound; each getView call sets it before use.
     */
    ModeOfHoldingViewHolder viewHolder;
    LayoutInflater inflater;
    Context context;
    JSONArray items;
    public ModeOfHoldingAdapter(Context context,JSONArray items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the JSON object, so click handlers get an Integer position
        // and must read the array themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            inflater=LayoutInflater.from(context);
            viewHolder=new ModeOfHoldingViewHolder();
            view=inflater.inflate(R.layout.mode_of_holding_item_view,parent,false);
            viewHolder.nameView=(MyText)view.findViewById(R.id.tv_moh_name);
            viewHolder.firstHolderView=(MyText)view.findViewById(R.id.tv_moh_jnt_holder1);
            viewHolder.secondHolderView=(MyText)view.findViewById(R.id.tv_moh_jnt_holder2);
            viewHolder.modeView=(MyText)view.findViewById(R.id.tv_moh_mode);
            viewHolder.clientCodeView=(MyText)view.findViewById(R.id.tv_moh_bse_client_code);
            viewHolder.memberIdView=(MyText)view.findViewById(R.id.tv_moh_bse_member_id);
            view.setTag(viewHolder);
        } else
            viewHolder=(ModeOfHoldingViewHolder)view.getTag();
        // All six keys must be present. getString throws on the first missing one, the rest of the
        // row stays empty, and the error only goes to the log.
        viewHolder.nameView.setText("");
        viewHolder.firstHolderView.setText("");
        viewHolder.secondHolderView.setText("");
        viewHolder.modeView.setText("");
        viewHolder.clientCodeView.setText("");
        viewHolder.memberIdView.setText("");
        try {
            // Fields are filled in this order: name, first joint holder, second joint holder,
            // mode, client id, then member id. If "mode_of_holding" is missing, the name and both
            // joint holders show their values, and the mode and both BSE fields stay empty.
            viewHolder.nameView.setText(items.getJSONObject(position).getString("name"));
            viewHolder.firstHolderView.setText(items.getJSONObject(position).getString("first_joint_holder"));
            viewHolder.secondHolderView.setText(items.getJSONObject(position).getString("second_joint_holder"));
            viewHolder.modeView.setText(items.getJSONObject(position).getString("mode_of_holding"));
            viewHolder.clientCodeView.setText(items.getJSONObject(position).getString("bse_client_id"));
            // The JSON key is "bse_client_id", but it is written to the view that clientCodeView
            // refers to; keys and views are paired only by these lines.
            viewHolder.memberIdView.setText(items.getJSONObject(position).getString("bse_member_id"));
        }
        catch(Exception e){
            Log.e("Exception=======",e.toString());
        }
        return view;
    }

    private class ModeOfHoldingViewHolder{
        MyText nameView,firstHolderView,secondHolderView,clientCodeView,modeView,memberIdView;
    }
}
