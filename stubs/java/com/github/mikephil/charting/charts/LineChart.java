// Stand-in for MPAndroidChart's LineChart: draws each data set as a polyline in its color, scaled
// into the view between the data's (or the left axis's custom) minimum and maximum.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import c3.h_2;
import c3.i_2;
import d3.d;
import d3.f_2;

public class LineChart extends View {
    public static final class Description {
        public boolean a = true;
    }

    public static final class Legend {
        public int e;
    }

    final Description description = new Description();
    final Legend legend = new Legend();
    final h_2 xAxis = new h_2();
    final i_2 axisLeft = new i_2();
    final i_2 axisRight = new i_2();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    d data;
    public long drawTime;
    public long drawCycles;
    boolean touchEnabled;
    boolean dragEnabled;
    boolean scaleEnabled;
    boolean pinchZoom;
    boolean gridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public d getData() {
        return data;
    }

    public void setData(d data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public h_2 getXAxis() {
        return xAxis;
    }

    public i_2 getAxisLeft() {
        return axisLeft;
    }

    public i_2 getAxisRight() {
        return axisRight;
    }

    /**
     * These five setters only store flags that nothing reads. This stub has no touch handling or
     * grid background, unlike MPAndroidChart.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        gridBackground = enabled;
    }

    /** notifyDataSetChanged */
    public void f() {
        invalidate();
    }

    /**
     * Draws only each set's line, with no axes, grid, labels, legend or description.
     * MPAndroidChart draws all of these.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        long start = System.nanoTime();
        if (data == null) return;
        paint.setStyle(Paint.Style.STROKE);
        for (d3.h_2 set : data.sets) {
            if (set.N() < 2) continue;
            float min = axisLeft.w ? axisLeft.y : set.yMin;
            float max = Math.max(set.yMax, min + 1e-6f);
            float first = set.V(0).x;
            float span = Math.max(set.V(set.N() - 1).x - first, 1);
            Path path = new Path();
            for (int i = 0; i < set.N(); i++) {
                f_2 entry = set.V(i);
                float px = (entry.x - first) / span * getWidth();
                float py = getHeight() - (entry.y - min) / (max - min) * getHeight();
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setColor(set.a.isEmpty() ? 0xffffffff : set.a.get(0));
            paint.setStrokeWidth(Math.max(set.h, 1));
            canvas.drawPath(path, paint);
        }
        drawTime += System.nanoTime() - start;
        drawCycles++;
    }
}
