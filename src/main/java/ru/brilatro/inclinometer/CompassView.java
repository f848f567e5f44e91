/*
 * Draws a compass as two stacked drawables, with a shape layer under a contour layer. Both layers
 * are resized to the view and the shape is rotated to the stored angle on every draw. setAngle
 * only records the angle, so a caller must invalidate the view before the change appears.
 */
package ru.brilatro.inclinometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import ru.brilatro.inclinometer.graphics.CompassShape;
import ru.brilatro.inclinometer.graphics.Contour;

public class CompassView extends View {
    private int angle;
    private Contour contour = new Contour(getResources().getString(R.string.compass));
    private CompassShape compassShape = new CompassShape();
    private LayerDrawable layer;

    public CompassView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Drawable[] layers = new Drawable[2];
        // A LayerDrawable paints index 0 first, so the contour is drawn over the compass shape.
        layers[0] = compassShape;
        layers[1] = contour;
        layer = new LayerDrawable(layers);
    }

    public final void setAngle(int angle){
        this.angle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are set on every draw rather than once, so the layers follow any change in the
        // view's size.
        contour.setWidth(this.getWidth());
        contour.setHeight(this.getHeight());

        compassShape.setHeight(this.getHeight());
        compassShape.setWidth(this.getWidth());
        compassShape.setAngle(angle);
        
        layer.draw(canvas);
    }
}
