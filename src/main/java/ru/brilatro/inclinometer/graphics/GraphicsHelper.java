package ru.brilatro.inclinometer.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 
 * Вспомогательный класс для динамического вычисления размера текста, исходя из параметров расположения и области вывода
 * 
 */
public final class GraphicsHelper {	
	/**
	 * Попытка расчёта идеального размера текста
	 * 
	 * @param radius Размер области текста
	 * @param verticalSpaceFactor Процент заполнения текстом вернего и нижнего диаметров
	 * @param paint Используемый для вывода текста пэйнт
	 * @return Значение размера шрифта для достижения желаемого результата
	 */
	public static float getOptimalTextSize(float radius, float verticalSpaceFactor, Paint paint) {
		float originalTextSize = paint.getTextSize();
		// Measures at size 100 and scales linearly. If the glyph is 70 px tall, radius 100 with
		// factor 0.3 gives 100*30/70 ≈ 42.9.
		paint.setTextSize(100);
		
		Rect r = new Rect();
		String textForSize = "Я";
		paint.getTextBounds(textForSize, 0, textForSize.length(), r);
		int textSize = r.bottom - r.top;

		// A glyph with no height makes textSize 0, and the float division gives Infinity.
		float optTextSize = 100 * (radius * verticalSpaceFactor / textSize);
		// возвращаем пэйнту исходный размер шрифта
		paint.setTextSize(originalTextSize);
		return optTextSize;
	}
}
