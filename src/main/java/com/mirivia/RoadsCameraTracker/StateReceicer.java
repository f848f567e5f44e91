/*
 * On each broadcast it receives, subscribes to call-state changes and writes the latest state to
 * the default SharedPreferences under "PHONE_STATE". onReceive sets the context and
 * TelephonyManager fields that the listener callback reads, so a broadcast must arrive before any
 * callback. The listener unsubscribes itself once the state becomes idle, and the next broadcast
 * subscribes it again.
 */
package com.mirivia.RoadsCameraTracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class StateReceicer extends BroadcastReceiver {
	private static final String	TAG	= "StateReceicer";

	private TelephonyManager	mTelephonyManager;
	private Context				context;

	/**
	 * One listener instance per receiver object; it records the state and, on idle, removes its
	 * own subscription.
	 */
	private PhoneStateListener	mPhoneStateListener	= new PhoneStateListener() {

														@Override
														public void onCallStateChanged(int state, String incomingNumber) {
															super.onCallStateChanged(state, incomingNumber);

															SharedPreferences settings = PreferenceManager
																	.getDefaultSharedPreferences(context.getApplicationContext());
															SharedPreferences.Editor editor = settings.edit();

															switch (state) {
																case TelephonyManager.CALL_STATE_IDLE:
																	Log.i(TAG, "CALL_STATE_IDLE");

																	// The stored value is the TelephonyManager state
																	// constant itself.
																	editor.putInt("PHONE_STATE", TelephonyManager.CALL_STATE_IDLE);

																	// Idle ends the subscription, so ringing and
																	// off-hook updates are recorded only while a call is
																	// in progress.
																	mTelephonyManager.listen(mPhoneStateListener,
																			PhoneStateListener.LISTEN_NONE);
																	break;
																case TelephonyManager.CALL_STATE_RINGING:
																	Log.i(TAG, "CALL_STATE_RINGING");

																	editor.putInt("PHONE_STATE", TelephonyManager.CALL_STATE_RINGING);
																	break;
																case TelephonyManager.CALL_STATE_OFFHOOK:
																	Log.i(TAG, "CALL_STATE_OFFHOOK");

																	editor.putInt("PHONE_STATE", TelephonyManager.CALL_STATE_OFFHOOK);
																	break;
																// An unrecognised state writes nothing, though
																// commit below still runs.
																default:
																	break;
															}
															editor.commit();
														}

													};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored so the callback can reach the application's default preferences after onReceive
		// returns.
		this.context = context;

		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
