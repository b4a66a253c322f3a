/*
 * Shows a searchable list of SchemeItem names. The constructor copies the given list into
 * allSchemes. filterSchemes rebuilds the shown list from that copy by a case-insensitive substring
 * match, then notifies the view. The JSONArray argument is neither stored nor read, and the
 * caller's list is edited in place, so its contents change with every filter call.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.SchemeItem;
import com.pritavia.redvision.utils.MyText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class SchemeFilterAdapter extends BaseAdapter {
    Context context;
    SchemeFilterHolder holder;
    LayoutInflater inflater;
    /**
     * The live list that getCount and getView read. It is the same object the caller passed in,
     * and filterSchemes clears and refills it.
     */
    List<SchemeItem> schemes = null;
    /**
     * A full copy taken at construction. Items added to schemes afterwards are not in this copy,
     * and they vanish on the next filter call.
     */
    ArrayList<SchemeItem> allSchemes;
    public SchemeFilterAdapter(Context context, JSONArray items, List<SchemeItem> schemes) {
        this.context = context;
        this.schemes=schemes;
        allSchemes = new ArrayList<SchemeItem>();
        System.out.println("worldpopulationlist****"+this.schemes.size());
        allSchemes.addAll(this.schemes);

    }
    // Keeps only the schemes whose name contains the given text; empty text restores all of them.
    public void filterSchemes(String charText) {
        // Both sides are lowercased in the default locale, so "eq" matches a scheme named "Equity
        // Fund".
        charText = charText.toLowerCase(Locale.getDefault());
        // This must run before the refill, or the matches would be appended to the previous
        // results.
        schemes.clear();
        if (charText.length() == 0) {
            schemes.addAll(allSchemes);
        } else {
            for (SchemeItem scheme : allSchemes) {

                if (scheme.getSchemeName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    schemes.add(scheme);
                }

            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return schemes.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row=view;
        if(row==null){
            inflater=LayoutInflater.from(context);
            holder=new SchemeFilterHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.name= (MyText) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (SchemeFilterHolder) row.getTag();
        }
        try {
            // A position past the end of the list throws and is swallowed, which leaves the
            // recycled row's old text.
            holder.name.setText(schemes.get(position).getSchemeName());
            System.out.println("scheme name*************"+schemes.get(position).getSchemeName());

        }catch (Exception e){}
        return row;
    }
    private class SchemeFilterHolder {
        public MyText name;
    }
}
