package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Stand-in for AChartEngine's ChartFactory (not served here): a pie chart view that draws each
 * value of the series as a slice in its renderer's colour, with the value text when asked.
 */
public class ChartFactory {

    public static View getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new PieView(context, dataset, renderer);
    }

    /** The pie view; its series and renderer are readable for the screens that hold it. */
    public static class PieView extends View {
        private final CategorySeries dataset;
        private final DefaultRenderer renderer;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PieView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
            super(context);
            this.dataset = dataset;
            this.renderer = renderer;
        }

        public CategorySeries getDataset() {
            return dataset;
        }

        public DefaultRenderer getRenderer() {
            return renderer;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double sum = 0;
            for (int i = 0; i < dataset.getItemCount(); i++) sum += dataset.getValue(i);
            if (sum <= 0) return;
            float size = Math.min(getWidth(), getHeight());
            RectF box = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
            float start = 0f;
            for (int i = 0; i < dataset.getItemCount(); i++) {
                float sweep = (float) (360.0 * dataset.getValue(i) / sum);
                SimpleSeriesRenderer r = i < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(i) : null;
                paint.setColor(r != null ? r.getColor() : 0xFF0000FF);
                // Only slices and optional value text are drawn; AChartEngine's pie also draws
                // category labels and a legend.
                canvas.drawArc(box, start, sweep, true, paint);
                // Value text needs a format here; AChartEngine falls back to plain number text
                // when none is set.
                if (renderer.isDisplayValues() && r != null && r.getChartValuesFormat() != null) {
                    double mid = Math.toRadians(start + sweep / 2f);
                    paint.setColor(renderer.getLabelsColor());
                    paint.setTextSize(renderer.getLabelsTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(r.getChartValuesFormat().format(dataset.getValue(i)),
                            box.centerX() + (float) (size * 0.35f * Math.cos(mid)), box.centerY() + (float) (size * 0.35f * Math.sin(mid)), paint);
                }
                start += sweep;
            }
        }
    }
}
