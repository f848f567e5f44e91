package ru.brilatro.inclinometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Класс для работы с данными, полученными с акселерометра и датчика магнитного поля.
 * 
 */
public final class SensorValuesProvider {

	/** Внутренний класс для отслеживания событий датчика магнитного поля */
	final class MagneticFieldSensorListener implements SensorEventListener {

		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public final void onSensorChanged(SensorEvent event) {
			// Stores the array the event hands in, not a copy; updateValues only runs the
			// calculation once both arrays have been set.
			geomagneticValues = event.values;
			updateValues();
		}
	}

	/** Внутренний класс для отслеживания событий акселерометра */
	final class AccelerometerSensorListener implements SensorEventListener {

		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public final void onSensorChanged(SensorEvent event) {
			gravityValues = event.values;
			updateValues();
		}
	}

	private int roll;
	private int pitch;
	private int azimuth;
	private long lastUpdateTime = System.currentTimeMillis();
	private InclinometerActivity inclinometerActivity;

	private SensorManager sensorManager;

	private SensorEventListener accelerometerSensorListener;

	private SensorEventListener magneticFieldSensorListener;

	// массивы хранения сырых данных с датчиков
	private float[] gravityValues;
	private float[] geomagneticValues;

	/** Обновим значения углов */
	public void updateValues() {
		
		// указываем интервал обновления данных
		long currentTime = System.currentTimeMillis();
		// Any elapsed millisecond passes, so this only skips events that arrive within the same
		// millisecond as the last update.
		if (currentTime - lastUpdateTime > 0) {
			if ((gravityValues != null) && (geomagneticValues != null)) {
				
				lastUpdateTime = currentTime;

				// матрица поворота
				float R[] = new float[9];
				float I[] = new float[9];
				float remappedR[] = new float[9];
				
				// получаем матрицы поворота
				if (!SensorManager.getRotationMatrix(R, I, gravityValues, geomagneticValues)) {
					// getRotationMatrix returns false when the readings cannot give a matrix; the
					// old angles are kept and the activity is not refreshed.
					return;
				}
				
				WindowManager wm = (WindowManager) inclinometerActivity.getSystemService(Context.WINDOW_SERVICE);
				int rotation = wm.getDefaultDisplay().getRotation();
				// Remaps the axes for the current screen rotation.
				if (rotation == Surface.ROTATION_0)
					SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);
				else if (rotation == Surface.ROTATION_180)
					SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Z, remappedR);
				else if (rotation == Surface.ROTATION_90)
					SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X, remappedR);
				else if (rotation == Surface.ROTATION_270)
					SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_X, remappedR);				

				// получаем данные об ориентации — находим три угла
				float orientation[] = new float[3];
				SensorManager.getOrientation(remappedR, orientation);
				
				// получаем градусы, переводим из радиан в градусы (1 радиан = 180/Pi градусов)
				azimuth = (int) Math.toDegrees(orientation[0]);
				// Pitch is negated so its sign follows the screen, not the raw axis. The int cast
				// truncates toward zero, so -0.9° becomes 0.
				pitch = (int) -Math.toDegrees(orientation[1]);
				roll = (int) Math.toDegrees(orientation[2]);
			}
			// Runs even while one of the two arrays is still null, so the screen can refresh with
			// angles that are still 0.
			inclinometerActivity.refreshState();
		}
	}

	/**
	 * @param gravityMatrix
	 *            the gravityMatrix to set
	 */
	public void setGravityMatrix(float[] gravityMatrix) {
		gravityValues = gravityMatrix;
	}

	/**
	 * @param geomagneticMatrix
	 *            the geomagneticMatrix to set
	 */
	public void setGeomagneticMatrix(float[] geomagneticMatrix) {
		geomagneticValues = geomagneticMatrix;
	}

	/**
	 * @return the roll
	 */
	public final int getRoll() {
		return roll;
	}

	/**
	 * @return the pitch
	 */
	public final int getPitch() {
		return pitch;
	}

	/**
	 * @return the azimuth
	 */
	public final int getAzimuth() {
		return azimuth;
	}

	/**
	 * @param parentActivity
	 *            the inclinometerActivity to set
	 */
	public final void setDefaults(InclinometerActivity parentActivity) {
		// Must run before registerListeners or unregisterListeners, because both use
		// sensorManager.
		inclinometerActivity = parentActivity;
		sensorManager = (SensorManager) inclinometerActivity.getSystemService(Context.SENSOR_SERVICE);

		magneticFieldSensorListener = new MagneticFieldSensorListener();
		accelerometerSensorListener = new AccelerometerSensorListener();
	}

	public final void registerListeners() {
		// getRotationMatrix takes gravity first and the field second, which is the order of
		// gravityValues and geomagneticValues.
		sensorManager.registerListener(accelerometerSensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(magneticFieldSensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	}

	public final void unregisterListeners() {
		sensorManager.unregisterListener(accelerometerSensorListener);
		sensorManager.unregisterListener(magneticFieldSensorListener);
	}
}
