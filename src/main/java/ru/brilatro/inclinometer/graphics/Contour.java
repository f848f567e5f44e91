/*
 * Draws a gauge outline: one circle centred in the area given by setWidth and setHeight, its
 * radius 8 pixels short of half the smaller side, stroked twice for a glow.
 */
package ru.brilatro.inclinometer.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;

/**
 * 
 * Класс Contour описывает контур фигуры для прибора
 * 
 */
public final class Contour extends ShapeDrawable {
	private int height;
	private int width;
	private Paint borderPaint;
	private Paint circlePaint = new Paint();

	public Contour(String label) {
		super();

		circlePaint.setAntiAlias(true);
		circlePaint.setDither(true);
		circlePaint.setColor(Color.WHITE);
		circlePaint.setStyle(Style.STROKE);
		circlePaint.setStrokeJoin(Join.ROUND);
		circlePaint.setStrokeCap(Cap.ROUND);
		circlePaint.setTextSize(12);

		borderPaint = new Paint();
		// Copying circlePaint first keeps anti-aliasing, stroke style and round joins, so the two
		// passes differ only in width and blur.
		borderPaint.set(circlePaint);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(3);
		borderPaint.setMaskFilter(new BlurMaskFilter(6, Blur.SOLID));
	}

	public final void setWidth(int newWidth) {
		this.width = newWidth;
	}

	public final void setHeight(int newHeight) {
		this.height = newHeight;
	}

	@Override
	public final void draw(Canvas canvas) {
		final int height05 = height / 2;
		final int width05 = width / 2;

		// A 200 by 150 area gives 150 / 2 - 8 = 67.
		int radius = Math.min(width05, height05) - 8;

		// The wide blurred ring goes first and the thin circle over it, so the sharp line sits on
		// top of the glow.
		canvas.drawCircle(width05, height05, radius, borderPaint);
		canvas.drawCircle(width05, height05, radius, circlePaint);
	}
}
