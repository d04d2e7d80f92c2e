package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's LineChart (not served here): a view that draws the lines of its
 * data sets (dashes, fill, circles) between the left axis range and the x range, with the axis
 * labels; a tap selects the nearest entry, tells the selection listener and draws the highlight
 * line and marker there. Only the members the app calls.
 */
public class LineChart extends ViewGroup {
    private static final float LABEL_SPACE = 40f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;
    private float visibleXRangeMinimum;
    private Highlight highlighted;
    private Entry highlightedEntry;

    public LineChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Children are never laid out here, unlike MPAndroidChart, whose onLayout lays each child over
     * the chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlightedEntry = null;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data and any selection. */
    public void clear() {
        data = null;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** The text shown while the chart has no data. */
    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** No animation here: the chart is drawn at its final state. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation here: the chart is drawn at its final state. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The x range shown is never narrower than this many x units. */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null) return false;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) return true;
        }
        return false;
    }

    private float xMin() {
        return data.getXMin();
    }

    private float xRange() {
        return Math.max(Math.max(data.getXMax() - data.getXMin(), visibleXRangeMinimum), 1f);
    }

    private float yMin() {
        float min = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        return Math.min(min, yMaxRaw());
    }

    private float yMaxRaw() {
        return axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax();
    }

    private float yRange() {
        float range = yMaxRaw() - yMin();
        return range > 0 ? range : 1f;
    }

    private float left() {
        return axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? LABEL_SPACE * 1.5f : 0f;
    }

    /**
     * Room is kept for an enabled right axis, but its labels are never drawn here, unlike
     * MPAndroidChart.
     */
    private float right() {
        return getWidth() - (axisRight.isEnabled() ? LABEL_SPACE * 1.5f : 0f);
    }

    private float top() {
        return xAxis.isEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM ? LABEL_SPACE : 0f;
    }

    private float bottom() {
        return getHeight() - (xAxis.isEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.TOP ? LABEL_SPACE : 0f);
    }

    private float px(float x) {
        return left() + (x - xMin()) / xRange() * (right() - left());
    }

    private float py(float y) {
        return bottom() - (y - yMin()) / yRange() * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        if (!hasEntries()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // No legend, description or grid lines are drawn here, unlike MPAndroidChart: only axis
        // labels and the zero line.
        drawAxes(canvas);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawDataSet(canvas, data.getDataSetByIndex(s));
        }
        drawHighlight(canvas);
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        float density = getResources().getDisplayMetrics().density;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // Granularity always sets the x label step here; MPAndroidChart applies it only once
            // granularity is enabled and otherwise spaces labels itself.
            float step = Math.max(xAxis.getGranularity(), 1e-3f);
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top() - 4 : bottom() + paint.getTextSize();
            for (float x = xMin(); x <= xMin() + xRange(); x += step) {
                canvas.drawText(xAxis.getFormattedLabel(x), px(x), labelY, paint);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            int count = 5;
            // Five equal steps from the minimum, with no rounding to tidy values as MPAndroidChart
            // does.
            float step = Math.max(yRange() / count, axisLeft.getGranularity());
            for (float y = yMin(); axisLeft.isDrawLabelsEnabled() && y <= yMaxRaw() + 1e-3f; y += step) {
                canvas.drawText(axisLeft.getFormattedLabel(y), left() - 4, py(y), paint);
            }
            if (axisLeft.isDrawZeroLineEnabled() && yMin() <= 0 && yMaxRaw() >= 0) {
                canvas.drawLine(left(), py(0), right(), py(0), paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) return;
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            // Always straight segments; the set's line mode, such as cubic or stepped, is not read
            // here.
            if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
            else line.lineTo(px(e.getX()), py(e.getY()));
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), bottom());
            fill.lineTo(px(set.getEntryForIndex(0).getX()), bottom());
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) left(), (int) top(), (int) right(), (int) bottom());
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                // Fixed alpha 85, the library's default; a fill alpha set on the data set is
                // ignored here.
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        paint.setPathEffect(set.isDashedLineEnabled()
                ? new DashPathEffect(set.getDashIntervals(), set.getDashPhase()) : null);
        canvas.drawPath(line, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius(), paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                paint.setTextSize(set.getValueTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                // Plain String.valueOf text, not the set's value formatter as in MPAndroidChart.
                canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - set.getCircleRadius() - 2, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlightedEntry == null) return;
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (set == null) return;
        float x = px(highlightedEntry.getX());
        float y = py(highlightedEntry.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(set.getHighlightLineWidth());
        canvas.drawLine(x, top(), x, bottom(), paint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(left(), y, right(), y, paint);
        }
        if (marker != null) {
            // Drawn without refreshContent being called first, unlike MPAndroidChart, so the
            // marker shows whatever content it last had.
            marker.draw(canvas, x, y);
        }
    }

    /** A tap selects the entry nearest in x over all sets; a tap on an empty chart selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP counts as a tap, even after a drag; there is no panning or zooming, and
        // highlight-per-tap is not checked.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (!hasEntries()) {
            highlighted = null;
            highlightedEntry = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
            return true;
        }
        Entry nearest = null;
        int nearestSet = 0;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - event.getX());
                if (d < best) {
                    best = d;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        // Tapping the selected entry selects it again, where MPAndroidChart clears the selection
        // and calls onNothingSelected.
        highlightedEntry = nearest;
        highlighted = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
        if (selectionListener != null) selectionListener.onValueSelected(nearest, highlighted);
        invalidate();
        return true;
    }
}
