/*
 * A custom view that draws the pie in a square at the left, with a legend of colour squares and
 * names to its right. All sizes are worked out again from the view's size on each draw.
 */
package hzkj.hzkj_data_library.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A pie of slices (value, name, colour), with each slice's name listed beside it. */
public class ChartPieView extends View {

    private int[] values = new int[0];
    private String[] names = new String[0];
    private int[] colors = new int[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ChartPieView(Context context) {
        super(context);
    }

    public ChartPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The arrays are kept as passed. colors needs at least as many entries as values, while names
     * may be shorter.
     */
    public void setData(int[] values, String[] names, int[] colors) {
        this.values = values;
        this.names = names;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        // Nothing is drawn for empty data or a zero total, which also avoids dividing by zero
        // below.
        if (total <= 0) {
            return;
        }
        // The pie takes at most half the width: an 800 by 300 view gives a 300 pixel pie and 30
        // pixel text.
        float size = Math.min(getWidth() / 2f, getHeight());
        oval.set(0, 0, size, size);
        float textSize = Math.max(12f, size / 10);
        paint.setTextSize(textSize);
        // Slices start at the top and go clockwise: values 1 and 3 sweep 90 and 270 degrees.
        float start = -90f;
        for (int i = 0; i < values.length; i++) {
            float sweep = 360f * values[i] / total;
            paint.setColor(colors[i]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
            float y = textSize * (i + 1) * 1.5f;
            // The legend square reuses the slice colour still set on the paint, before the paint
            // turns black for the name.
            canvas.drawRect(size + textSize, y - textSize, size + 2 * textSize, y, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(i < names.length ? names[i] : "", size + 2.5f * textSize, y, paint);
        }
    }
}
