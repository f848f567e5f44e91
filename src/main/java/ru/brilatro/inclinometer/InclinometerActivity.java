/*
 * Shows pitch and roll tiltmeters and a compass. Each refresh passes raw sensor readings through a
 * ValuesChangeLog per axis, and the log depth comes from a sensitivity preference. When alarms are
 * enabled, the larger absolute tilt is compared against warning and danger levels, and an audio
 * service starts or stops as the level changes. Sensor listeners are registered in onResume and
 * unregistered in onPause. The calibrate and reset dialogs set or clear offsets on the pitch and
 * roll logs only.
 */
package ru.brilatro.inclinometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

public class InclinometerActivity extends Activity {

    private TiltmeterView pitchTiltmeter;
    private TiltmeterView rollTiltmeter;
    private ValuesChangeLog pitchTiltmeterValuesLog;
    private ValuesChangeLog rollTiltmeterValuesLog;
    private ValuesChangeLog compassValuesLog;
    private CompassView compass;
    
    private SharedPreferences prefs;

    private enum AlarmType {NONE, WARNING, DANGER}
    /**
     * Holds the last alarm level acted on, so the sound restarts only when the level changes.
     */
    private AlarmType alarmType = AlarmType.NONE;

    private SensorValuesProvider sensorValuesProvider = new SensorValuesProvider();
    
    /**
     * These dialog ids are passed to showDialog and matched in onCreateDialog.
     */
    private static final int CALIBRATION_DIALOG = 1;
    private static final int RESET_DIALOG = 2;
    
    /**
     * Calibration applies to the pitch and roll logs only; the compass log gets no offset.
     */
    class CalibrateDialogOkButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            rollTiltmeterValuesLog.setOffset();
            pitchTiltmeterValuesLog.setOffset();
        }
    }
    
    class ResetDialogOkButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            rollTiltmeterValuesLog.resetCalibration();
            pitchTiltmeterValuesLog.resetCalibration();
        }
    }
    
    /**
     * The listener does nothing; the dialog closes on its own when the button is pressed.
     */
    class CancelButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	
        }
    }

    /**
     * For each of pitch, roll and azimuth, the raw reading is added to its log and the log's value
     * is passed to the view. The views are then invalidated so they redraw. Within this class,
     * only onResume calls this method.
     */
    public final void refreshState(){
        int pitch = pitchTiltmeterValuesLog.addValue(sensorValuesProvider.getPitch()).getValue();
        pitchTiltmeter.setAngle(pitch);
        int roll = rollTiltmeterValuesLog.addValue(sensorValuesProvider.getRoll()).getValue();
        rollTiltmeter.setAngle(roll);
        compass.setAngle(compassValuesLog.addValue(sensorValuesProvider.getAzimuth()).getValue());
        pitchTiltmeter.invalidate();
        rollTiltmeter.invalidate();
        compass.invalidate();
        
        if (prefs.getBoolean("isAlarmOn", true))
        {
            // The pitch variable is reused to hold the larger tilt: pitch -25 and roll 10 give 25.
            pitch = Math.abs(Math.max(Math.abs(pitch), Math.abs(roll)));

            AlarmType currentAlarmType = AlarmType.NONE;

            // Danger is tested first and both tests are strict. With the defaults, 25 gives
            // WARNING, exactly 30 still gives WARNING, and 31 gives DANGER.
            if (pitch > prefs.getInt("dangerLevel", 30))
            	currentAlarmType = AlarmType.DANGER;
            else if (pitch > prefs.getInt("warningLevel", 20)) 
            	currentAlarmType = AlarmType.WARNING;

            // The old sound is stopped before a new one starts. A change to NONE matches no case,
            // so the sound simply stops.
            if (currentAlarmType != alarmType) {
                stopAlarm();

                switch (currentAlarmType) {
                    case WARNING:
                        startService(new Intent(this, AudioAlertService.class).putExtra("audioId", R.raw.warning));
                        break;
                    case DANGER:
                        startService(new Intent(this, AudioAlertService.class).putExtra("audioId", R.raw.danger));
                        break;
                }
            }

            alarmType = currentAlarmType;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.main);
        
        // Depth is 61 minus sensitivity: the default of 30 gives 31, and a sensitivity of 60 gives
        // 1.
        int sensitivity = prefs.getInt("sensitivity", 30);
        rollTiltmeterValuesLog = new ValuesChangeLog(61 - sensitivity);
        pitchTiltmeterValuesLog = new ValuesChangeLog(61 - sensitivity);
        compassValuesLog = new ValuesChangeLog(61 - sensitivity);
        pitchTiltmeter = (TiltmeterView) findViewById(R.id.pitch);
        pitchTiltmeter.setAngle(0);
        rollTiltmeter = (TiltmeterView) findViewById(R.id.roll);
        rollTiltmeter.setAngle(0);
        compass = (CompassView) findViewById(R.id.compass);
        compass.setAngle(0);
        
        // Defaults are set here, before onResume registers the listeners.
        sensorValuesProvider.setDefaults(this);
                
		findViewById(R.id.btnCalibrate).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                showDialog(CALIBRATION_DIALOG);
			}
		});
		
		findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                showDialog(RESET_DIALOG);
			}
		});
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

        // Sensitivity is read again because it may have changed in SettingsActivity while this
        // activity was paused.
        rollTiltmeterValuesLog.setDepth(61 - prefs.getInt("sensitivity", 30));
        pitchTiltmeterValuesLog.setDepth(61 - prefs.getInt("sensitivity", 30));
        compassValuesLog.setDepth(61 - prefs.getInt("sensitivity", 30));
        
        sensorValuesProvider.registerListeners();

        // onPause may have stopped the sound. Resetting to NONE lets refreshState treat the
        // current level as new and restart the sound if needed.
        alarmType = AlarmType.NONE;
        refreshState();
    }

    @Override
    protected void onPause(){
        // The sound is stopped only when alarms are enabled; onDestroy stops it unconditionally.
        if(prefs.getBoolean("isAlarmOn", true))
        	stopAlarm();
        
        sensorValuesProvider.unregisterListeners();
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        stopAlarm();
        super.onDestroy();
    }
   
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog dialog = null;
        switch (id)
        {
            // Any other id returns null.
            case CALIBRATION_DIALOG:
            	dialog = new AlertDialog.Builder(this)
                		.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.setup_header)
						.setMessage(R.string.setup_msg)
						.setPositiveButton(R.string.save, new CalibrateDialogOkButtonListener())
						.setNegativeButton(R.string.cancel, new CancelButtonListener())
						.create();
            	
            	break;
            case RESET_DIALOG:
            	dialog = new AlertDialog.Builder(this)
                		.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.reset_header)
						.setMessage(R.string.reset_msg)
						.setPositiveButton(R.string.save, new ResetDialogOkButtonListener())
						.setNegativeButton(R.string.cancel, new CancelButtonListener())
						.create();
            	
            	break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rv = true;
        // The itemAuto menu entry reuses the calibration dialog; ids not handled here go to the
        // superclass.
        if (item.getItemId() == R.id.itemAuto)
        	showDialog(CALIBRATION_DIALOG);
        else if (item.getItemId() == R.id.itemSettings)
        	startActivity(new Intent(this, SettingsActivity.class));
        else
        	rv = super.onOptionsItemSelected(item);

        return rv;
    }

    private void stopAlarm(){
        // Stopping the service by its component ends any warning or danger sound that was started.
        stopService(new Intent(this, AudioAlertService.class));
    }
}
