/*
 * Robolectric tests of the inclinometer screen, its alert sound service and its calibration. setUp
 * registers a shadow accelerometer and magnetometer, and the tests push readings to the screen's
 * listeners with send and roll. start stores the sensitivity before the screen is built, so the
 * screen starts with that value. angle and colour read private fields of the tilt views by
 * reflection, and assertAlarm checks the next service the app started. The checks rely on the
 * order of events: each event changes the shown angles.
 */
package ru.brilatro.inclinometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InclinometerActivityTest {
	/**
	 * Gravity in m/s², used to build accelerometer vectors of a known tilt.
	 */
	private static final float	G	= 9.81f;
	private Application			app;
	private SharedPreferences	prefs;
	private ShadowSensorManager	sensors;
	private Sensor				accelerometer;
	private Sensor				magnetometer;
	private InclinometerActivity	activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
	}

	private ActivityController<InclinometerActivity> start(int sensitivity) {
		// commit writes at once, so the value is stored before the screen is built.
		prefs.edit().putInt("sensitivity", sensitivity).commit();
		ActivityController<InclinometerActivity> controller = Robolectric.buildActivity(InclinometerActivity.class).setup();
		activity = controller.get();
		return controller;
	}

	private void send(Sensor sensor, float x, float y, float z) throws InterruptedException {
		// Each event reaches the listeners at least 3 ms after the one before it.
		Thread.sleep(3);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build(), sensor);
	}

	/** The phone stands upright facing the road; the car rolls by this many degrees. */
	private void roll(int degrees) throws InterruptedException {
		// For 10° the accelerometer reads x ≈ -1.70 and y ≈ 9.66, and then a fixed magnetometer
		// reading follows, so each call sends one event from each sensor.
		double r = Math.toRadians(degrees);
		send(accelerometer, (float) (-G * Math.sin(r)), (float) (G * Math.cos(r)), 0);
		send(magnetometer, 0, -20, -40);
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int angle(int id) {
		return (Integer) ReflectionHelpers.getField(activity.findViewById(id), "angle");
	}

	/** The colour the tiltmeter draws its marks in. */
	private int colour(int id) {
		View view = activity.findViewById(id);
		// Drawing into a bitmap of the view's size runs its draw code, which sets the colour of
		// dashPaint that is read next.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Object shape = ReflectionHelpers.getField(view, "tiltmeterShape");
		return ((Paint) ReflectionHelpers.getField(shape, "dashPaint")).getColor();
	}

	private void assertAlarm(Integer sound) {
		// getNextStartedService removes what it returns, so a null sound means no service was
		// started since the last check.
		Intent started = shadowOf(app).getNextStartedService();
		if (sound == null) {
			assertNull(started);
		} else {
			assertEquals(AudioAlertService.class.getName(), started.getComponent().getClassName());
			assertEquals(sound.intValue(), started.getIntExtra("audioId", 0));
		}
	}

	@Test
	public void pitchRollAndCompassFollowSmoothedReadingsAndColourByLevel() throws Exception {
		start(59);
		roll(10);
		roll(10);
		// Two 10° rolls bring the shown roll to 10.
		assertEquals(10, angle(R.id.roll));
		send(accelerometer, (float) (-G * Math.sin(Math.toRadians(30))), (float) (G * Math.cos(Math.toRadians(30))), 0);
		// With sensitivity 59, a single 30° accelerometer reading moves the roll to 20, and the
		// next magnetometer event moves it to 30.
		assertEquals(20, angle(R.id.roll));
		send(magnetometer, 0, -20, -40);
		assertEquals(30, angle(R.id.roll));

		double p = Math.toRadians(24);
		send(accelerometer, 0, (float) (G * Math.cos(p)), (float) (-G * Math.sin(p)));
		send(magnetometer, 0, -20, -40);
		assertEquals(24, angle(R.id.pitch), 1);
		assertEquals(0, angle(R.id.roll));
		assertEquals(0, angle(R.id.compass));
		// A 24° pitch shows yellow and a level roll shows green. Further down, a -36° roll shows
		// red.
		assertEquals(Color.YELLOW, colour(R.id.pitch));
		assertEquals(Color.GREEN, colour(R.id.roll));

		send(accelerometer, 0, G, 0);
		send(magnetometer, 40, -20, 0);
		send(magnetometer, 40, -20, 0);
		// A field along x with the phone upright turns the compass a quarter turn; only its size
		// is checked, so either direction passes.
		assertEquals(90, Math.abs(angle(R.id.compass)));
		roll(-36);
		roll(-36);
		assertEquals(-36, angle(R.id.roll), 1);
		assertEquals(Color.RED, colour(R.id.roll));
	}

	@Test
	public void alarmSoundsByLevelAndStopsWhenBackOrPaused() throws Exception {
		ActivityController<InclinometerActivity> controller = start(60);
		// Drops services started during setup, so the first check sees only the roll's alarm.
		shadowOf(app).clearStartedServices();
		roll(25);
		assertAlarm(R.raw.warning);
		// Moving from 25 to 35 stops the warning sound before it starts the danger sound.
		roll(35);
		assertEquals(AudioAlertService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertAlarm(R.raw.danger);
		roll(33);
		// 33 stays in the same band, so nothing new is started.
		assertAlarm(null);
		roll(5);
		assertNotNull(shadowOf(app).getNextStoppedService());
		assertAlarm(null);
		// A negative roll of -22 starts the warning sound like a positive one.
		roll(-22);
		assertAlarm(R.raw.warning);
		controller.pause();
		// Pausing the screen stops the running sound.
		assertNotNull(shadowOf(app).getNextStoppedService());

		prefs.edit().putBoolean("isAlarmOn", false).commit();
		controller.resume();
		// With isAlarmOn false, even a 40° roll starts nothing.
		roll(40);
		assertAlarm(null);
	}

	@Test
	public void alertServicePlaysItsSoundOverAndOverUntilStopped() {
		final MediaPlayer[] created = new MediaPlayer[1];
		// The listener catches the player the service creates, since the service keeps it to
		// itself.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				created[0] = player;
			}
		});
		DataSource danger = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.danger);
		// Registers the danger sound's resource URI with a 400 ms duration and no preparation
		// delay, so the service can start it.
		ShadowMediaPlayer.addMediaInfo(danger, new ShadowMediaPlayer.MediaInfo(400, 0));
		Intent intent = new Intent(app, AudioAlertService.class).putExtra("audioId", R.raw.danger);
		org.robolectric.android.controller.ServiceController<AudioAlertService> service = Robolectric.buildService(AudioAlertService.class, intent).create().startCommand(0, 1);
		ShadowMediaPlayer player = shadowOf(created[0]);
		assertTrue(created[0].isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(danger, player.getDataSource());
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void calibrationMakesCurrentTiltTheZeroAndResetRemovesIt() throws Exception {
		start(60);
		roll(10);
		// After confirming, the current 10° roll becomes zero: a later 10° shows 0 and 15° shows
		// 5.
		activity.findViewById(R.id.btnCalibrate).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		roll(10);
		assertEquals(0, angle(R.id.roll));
		roll(15);
		assertEquals(5, angle(R.id.roll));

		activity.findViewById(R.id.btnReset).performClick();
		AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.reset_header), shadowOf(reset).getTitle().toString());
		// Confirming the reset removes the offset, so 15° shows 15 again.
		press(reset, DialogInterface.BUTTON_POSITIVE);
		roll(15);
		assertEquals(15, angle(R.id.roll));

		shadowOf(activity).clickMenuItem(R.id.itemAuto);
		AlertDialog calibrate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.setup_header), shadowOf(calibrate).getTitle().toString());
		// Declining the setup dialog from the menu keeps no offset.
		press(calibrate, DialogInterface.BUTTON_NEGATIVE);
		roll(15);
		assertEquals(15, angle(R.id.roll));

		shadowOf(activity).clickMenuItem(R.id.itemSettings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
