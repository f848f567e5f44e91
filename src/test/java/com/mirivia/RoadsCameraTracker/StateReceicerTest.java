/*
 * Checks that the phone-state receiver writes the call state to the default shared preferences:
 * ringing as 1, off-hook as 2 and idle as 0.
 */
package com.mirivia.RoadsCameraTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class StateReceicerTest {

	@Test
	public void phoneStateBroadcastStoresCallState() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// The broadcast and the looper run come first, and each call state set after them is
		// expected in PHONE_STATE at once.
		shadowOf(Looper.getMainLooper()).idle();

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, prefs.getInt("PHONE_STATE", -1));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(2, prefs.getInt("PHONE_STATE", -1));
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(0, prefs.getInt("PHONE_STATE", -1));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing that follows idle is expected to leave the stored value at 0, unlike the first
		// ring.
		assertEquals(0, prefs.getInt("PHONE_STATE", -1));
	}
}
