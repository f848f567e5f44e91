/*
 * Holds process-wide location and device state for the recorder screens. On first creation it
 * stores the system screen brightness and music stream volume as defaults in shared preferences.
 * initLocation starts GPS updates and satellite-status events that write coordinates, GPS on/off
 * state and satellite counts into views handed in by screens. Screens must pass views through
 * setGpsStateViews before initLocation, and through setSatellites before satellite events arrive,
 * because those paths use the views without null checks; only the coordinate view is optional.
 * Latitude and longitude stay 0.0 until a last known or live fix arrives.
 */
package com.mirivia.RoadsCameraTracker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivia.lorroro.videorecorder.R;

import java.util.Iterator;
import java.util.List;

public class CamcorderApplication extends Application {

	private static final int	INERVAL_GPS_UPDATE	= 0;					// MILISECONDS
	private static final String	TAG					= "CamcorderApplication";
	/**
	 * Static flag that guards the one-time capture of system defaults in onCreate.
	 */
	private static boolean		defaultSettings		= false;

	public static Handler		handlerExit;

	private LocationManager		mLocManager;
	private AudioManager		mAudioManager;

	private double				mLatitude			= 0.00000;
	private double				mLongitude			= 0.00000;

	private TextView			mTxtCoord;
	private TextView			mTxtGpsState;
	private TextView			mTxtSatellites;
	private ImageView			mImgGpsState;

	// One listener for every screen that calls initLocation; asking again with it replaces its
	// request instead of adding one.
	private final LocationListener	locListener	= new MyLocationListener();

	@Override
	public void onCreate() {
		Log.v(TAG, "onCreate");
		super.onCreate();

		// If the brightness setting cannot be read, no brightness default is stored, but the
		// volume default is still written and committed.
		if (!defaultSettings){
			defaultSettings = true;
		
			// for global setting ONCE
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
	
			// get system bringhtness
			int val;
			try {
				val = Settings.System.getInt(
						getContentResolver(), 
						Settings.System.SCREEN_BRIGHTNESS);
				Log.d(TAG,"val: "+val);
				editor.putInt("defaultBringhtness", val);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}		
			
			// Volume
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			editor.putInt("defaultStreamVolume", mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			// commit writes synchronously, so the defaults are persisted before onCreate returns.
			editor.commit();
		}
	}

	public void setCoordView(View view) {
		Log.v(TAG, "setCoordView");
		mTxtCoord = (TextView) view;
		mTxtCoord.setText("");
	}

	public void initLocation() {
		Log.v(TAG, "initLocation");
		mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Minimum time is 0 ms and minimum distance is 100 m, so updates may come as often as the
		// provider allows, but only after at least 100 metres of movement.
		mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INERVAL_GPS_UPDATE, 100, locListener);

		// Register the listener with the Location Manager to receive GPS UPDATES
		mLocManager.addGpsStatusListener(gps_listener);

		if (mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			setEnableGps();
		} else {
			setDisableGps();
		}

		Location l = null;
		List<String> providers = mLocManager.getProviders(true);
		// Walks the enabled providers from last to first and keeps the first non-null last known
		// fix. For a list [a, b] where only a has a fix, b returns null and a's location is used.
		// If no provider has a fix, the previous coordinates stay.
		for (int i = providers.size() - 1; i >= 0; i--) {
			l = mLocManager.getLastKnownLocation(providers.get(i));
			if (l != null)
				break;
		}

		if (l != null) {
			mLatitude = l.getLatitude();
			mLongitude = l.getLongitude();
		}

		if (mTxtCoord != null)
			mTxtCoord.setText(mLatitude + "  -  " + mLongitude + " ");

		Log.i(TAG, "Latitude: " + mLatitude);
		Log.i(TAG, "Longitude: " + mLongitude);
	}

	/**
	 * Builds a String from the chars, encodes it to ISO-2022-JP bytes and decodes them back with
	 * the same charset. If either step throws, the exception is swallowed and the literal
	 * "undefined" is returned.
	 */
	public String JIS2UNICODE(char[] jis) {
		String unicode = new String(jis);

		String unicode1 = "undefined";
		try {
			unicode1 = new String(unicode.getBytes("ISO2022JP"), "ISO2022JP");
		} catch (Exception e) {

		}

		return unicode1;
	}

