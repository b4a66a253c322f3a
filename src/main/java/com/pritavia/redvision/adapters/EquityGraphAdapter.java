package com.pritavia.redvision.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * List adapter that shows each equity as a header, a percent label and a single-bar horizontal
 * chart.
 */
public class EquityGraphAdapter extends BaseAdapter {

    Context context;
    JSONArray items;

    LayoutInflater inflater;
    /**
     * These fields are shared across rows but are recomputed at the start of every getView, so
     * each row reads only its own values.
     */
    private float percent;
    private float gap;
    EquityGraphHolder holder;

    public EquityGraphAdapter(Context context, JSONArray items) {

        this.context = context;
        this.items = items;
      
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int index) {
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

            holder = new EquityGraphHolder();

            convertView = inflater.inflate(R.layout.bargraph_item_view, parent, false);

            holder.header = (LightRegularText) convertView.findViewById(R.id.tv_graph_header);
            holder.percentText = (LightRegularText) convertView.findViewById(R.id.tv_graph_percent);
            holder.chart = (HorizontalBarChart) convertView.findViewById(R.id.hor_graph);

            convertView.setTag(holder);

        }else{

            holder = (EquityGraphHolder) convertView.getTag();

        }

        try{
            holder.header.setText(items.getJSONObject(index).getString("equity"));
            holder.percentText.setText(items.getJSONObject(index).getString("percentage")+"%");

            // "percentage" must parse as a float, or the chart setup below is skipped; header and
            // label are already set. Example: "47.2" gives gap 2.8, so the bar reaches 50.
            percent = Float.parseFloat(items.getJSONObject(index).getString("percentage"));

            // gap fills the bar up to the next multiple of ten
            if (percent < 10) {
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
                // Reached for 90 or more, and for NaN, since every comparison above is false. A
                // negative value takes the first branch and gets a gap over 10.
                gap = 0;
            }

            // Settings are applied again on every bind, so a recycled chart matches a fresh one.
            holder.chart.setDrawGridBackground(false);

            b.d.a.a.c.h xAxis =  holder.chart.getXAxis();
            xAxis.a(false);
            xAxis.b(false);
            xAxis.a(b.d.a.a.c.h.a_2.BOTTOM);

            b.d.a.a.c.i leftAxis =  holder.chart.getAxisLeft();
            leftAxis.b(0f);

            b.d.a.a.c.i rightAxis =  holder.chart.getAxisRight();

            leftAxis.a(b.d.a.a.c.i.b_2.INSIDE_CHART);

            leftAxis.a(false);
            rightAxis.a(false);
            rightAxis.e(false);
            leftAxis.e(false);
            holder.chart.getAxisLeft().c(false);
            holder.chart.getAxisRight().c(false);
            holder.chart.getXAxis().c(false);
            holder.chart.setClickable(false);
            holder.chart.setDoubleTapToZoomEnabled(false);
            holder.chart.getLegend().a(false);
            holder.chart.setDescription(null);
            holder.chart.setTouchEnabled(false);
            holder.chart.setVisibleXRangeMaximum(1f);
            holder.chart.a(10f);

            // The entry stacks five values, percent four times then gap. For 47.2 that is 47.2,
            // 47.2, 47.2, 47.2, 2.8.
            ArrayList<b.d.a.a.d.c_2> yVals1 = new ArrayList<>();
            yVals1.add(new b.d.a.a.d.c_2(1f, new float[]{percent, percent, percent, percent, gap}));
            Log.e("percent===",""+percent);

            // A recycled chart with existing data takes the new entry in place. Only a chart with
            // no data builds the set below.
            if (holder.chart.getData() != null &&
                    ((b.d.a.a.d.a_2) holder.chart.getData()).b() > 0) {

                ((b.d.a.a.d.b_2)((b.d.a.a.d.a_2)holder.chart.getData()).a(0)).b(yVals1);

                holder.chart.setDrawGridBackground(false);
                holder.chart.setNoDataText("");
                ((b.d.a.a.d.a_2) holder.chart.getData()).j();
                holder.chart.l();

            }else {

                // Colours are listed only here, so a reused chart keeps those from its first
                // build. The five colours match the five values per entry.
                b.d.a.a.d.f<b.d.a.a.d.c_2> set1 = new b.d.a.a.d.b_2(yVals1, "");

                set1.b(false);

                ArrayList<Integer> colors = new ArrayList<>();
                colors.add(context.getResources().getColor(R.color.graph_blue_color));
                colors.add(context.getResources().getColor(R.color.graph_blue_light));
                colors.add(context.getResources().getColor(R.color.light_gray_background));
                colors.add(context.getResources().getColor(R.color.light_gray_background));
                colors.add(context.getResources().getColor(R.color.white));
                set1.a(colors);

                ArrayList dataSets = new ArrayList<>();
                dataSets.add(set1);

                b.d.a.a.d.a_2 data = new b.d.a.a.d.a_2(dataSets);
                data.a(false);
                data.b(-1);

                holder.chart.setData(data);
                holder.chart.a(1500);
            }

            // Runs on both paths so the chart redraws with this row's values.
            holder.chart.setContentDescription("");
            holder.chart.invalidate();

        }catch (Exception e){
            // Failures are logged with a fixed message, without the exception, and the row returns
            // with whatever the chart last showed.
            Log.e("**************************","dfsdfsdfsdfsdf");
        }

        return convertView;
    }

    private class EquityGraphHolder{

        private LightRegularText header;
        private LightRegularText percentText;
        private HorizontalBarChart chart;

    }
}
