/*
 * Custom view that stacks a circular Contour under a TiltmeterShape in one LayerDrawable and, on
 * each draw, passes both layers the current view size and the stored angle before drawing them.
 */
package ru.brilatro.inclinometer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import ru.brilatro.inclinometer.graphics.Contour;
import ru.brilatro.inclinometer.graphics.TiltmeterShape;

/**
 *
 * Клас TiltmeterView работает с компонентом контура (контур измерительного прибора)
 * внутри компонента вида
 * 
 */
public class TiltmeterView extends View {
	private Contour contour;
	private TiltmeterShape tiltmeterShape;
	private LayerDrawable layer;
	private String label = "Meter";
	private int angle;

	public TiltmeterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The first styled attribute gives the label, falling back to "Meter"; the label also
		// picks the picture, the roll drawable only when it equals the roll string resource and
		// the pitch drawable otherwise.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomAttrs.tiltmeterAttributes);
		String text = typedArray.getString(0);
		if (text != null)
			label = text;
		typedArray.recycle();

		contour = new Contour(label);

		int resID = R.drawable.pitch;
		if (label.equals(getResources().getString(R.string.roll)))
			resID = R.drawable.roll;
		tiltmeterShape = new TiltmeterShape(getContext(), resID);

		Drawable[] layers = new Drawable[2];
		layers[0] = contour;
		layers[1] = tiltmeterShape;

		layer = new LayerDrawable(layers);
	}

	/**
	 * Only stores the value; it shows up on the next onDraw.
	 */
	public final void setAngle(int angle) {
		this.angle = angle;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		contour.setWidth(getWidth());
		contour.setHeight(getHeight());
		
		tiltmeterShape.setHeight(getHeight());
		tiltmeterShape.setWidth(getWidth());
		tiltmeterShape.setAngle(angle);
		
		layer.draw(canvas);
	}
}
