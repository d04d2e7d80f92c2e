package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Stand-in for MPAndroidChart's PieChart (not served here): a view that draws the slices of its
 * data set as arcs, each sweeping its value's share of the sum, with an optional hole and the
 * centre text. Only the members the app calls.
 */
public class PieChart extends ViewGroup {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText = "";
    private int holeColor = 0xFFFFFFFF;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private boolean highlightPerTap = true;
    private boolean touchEnabled = true;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        // Like setTouchEnabled, only stored: there is no touch handling here, so a tap never
        // highlights a slice as in MPAndroidChart.
        highlightPerTap = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        // Stored only; entry labels are never drawn here, unlike MPAndroidChart.
        drawEntryLabels = enabled;
    }

    public void setTransparentCircleRadius(float percent) {
        // Stored only; no transparent ring is drawn around the hole here.
        transparentCircleRadius = percent;
    }

    /** Values are drawn as each slice's percent of the sum instead of the raw value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    /** No animation here: the chart is drawn at its final state. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) return;
        PieDataSet set = data.getDataSet();
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float v = set.getEntryForIndex(i).getValue();
            if (!Float.isNaN(v) && !Float.isInfinite(v)) sum += v;
        }
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; sum > 0 && i < set.getEntryCount(); i++) {
            float v = set.getEntryForIndex(i).getValue();
            if (Float.isNaN(v) || Float.isInfinite(v)) continue;
            float sweep = 360f * v / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            if (data.isDrawValues()) {
                double mid = Math.toRadians(start + sweep / 2f);
                float r = size * 0.35f;
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(data.getFormattedValue(i, usePercentValues ? 100f * v / sum : v),
                        box.centerX() + (float) (r * Math.cos(mid)), box.centerY() + (float) (r * Math.sin(mid)), paint);
            }
            start += sweep;
        }
        // The legend and description are never drawn here.
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2f * holeRadius / 100f, paint);
        }
        paint.setColor(0xFF000000);
        paint.setTextAlign(Paint.Align.CENTER);
        // One line: newlines become spaces, where MPAndroidChart lays the centre text out over
        // several lines.
        canvas.drawText(centerText.toString().replace('\n', ' '), box.centerX(), box.centerY(), paint);
    }
}
