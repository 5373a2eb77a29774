/*
 * Builds and feeds rolling line charts from the MPAndroidChart library. setupChart styles a chart
 * and installs one colored data set prefilled with 120 zero points. appendSample then pushes one
 * value at a time into the chart's first data set, drops the oldest point once the window is full,
 * and redraws. Calling setupChart on a chart first is what lets appendSample accept samples for
 * it.
 */
package app.exoplayer;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Handler;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

import n3.o_2;

public final class ChartController {
    public LineChart primaryChart, secondaryChart, tertiaryChart;
    public o_2 player;
    public long lastUpdateTime;
    public long lastTimestamp;
    public final Handler handler = new Handler();
    public boolean running;
    public TransferBytesCounter bytesCounter;

    /**
     * With 120 prefilled points, the first append grows the set to 121; each later call removes
     * one point and adds one, so the set stays at 121 points.
     */
    public static void appendSample(ChartController controller, LineChart chart, float value) {
        // Without data installed by setupChart, or with no data sets, the sample is silently
        // dropped.
        if (chart.getData() == null || ((d3.g_2) chart.getData()).c() <= 0)
            return;

        var set = (d3.h_2) ((d3.d) chart.getData()).b(0);
        var pointCount = set.N();
        var values = set.o;
        // Keep the window at 120 points by dropping the oldest one.
        if (pointCount > 120 && set.N() > 0) {
            var oldest = set.V(0);
            if (oldest != null && values != null && values.remove(oldest))
                set.f0();
        }

        // set.N() is the count after any removal, so the new entry takes the next index, for
        // example 120 when 120 points remain.
        var entry = new d3.f_2(set.N(), value);
        if (values == null)
            values = new ArrayList<>();
        set.g0(entry);
        values.add(entry);
        // Each entry is handed its current position, so after the head is removed the indices run
        // 0..N-1 again rather than drifting upward.
        for (var i = 0; i < set.N(); i++)
            set.V(i).q(i);
        ((d3.g_2) chart.getData()).a();
        set.f0();
        chart.f();
    }

    /**
     * The color ends up as the only entry in the set's color list, since that list is cleared
     * first, and is also stored in the set's x field.
     */
    public static void setupChart(LineChart chart, String label, int color) {
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getDescription().a = false;

        var legend = chart.getLegend();
        legend.e = Color.WHITE;

        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);

        c3.h_2 xAxis = chart.getXAxis();
        xAxis.e = Color.WHITE;
        // The dash array {10, 10} draws 10-pixel dashes separated by 10-pixel gaps, starting with
        // no phase offset.
        xAxis.r = new DashPathEffect(new float[]{10, 10}, 0f);

        xAxis = chart.getXAxis();
        xAxis.a = false;

        c3.i_2 axisLeft = chart.getAxisLeft();
        axisLeft.e = Color.WHITE;
        axisLeft.w = true;
        axisLeft.y = 0f;
        axisLeft.z = Math.abs(axisLeft.x - 0f);

        c3.i_2 axisRight = chart.getAxisRight();
        axisRight.a = false;

        axisLeft.r = new DashPathEffect(new float[]{10, 10}, 0f);
        chart.getDescription().a = false;

        ArrayList<d3.f_2> entries = new ArrayList<d3.f_2>();
        var dataSet = new d3.h_2(label, entries);
        dataSet.k = false;
        dataSet.I = false;
        if (dataSet.a == null)
            dataSet.a = new ArrayList<>();
        dataSet.a.clear();
        dataSet.a.add(color);
        dataSet.z = k3.f_2.c(0f);
        Log.e("LineDataSet", "Circle radius cannot be < 1");
        dataSet.J = false;
        dataSet.i = 0f;
        dataSet.h = 10f;
        dataSet.m = k3.f_2.c(0f);
        dataSet.x = color;
        dataSet.A = true;

        // The 120 zero points fill the window at indices 0..119 from the start, so appendSample
        // begins trimming after its first call.
        for (var i = 0; i < 120; i++) {
            var entry = new d3.f_2(i, 0f);
            var values = dataSet.o;
            if (values == null)
                values = new ArrayList<>();
            dataSet.g0(entry);
            values.add(entry);
        }

        ArrayList dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        // setData runs only after the set is fully populated, so the chart receives all 120 points
        // at once.
        var data = new d3.g_2(dataSets);
        chart.setData(data);
    }
}
