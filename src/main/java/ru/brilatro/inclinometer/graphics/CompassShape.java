/*
 * Draws a compass dial as a sliding horizontal scale: draw clips to a circle, fills it with a
 * radial gradient, lets drawInterface place 30-degree labels and ticks past a fixed centre marker
 * according to the stored heading, then writes the heading below. setWidth, setHeight and setAngle
 * feed the fields draw reads, and the same paints are restyled on every call.
 */
package ru.brilatro.inclinometer.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ShapeDrawable;

/**
 * 
 * Класс CompassShape отвечает за графическое представление компаса
 * Компас представлен в виде циферблата со сдвигающейся шкалой ориентации
 * 
 */
public final class CompassShape extends ShapeDrawable {
	private int width;
	private int height;
	private Paint backgroundPaint = new Paint();
	private Paint dashEdgingPaint;
	private Paint valuesPlanePaint;
	private Paint textPaint;
	private Paint dashPaint;
	private Path path;
	private int angle;

	public CompassShape() {
		super();

		backgroundPaint.setColor(Color.WHITE);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setDither(true);

		// центральная стрелка
		dashPaint = new Paint();
		dashPaint.setColor(Color.WHITE);
		dashPaint.setAntiAlias(true);
		dashPaint.setDither(true);
		dashPaint.setStrokeWidth(2);
		dashPaint.setStyle(Style.FILL_AND_STROKE);
		dashPaint.setStrokeJoin(Join.ROUND);
		dashPaint.setStrokeCap(Cap.ROUND);

		valuesPlanePaint = new Paint();
		valuesPlanePaint.setColor(Color.WHITE);
		valuesPlanePaint.setAntiAlias(true);
		valuesPlanePaint.setDither(true);
		valuesPlanePaint.setStrokeWidth(2);
		valuesPlanePaint.setStyle(Style.FILL_AND_STROKE);
		valuesPlanePaint.setStrokeJoin(Join.ROUND);
		valuesPlanePaint.setStrokeCap(Cap.ROUND);
		valuesPlanePaint.setTextAlign(Align.CENTER);
		valuesPlanePaint.setTextSize(12);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setStyle(Style.FILL_AND_STROKE);
		textPaint.setStrokeJoin(Join.ROUND);
		textPaint.setStrokeCap(Cap.ROUND);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(14);

		dashEdgingPaint = new Paint();
		// Copied from dashPaint, then widened and blurred; draw strokes the centre line with it
		// first so the sharp line gets a soft edge.
		dashEdgingPaint.set(dashPaint);
		dashEdgingPaint.setStrokeWidth(3);
		dashEdgingPaint.setMaskFilter(new BlurMaskFilter(3, Blur.NORMAL));

		// Создаём обрезающий контур
		path = new Path(); // Путь обрезки
	}

	/**
	 * Возвращаем отформатированное для вывода на шкалу значение
	 */
	private static String getFormatedString(int angle, int factor, boolean isAddDegreeSymbol) {
		String _formatedString;
		// Multiples of 45 become compass-point letters, 0 and 360 both north; others are divided
		// by factor, so with factor 10 the label for 330 is "33", and with factor 1 and the flag
		// 123 becomes "123°".
		switch (angle) {
		case 0:
		case 360:
			_formatedString = "С";
			break;
		case 45:
			_formatedString = "СВ";
			break;
		case 90:
			_formatedString = "В";
			break;
		case 135:
			_formatedString = "ЮВ";
			break;
		case 180:
			_formatedString = "Ю";
			break;
		case 225:
			_formatedString = "ЮЗ";
			break;
		case 270:
			_formatedString = "З";
			break;
		case 315:
			_formatedString = "СЗ";
			break;
		default:
			_formatedString = String.valueOf(angle / factor);
			if (isAddDegreeSymbol)
				_formatedString += '\u00B0';
			break;
		}
		return _formatedString;
	}

