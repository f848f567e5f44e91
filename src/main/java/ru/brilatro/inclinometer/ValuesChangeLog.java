package ru.brilatro.inclinometer;

/**
 * 
 * Класс ValuesChangeLog сглаживает резкое изменение значения резкости
 * Для сглаживания используется средняя арифметическая величина от чиcла значений
 * а также для нивелирования физических неисправностей датчиков реализован механизм калибровки (offset-сдвиг)
 * 
 */
public final class ValuesChangeLog {
	private int depth;
	private int accumulatedSum = 0;
	private int[] values;
	private int currentIndex = 0;
	private int count = 0;
	private int offset = 0;

	
	/**
	 * Очищает историю (журнал) значений
	 * 
	 * @param newDepth
	 *            Максимальная глубина журнала
	 */
	private void clearHistory(int newDepth) {
		depth = newDepth;
		count = 0;
		currentIndex = 0;
		accumulatedSum = 0;
		
		values = new int[depth];
		for (int i = 0; i < depth; i++) {
			values[i] = 0;
		}
	}

	/** Вернуть расчитанное значение */
	public final int getValue() {
		if (count >= 2) {
			// Integer division truncates, so values 1 and 2 average to 1.
			return accumulatedSum / count + offset;
		} else
			return accumulatedSum + offset;
	}

	/**
	 * Установить новое значение максимальной глубины журнала
	 * 
	 * @param newDepth
	 *            Новое значение глубины журнала, от 1.
	 */
	public final void setDepth(int newDepth) {
		if (newDepth != depth) {
			clearHistory(newDepth);
		}
	}

	/**
	 * Добавление очередного значения в журнал
	 * 
	 * @param value
	 *            Новое значение для добавления
	 *            
	 * @return Этот же класс для дальнейшей цепочки действий
	 *            
	 */
	public final ValuesChangeLog addValue(int value) {
		// count stops at depth; once it does, each new value pushes out the oldest one.
		if (count < depth)
			count++;
		
		if (count >= 2) {
			// The slot being reused holds the oldest value, or 0 in a new array, so the sum always
			// equals the total of the stored values.
			accumulatedSum -= values[currentIndex];
			values[currentIndex] = value;

			accumulatedSum += value;

			if (++currentIndex == depth)
				currentIndex = 0;
		} else {
			accumulatedSum = value;
			// первое значение тоже хранится в журнале, чтобы позже вычитаться из суммы
			if (depth >= 2) {
				values[currentIndex] = value;
				currentIndex++;
			}
		}
		return this;
	}

	/** Запомнить ноль */
	public final void setOffset() {
		// The offset is the negated current average, so getValue returns 0 right after this call.
		if (count < 2)
			offset = 0 - accumulatedSum;
		else
			offset = 0 - accumulatedSum / count;
	}

	/** Сбросить калибровку */
	public final void resetCalibration() {
		offset = 0;
	}

	public ValuesChangeLog(int depth) {
		clearHistory(depth);
	}

}
