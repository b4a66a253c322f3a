/*
 * Builds list rows for a JSON array of debt entries. Each row shows the entry's "debt" name, its
 * "holding" as a percentage and a single horizontal stacked bar. getView reads the holding and
 * pads it up to the next multiple of ten. It then either updates the existing data set of a
 * recycled row's chart or creates and styles a new one. The holding and remainder fields are
 * shared across calls and are rewritten for each row before the bar entry is built.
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;

import java.util.ArrayList;

import org.json.JSONArray;

public class DebtGraphAdapter extends BaseAdapter {

    Context context;
    JSONArray debts;
    LayoutInflater inflater;
    DebtGraphAdapter.DebtGraphViewHolder holder;
    /**
     * Per-row scratch values. Every branch of the padding chain assigns remainder, so no value
     * carries over from the previous row.
     */
    private float holding, remainder;

    public DebtGraphAdapter(Context context, JSONArray debts) {
        this.context = context;
        this.debts = debts;
    }

    @Override
    public int getCount() {
        return debts.length();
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
            holder = new DebtGraphAdapter.DebtGraphViewHolder();
            convertView = inflater.inflate(R.layout.debt_graph_adapter, viewGroup, false);
            holder.headerView = (LightRegularText) convertView.findViewById(R.id.tv_debt_graph_header);
            holder.percentView = (LightRegularText) convertView.findViewById(R.id.tv_sector_graph_percent);
            holder.barChart = (HorizontalBarChart) convertView.findViewById(R.id.hor_debt_graph);
            convertView.setTag(holder);
        } else {
            holder = (DebtGraphAdapter.DebtGraphViewHolder) convertView.getTag();
        }

        // Cleared first, so a failure while reading this entry leaves empty texts instead of those
        // of the recycled row.
        holder.headerView.setText("");
        holder.percentView.setText("");
        try {
            holder.headerView.setText(debts.getJSONObject(i).getString("debt"));
            holder.percentView.setText(debts.getJSONObject(i).getString("holding") + "%");
            // The holding is parsed from its string form. A value that isn't a number throws
            // NumberFormatException, which the catch below handles.
            holding = Float.parseFloat(debts.getJSONObject(i).getString("holding"));

            // The remainder fills the bar up to the next multiple of ten. A holding of 23.5 falls
            // into the under-30 branch and gets a remainder of 6.5, so the bar totals 30. From 90
            // upward the remainder is 0 and the bar is the holding alone.
            if (holding < 10) {
                remainder = 10 - holding;
                Log.e("minusPercent", remainder + "");
            }else if (holding < 20) {

                    remainder = 20 - holding;

            }else if (holding < 30) {

                    remainder = 30 - holding;

            }else if (holding < 40) {

                remainder = 40 - holding;

            }else if (holding < 50) {

                remainder = 50 - holding;

            }else if (holding < 60) {

                remainder = 60 - holding;

            }else if (holding < 70) {

                remainder = 70 - holding;

            }else if (holding < 80) {

                remainder = 80 - holding;

            }else if (holding < 90) {

                remainder = 90 - holding;
            }else{
                remainder = 0;
            }

            // Grid, all axes, labels, legend, description and touch handling are turned off, so
            // only the bar itself is drawn and the row doesn't react to taps or zoom.
            holder.barChart.setDrawGridBackground(false);


            XAxis xl = holder.barChart.getXAxis();
            xl.setEnabled(false);
            xl.setDrawGridLines(false);
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis yl = holder.barChart.getAxisLeft();
            // Starting the value axis at zero keeps the bar's length in proportion to its total.
            yl.setAxisMinimum(0f);
            YAxis xr = holder.barChart.getAxisRight();
            yl.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yl.setEnabled(false);
            xr.setEnabled(false);

            xr.setDrawZeroLine(false);
            yl.setDrawZeroLine(false);

            holder.barChart.getAxisLeft().setDrawLabels(false);
            holder.barChart.getAxisRight().setDrawLabels(false);
            holder.barChart.getXAxis().setDrawLabels(false);

            holder.barChart.setClickable(false);
            holder.barChart.setDoubleTapToZoomEnabled(false);
            holder.barChart.getLegend().setEnabled(false);
            holder.barChart.setDescription(null);
            holder.barChart.setTouchEnabled(false);

            holder.barChart.setVisibleXRangeMaximum(1);
            holder.barChart.moveViewToX(10f);

            ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
            // Five stacked segments: the holding in four equal parts, then the remainder. Their order
            // matches the five colors below, with white last for the padding.
            yVals.add(new BarEntry(1, new float[]{holding / 4, holding / 4, holding / 4, holding / 4, remainder}));
            Log.e("percent===", holding + "");

            // A recycled row's chart already holds a data set, so its values are replaced in place
            // and the chart is told to recompute. Only a chart with no data gets a new styled data
            // set and the 1500 ms animation.
            if (holder.barChart.getData() != null &&
                    ((BarData) holder.barChart.getData()).getDataSetCount() > 0) {

                BarDataSet set1 = (BarDataSet) ((BarData) holder.barChart.getData())
                        .getDataSetByIndex(0);
                set1.setValues(yVals);
                holder.barChart.setDrawGridBackground(false);
                holder.barChart.setNoDataText("");
                ((BarData) holder.barChart.getData()).notifyDataChanged();
                holder.barChart.notifyDataSetChanged();
            } else {
                BaseDataSet<BarEntry> set1;

                set1 = new BarDataSet(yVals, "");
                set1.setDrawIcons(false);
                // Five colors, one per stack segment in order. The four holding parts are drawn in
                // gray shades and the remainder in white.
                ArrayList<Integer> barColors = new ArrayList<Integer>();
                barColors.add(context.getResources().getColor(R.color.graph_gray_color));
                barColors.add(context.getResources().getColor(R.color.graph_gray_light));
                barColors.add(context.getResources().getColor(R.color.light_gray_background));
                barColors.add(context.getResources().getColor(R.color.light_gray_background));
                barColors.add(context.getResources().getColor(R.color.white));
                set1.setColors(barColors);

                ArrayList dataSets = new ArrayList();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setDrawValues(false);
                data.setValueTextColor(-1);

                holder.barChart.setData(data);
                holder.barChart.animateY(1500);

            }

            holder.barChart.setContentDescription("");


            // Redraws the chart with the values set above, on both the update and the new-data
            // paths.
            holder.barChart.invalidate();


        } catch (Exception e) {
            // Reached on a missing key or a non-numeric holding. The row is still returned with
            // its chart cleared and only the texts set for this entry.
            holder.barChart.clear();
            Log.e("**************************", "dfsdfsdfsdfsdf");
        }


        return convertView;
    }

    private class DebtGraphViewHolder {
        private LightRegularText headerView;
        private LightRegularText percentView;
        private HorizontalBarChart barChart;
    }
}
