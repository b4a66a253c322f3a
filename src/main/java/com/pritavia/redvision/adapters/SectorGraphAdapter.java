/*
 * Draws one row per sector in a JSON array: a header with the sector name, the holding as a
 * percent, and a horizontal stacked bar. Each bind parses "holding" and computes the gap from it
 * to the next multiple of ten, up to 90. Both values go into the row's chart, which reuses its
 * existing data set on recycled rows or builds a styled one the first time. The fields holding and
 * gapToNextStep are scratch values overwritten on every bind, so they are valid only within a
 * single getView call. Failures clear the percent and the chart and are logged with the position.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.graphics.Color;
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

public class SectorGraphAdapter extends BaseAdapter {
    Context context;
    JSONArray sectors;
    SectorGraphHolder holder;
    LayoutInflater inflater;
    /**
     * The parsed holding of the row being bound. It is shared by all rows, so read it only within
     * getView.
     */
    private float holding;
     /**
      * The bar length from the holding up to the next multiple of ten; it is zero once the holding
      * reaches 90.
      */
     private float gapToNextStep;
    public SectorGraphAdapter(Context context, JSONArray sectors) {
        this.context = context;
        this.sectors = sectors;

    }

    @Override
    public int getCount() {
        return sectors.length();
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
            inflater= LayoutInflater.from(context);
            holder=new SectorGraphHolder();
            row=inflater.inflate(R.layout.sector_holding_adapter,viewGroup,false);

            holder.header= (LightRegularText) row.findViewById(R.id.tv_sector_graph_header);
            holder.percent= (LightRegularText) row.findViewById(R.id.tv_sector_graph_percent);
            holder.chart=(HorizontalBarChart) row.findViewById(R.id.hor_sector_graph);
            row.setTag(holder);
        }else {
            holder= (SectorGraphHolder) row.getTag();
        }
        try {
            // The header and raw percent text are set before parsing, so a later failure still
            // leaves the header showing; the catch clears only the percent and the chart.
            holder.header.setText(sectors.getJSONObject(position).getString("sector"));
            holder.percent.setText(sectors.getJSONObject(position).getString("holding")+"%");
            // A non-numeric holding throws NumberFormatException, which is caught below, so that
            // row's percent and chart are cleared.
            holding=Float.parseFloat(sectors.getJSONObject(position).getString("holding"));
            // gap between the holding and the next multiple of ten, drawn as the last bar segment
            if(holding<10){
             this.gapToNextStep=10-holding;
                Log.e("minusPercent",""+gapToNextStep);
            }
            else if(holding<20){
                this.gapToNextStep=20-holding;
            }
            else if(holding<30){
                this.gapToNextStep=30-holding;
            }
            else if(holding<40){
                this.gapToNextStep=40-holding;
            }
            else if(holding<50){
                this.gapToNextStep=50-holding;
            }
            else  if(holding<60){
                this.gapToNextStep=60-holding;
            }
            else  if(holding<70){
                this.gapToNextStep=70-holding;
            }
            else  if(holding<80){
                this.gapToNextStep=80-holding;
            }
            else  if(holding<90){
                this.gapToNextStep=90-holding;
            }
            else{
                // A holding of 90 or more draws no gap. For example, 95 gives four parts of 23.75
                // and a gap of 0.
                this.gapToNextStep=(float)0.0;
            }
            // Grid, axes, labels, legend, description and touch are all turned off, so the chart
            // shows only the bar. This styling is reapplied on every bind, including for recycled
            // charts.
            holder.chart.setDrawGridBackground(false);

            XAxis xAxis = holder.chart.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setDrawGridLines(false);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis leftAxis = holder.chart.getAxisLeft();
            // Anchors the value axis at zero, so the first segment starts at the chart's origin.
            leftAxis.setAxisMinimum((float)0.0);

            YAxis rightAxis = holder.chart.getAxisRight();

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
            // One stacked entry at x = 1: the holding in four equal parts, then the gap. E.g. 23.5
            // gives [5.875, 5.875, 5.875, 5.875, 6.5].
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            float[] yNew = new float[]{holding/4,holding/4,holding/4,holding/4,gapToNextStep};
            yVals1.add(new BarEntry(1f, yNew));
            Log.e("percent===",""+holding);
            // A recycled row's chart already has a data set, so only its values are swapped and
            // the data and chart are notified. This keeps the colors from the first build and
            // skips the entry animation.
            if (holder.chart.getData() != null&& ((BarData) holder.chart.getData()).getDataSetCount() > 0) {
                ((BarDataSet) ((BarData) holder.chart.getData()).getDataSetByIndex(0)).setValues(yVals1);
                holder.chart.setDrawGridBackground(false);
                holder.chart.setNoDataText("");

                ((BarData) holder.chart.getData()).notifyDataChanged();
                holder.chart.notifyDataSetChanged();

            } else {
                // First bind for this chart: build a data set whose five colors match the five
                // stack segments in order. The four holding quarters get green, light green, light
                // gray and light gray, and the gap gets white.
                BaseDataSet<BarEntry> d1 = new BarDataSet(yVals1, "");
                d1.setDrawIcons(false);
                ArrayList<Integer> list = new ArrayList<Integer>();
                list.add(context.getResources().getColor(R.color.graph_green_color));
                list.add(context.getResources().getColor(R.color.graph_green_light));
                list.add(context.getResources().getColor(R.color.light_gray_background));
                list.add(context.getResources().getColor(R.color.light_gray_background));
                list.add(context.getResources().getColor(R.color.white));
                d1.setColors(list);
                ArrayList dataSets = new ArrayList();
                dataSets.add(d1);

                BarData data = new BarData(dataSets);
                data.setDrawValues(false);
                data.setValueTextColor(Color.WHITE);

                holder.chart.setData(data);
                // Only newly built charts animate, over 1500 ms; recycled ones update in place.
                holder.chart.animateY(1500);
            }
            holder.chart.setContentDescription("");

            // Requests a redraw so the new values appear on screen.
            holder.chart.invalidate();
        }catch (Exception e){
            holder.percent.setText("");
            // clear drops the chart's data, so the next successful bind on this row takes the else
            // branch and rebuilds the styled data set.
            holder.chart.clear();
            Log.e("SectorGraphAdapter","Could not bind sector at position "+position,e);
        }
        return row;
    }
    private class SectorGraphHolder{
        private LightRegularText header;
        private LightRegularText percent;
        private HorizontalBarChart chart;
    }
}