	/**
	 * Places five label slots radius/3 apart, shifted sideways by the heading's distance from the
	 * 30-degree mark the scale is anchored to, with dx spreading labels outward, then a line
	 * across the dial.
	 */
	private void drawInterface(Canvas canvas, int xCenter, int yCenter, int radius, int angle) {
		// определяем диапазон расчёта
		// выбираем крупные метки для рисования или нет
		boolean isBigPart = false;
		// крупные метки полоски
		if (!((angle % 15 >= 3) && (angle % 15 <= 12)) && ((angle % 30 >= 4) && (angle % 30 <= 26))) {
			// True only when angle % 30 is 13 to 17, a heading near the midpoint between two
			// marks: 75 qualifies, 70 and 80 do not.
			isBigPart = true;
		}

		// делитель для расчёта смещения шкалы
		int divider = 0;

		// формируем сдвиг по вектору X
		float[] dx = new float[5];
		if (!isBigPart) {
			dx[0] = radius * 0.14F;
			dx[1] = radius * 0.16F;
			dx[2] = 0;
			dx[3] = -(radius * 0.16F);
			dx[4] = -(radius * 0.14F);
		} else {
			dx[0] = 0;
			dx[1] = radius * 0.2F;
			dx[2] = radius * 0.1F;
			dx[3] = -(radius * 0.1F);
			dx[4] = -(radius * 0.2F);
			divider = 90;
		}

		// Normal layout anchors at the nearest multiple of 30, the midpoint layout at the one
		// below: heading 100 anchors at 90 with dY = -10, heading 75 at 60 with dY = -15.
		int alpha1;

		// определяем значение угла, ближайшее к текущему значению
		if (!isBigPart)
			alpha1 = Math.round(angle / 30F) * 30;
		else
			alpha1 = (int) Math.floor(angle / 30F) * 30;

		// определяем расстояние от текущего угла до ближайшего значения нанесённого углом
		int dY = alpha1 - angle;

		// определяем начальный угол
		alpha1 -= 60;
		// The strip starts 60 below the anchor, wrapping under zero: heading 10 anchors at 0 and
		// starts at 300, so labels read 30, 33, north, 3, 6.
		if (alpha1 < 0)
			alpha1 += 360;

		// смещение угла
		if (divider == 0)
			divider = dY > 0 ? 50 : 70;
		// dY becomes pixels, divider 70 when the heading is past the anchor, 50 before it, 90 in
		// the midpoint layout; heading 100 on radius 70 gives -10, and x1 - dY moves the strip 10
		// pixels right.
		dY = dY * radius / divider;

		final int delta = (int) (radius / 3F);

		// смещение между делениями
		int x1 = xCenter + radius;

		// alpha lags alpha1 by one step, so slot i shows anchor - 60 + 30·i; x1 falls by radius/3
		// per slot, putting slot 2, the anchor, at about xCenter and higher values to the left.
		int alpha = alpha1;

		// настройки линии вывода текста
		RadialGradient gradient = new RadialGradient(xCenter, yCenter, radius * 1.25F, Color.WHITE, Color.BLACK,
				TileMode.CLAMP);
		valuesPlanePaint.setShader(gradient);

		for (int i = 0; i < 5; i++) {
			String textString = getFormatedString(alpha, 10, false);
			float textSize = 0;
			boolean hasDirection = false;

			// Compass-point labels are substrings of this letter string and numbers are not;
			// letters get double the relative height and are drawn green.
			if ("СВЮЗСЗЮВ".indexOf(textString) == -1) {
				textSize = GraphicsHelper.getOptimalTextSize(radius, (float) 0.15, textPaint);
			} else {
				hasDirection = true;
				textSize = GraphicsHelper.getOptimalTextSize(radius, (float) 0.3, textPaint);
			}

			x1 -= delta;
			alpha1 += 30;
			if (alpha1 <= 0)
				alpha1 = 360 - alpha1;
			if (alpha1 > 360)
				alpha1 -= 360;
			alpha = alpha1;

			// Skipping slot 0 leaves four labels straddling the centre: heading 75 on radius 90
			// puts 60 at about xCenter + 24 and 90 at about xCenter - 24.
			if (isBigPart && (i == 0))
				continue;
			if ((i == 0) || (i == 4) || (i == 1 && isBigPart)) {
				textPaint.setTextSize(textSize - 2);
				textPaint.setColor(hasDirection ? Color.GREEN : Color.GRAY);
				textPaint.setStrokeWidth(1);
			} else if (i == 3 && !isBigPart) {
				textPaint.setTextSize(textSize + 2);
				textPaint.setColor(hasDirection ? Color.GREEN : Color.WHITE);
				textPaint.setStrokeWidth(2);
			} else {
				textPaint.setTextSize(textSize + 2);
				textPaint.setColor(hasDirection ? Color.GREEN : Color.WHITE);
				textPaint.setStrokeWidth((float) 1.5);
			}

			// выводим текст
			canvas.drawText(textString, (x1 - dY) + dx[i], yCenter - 10, textPaint);

			// рисуем черточку
			canvas.drawLine((x1 - dY) + dx[i], yCenter - 4, (x1 - dY) + dx[i], yCenter + 4, valuesPlanePaint);
		}

		canvas.drawLine(xCenter - radius, yCenter, xCenter + radius, yCenter, valuesPlanePaint);
	}

	public final void setHeight(int newHeight) {
		height = newHeight;
	}

	public final void setWidth(int newWidth) {
		width = newWidth;
	}

	/**
	 * -90 becomes 270; values of 360 or more are kept as given.
	 */
	public final void setAngle(int newRoll) {
		if (newRoll >= 0)
			angle = newRoll;
		else
			angle = newRoll + 360;
	}

	@Override
	public final void draw(Canvas canvas) {
		int height05 = height / 2;
		int width05 = width / 2;
		// A 200 by 150 area gives 75 - 9 = 66.
		int radius = Math.min(width05, height05) - 9;

		canvas.save();
		{
			// фоновый градиент
			RadialGradient gradient = new RadialGradient(width05, height05, radius * 1.5F,
					Color.argb(240, 54, 150, 230), Color.BLACK, TileMode.CLAMP);

			// Задаём кругловый градиент для фона
			backgroundPaint.setShader(gradient);

			path.reset();
			path.addCircle(width05, height05, radius, Path.Direction.CCW);
			// Применяем обрезающий контур
			canvas.clipPath(path);
			// рисуем фон
			canvas.drawCircle(width05, height05, radius, backgroundPaint);

			// интерфейс текущего датчика
			drawInterface(canvas, width05, height05, radius, angle);

			// стрелка по центру
			canvas.drawLine(width05, height05 - (radius * 0.18F), width05, height05 + (radius * 0.18F),
					dashEdgingPaint);
			canvas.drawLine(width05, height05 - (radius * 0.18F), width05, height05 + (radius * 0.18F), dashPaint);

			// drawInterface leaves textPaint with its last label's size and colour, so both are
			// reset before the heading text, drawn with factor 1 and the degree sign.
			final float optimalTextSize = GraphicsHelper.getOptimalTextSize(radius, 0.3F, textPaint);
			textPaint.setTextSize(optimalTextSize);
			textPaint.setColor(Color.WHITE);
			canvas.drawText(getFormatedString(angle, 1, true), width05, height05 + radius * 0.75F, textPaint);
		}
		canvas.restore();
	}
}
