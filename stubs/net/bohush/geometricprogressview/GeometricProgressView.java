// Stand-in for GeometricProgressView (net.bohush.geometricprogressview, not served by any registry
// here): draws one filled regular polygon with the set number of angles in the set colour.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GeometricProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfAngles = 6;
    private TYPE type = TYPE.TRIANGLE;
    private int duration;

    public GeometricProgressView(Context context) {
        this(context, null);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    public void setNumberOfAngles(int numberOfAngles) {
        this.numberOfAngles = numberOfAngles;
        invalidate();
    }

    public void setType(TYPE type) {
        this.type = type;
        invalidate();
    }

    /**
     * Only stored: onDraw reads neither the duration nor the type, so this stub paints a still
     * polygon, whereas the library's view animates its shapes.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (numberOfAngles < 3 || radius <= 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < numberOfAngles; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / numberOfAngles;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
