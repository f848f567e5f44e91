package com.mirivia.RoadsCameraTracker;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's GPS status for the recorder's tests. Robolectric refuses GpsStatus listeners on
 * SDK 35, which a phone still serves to an app that targets SDK 10, as this one does.
 */
@Implements(LocationManager.class)
public class GpsLocationManager extends ShadowLocationManager {
	/**
	 * Listeners are kept so sendSatellites can notify them. They are never removed.
	 */
	private final List<GpsStatus.Listener>	listeners	= new ArrayList<GpsStatus.Listener>();
	private GnssStatus						status;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		listeners.add(listener);
		return true;
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus old) {
		// Before any sendSatellites call, this reports a status with no satellites rather than
		// null.
		return GpsStatus.create(status != null ? status : new GnssStatus.Builder().build(), 0);
	}

	/** The receiver reports this many satellites in view. */
	public void sendSatellites(int count) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		// Satellites are numbered from 1 to count. A count of 0 or less leaves the status empty,
		// but listeners are still notified.
		for (int i = 1; i <= count; i++)
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
		status = builder.build();
		for (GpsStatus.Listener listener : listeners)
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