	// Check connection
	public boolean checkInternet() {
		Log.v(TAG, "checkInternet");
		ConnectivityManager connMgr =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// a network type the device doesn't support is reported as null
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Unlike the dialog's connection check, a network that is still connecting counts as
		// available here.
		boolean wifiConnected = wifi != null && wifi.isConnectedOrConnecting();
		boolean mobileConnected = mobile != null && mobile.isConnectedOrConnecting();
		Log.d(TAG, "wifi = " + wifiConnected);
		Log.d(TAG,
				"mobile = "
						+ mobileConnected);

		if (wifiConnected || mobileConnected) {
			return true;
		}

		return false;
	}

	public void setGpsStateViews(View text, View image) {
		mTxtGpsState = (TextView) text;
		mImgGpsState = (ImageView) image;
	}

	/**
	 * Runs on GPS status events; only the satellite-status event changes the UI, and the others
	 * just log.
	 */
	private GpsStatus.Listener	gps_listener	= new GpsStatus.Listener() {
													public void onGpsStatusChanged(int event) {
														GpsStatus gpsStatus = mLocManager.getGpsStatus(null);
														switch (event) {
														case GpsStatus.GPS_EVENT_FIRST_FIX:
															Log.i(TAG, "onGpsStatusChanged(): time to first fix in ms = " + gpsStatus.getTimeToFirstFix());
															break;
														case GpsStatus.GPS_EVENT_STARTED:
															Log.i(TAG, "onGpsStatusChanged(): GPS started");
															break;
														case GpsStatus.GPS_EVENT_STOPPED:
															Log.i(TAG, "onGpsStatusChanged(): GPS stopped");
															break;
														case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
															// count satellites, update sat counter
															int sat_count = 0;
															try {
																GpsStatus status = mLocManager.getGpsStatus(null);
																Iterable<GpsSatellite> satellites = status.getSatellites();
																Iterator<GpsSatellite> satI = satellites.iterator();
																while (satI.hasNext()) {

																	GpsSatellite satellite = satI.next();
																	sat_count++;
																}
															} catch (Exception e) {
																Log.e(TAG, e.getMessage(), e);
															}

															mTxtSatellites.setText(String.valueOf(sat_count));
															break;
														}
													}																																	} ;

	/**
	 * Both this helper and setDisableGps need setGpsStateViews to have been called first.
	 */
	private void setEnableGps() {
		mTxtGpsState.setText(R.string.gps_enable);
		mImgGpsState.setImageResource(R.drawable.gps_enable);
	}

	private void setDisableGps() {
		mTxtGpsState.setText(R.string.gps_disable);
		mImgGpsState.setImageResource(R.drawable.gps_disable);
	}

	public void setSatellites(TextView v) {
		mTxtSatellites = v;
	}

	public LocationManager getLocManager() {
		return mLocManager;
	}

	/* Class My Location Listener */

	public class MyLocationListener implements LocationListener {

		//@formatter:off
		public void onLocationChanged(Location loc) {
			// Each live fix overwrites the shared coordinates that initLocation seeded and
			// refreshes the coordinate view if one is set.
			Log.i(TAG,"onLocationChanged");
			mLatitude = loc.getLatitude();
			mLongitude = loc.getLongitude();
			Log.i(TAG,"Latitude: " + mLatitude);
			Log.i(TAG,"Longitude: " + mLongitude);
			if (mTxtCoord!=null)
				mTxtCoord.setText(mLatitude + "  -  " + mLongitude + " "); 
		}
	
		public void onProviderDisabled(String provider) {
			Log.i(TAG,"Gps Disabled");
			setDisableGps();
		}
	
		public void onProviderEnabled(String provider) {
			Log.i(TAG,"Gps Enabled");
			setEnableGps();
		}
		
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			// All three provider states are recognised, but none of them changes anything.
			switch (status) {
			case LocationProvider.AVAILABLE:
				break;
			case LocationProvider.OUT_OF_SERVICE:
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				break;
			}
	
		}//@formatter:on
	}
}
