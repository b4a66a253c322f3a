/*
 * Shows one list row per holding in a JSON array: the "Company" name, its "Percent" as text, and a
 * single horizontal stacked bar. getView inflates fund_holding_item_view with a FundHoldingHolder
 * in its tag, or recovers the holder from a recycled view, then fills the texts and builds the
 * bar. The percent is split into four equal segments followed by a gap segment rounding the bar up
 * to a multiple of ten. A chart that already holds data just gets new values; one without data
 * gets a new colored data set and a 1500 ms animation.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;

import java.util.ArrayList;

import org.json.JSONArray;

public class FundHoldingAdapter extends BaseAdapter {

    Context context;
    JSONArray items;

    LayoutInflater inflater;
    private float percent;
    private float gap;
    /**
     * Overwritten on every getView before the try, and the catch uses it to clear the chart of the
     * row just bound.
     */
    FundHoldingHolder holder;

    public FundHoldingAdapter(Context context, JSONArray items) {

        this.context = context;
        this.items = items;
      
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position boxed as an Integer rather than the JSON object.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        if (convertView == null) {

            inflater = LayoutInflater.from(context);

            holder = new FundHoldingHolder();

            convertView = inflater.inflate(R.layout.fund_holding_item_view, parent, false);

            holder.companyName = (LightRegularText) convertView.findViewById(R.id.tv_fund_company_name);
            holder.percentText = (LightRegularText) convertView.findViewById(R.id.tv_fund_percent);
            holder.chart = (HorizontalBarChart) convertView.findViewById(R.id.fund_horz_graph);

            // The stored holder saves repeated findViewById calls when this view is recycled.
            convertView.setTag(holder);

        }else{

            holder = (FundHoldingHolder) convertView.getTag();

        }

        try{
            holder.companyName.setText(items.getJSONObject(index).getString("Company"));
            holder.percentText.setText(items.getJSONObject(index).getString("Percent")+"%");

            // Parsed after both texts are set, so a bad "Percent" leaves the texts visible and
            // only the chart gets cleared in the catch.
            percent = Float.parseFloat(items.getJSONObject(index).getString("Percent"));

            // gap fills the bar up to the next multiple of ten
            if (percent < 10) {
                // Negative values also land in this band; 4.5 gives a gap of 5.5.
                gap = 10 - percent;
                Log.e("minusPercent",""+gap);
            }else if (percent < 20) {
                gap = 20 - percent;
            }else if (percent < 30) {
                gap = 30 - percent;
            }else if (percent < 40) {
                gap = 40 - percent;
            }else if (percent < 50) {
                gap = 50 - percent;
            }else if (percent < 60) {
                gap = 60 - percent;
            }else if (percent < 70) {
                gap = 70 - percent;
            }else if (percent < 80) {
                gap = 80 - percent;
            }else if (percent < 90) {
                gap = 90 - percent;
            }else {
                // From 90 upward the gap is 0, so 92 fills only 92 units. A value on a boundary
                // moves to the next band: 20 gets gap 10 (30 - 20).
                gap = 0;
            }

            holder.chart.setDrawGridBackground(false);

            XAxis xAxis =  holder.chart.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis leftAxis =  holder.chart.getAxisLeft();
            leftAxis.setAxisMinimum(0f);

            YAxis rightAxis =  holder.chart.getAxisRight();

            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

            leftAxis.setEnabled(false);
            rightAxis.setEnabled(false);
            rightAxis.setDrawZeroLine(false);
            leftAxis.setDrawZeroLine(false);
            holder.chart.getAxisLeft().setDrawLabels(false);
            holder.chart.getAxisRight().setDrawLabels(false);
            holder.chart.getXAxis().setDrawLabels(false);
            holder.chart.setClickable(false);
            holder.chart.setDoubleTapToZoomEnabled(false);
            holder.chart.getLegend().setEnabled(false);
            holder.chart.setDescription(null);
            holder.chart.setTouchEnabled(false);
            holder.chart.setVisibleXRangeMaximum(1f);
            holder.chart.moveViewToX(10f);

            // One stacked entry holds five values, percent in four equal parts then gap. For 23.5
            // that is 5.875, 5.875, 5.875, 5.875, 6.5.
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            yVals1.add(new BarEntry(1f, new float[]{percent / 4, percent / 4, percent / 4, percent / 4, gap}));
            Log.e("percent===",""+percent);

            // Recycled views keep the earlier row's data set, so only its values are replaced and
            // its colors carry over. No animation runs on this path, and both notify calls let the
            // data and the chart recompute before the redraw.
            if (holder.chart.getData() != null &&
                    ((BarData) holder.chart.getData()).getDataSetCount() > 0) {

                ((BarDataSet)((BarData)holder.chart.getData()).getDataSetByIndex(0)).setValues(yVals1);

                holder.chart.setDrawGridBackground(false);
                holder.chart.setNoDataText("");
                ((BarData) holder.chart.getData()).notifyDataChanged();
                holder.chart.notifyDataSetChanged();

            }else {

                // Runs on a view's first bind or after the catch has cleared its chart.
                BaseDataSet<BarEntry> set1 = new BarDataSet(yVals1, "");

                set1.setDrawIcons(false);

                // Colors match the stacked values by position: two blue shades for the first two
                // quarters, gray for the last two, white for the gap.
                ArrayList<Integer> colors = new ArrayList<>();
                colors.add(context.getResources().getColor(R.color.graph_blue_color));
                colors.add(context.getResources().getColor(R.color.graph_blue_light));
                colors.add(context.getResources().getColor(R.color.light_gray_background));
                colors.add(context.getResources().getColor(R.color.light_gray_background));
                colors.add(context.getResources().getColor(R.color.white));
                set1.setColors(colors);

                ArrayList dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setDrawValues(false);
                data.setValueTextColor(-1);

                holder.chart.setData(data);
                holder.chart.animateY(1500);
            }

            holder.chart.setContentDescription("");
            // Requests a redraw once either branch has run.
            holder.chart.invalidate();

        }catch (Exception e){
            // Any failure, including an unparsable "Percent", is logged and the row is returned
            // with its chart cleared.
            holder.chart.clear();
            Log.e("**************************",""+e);
        }

        return convertView;
    }

    private class FundHoldingHolder {

        private LightRegularText companyName;
        private LightRegularText percentText;
        private HorizontalBarChart chart;

    }
}
