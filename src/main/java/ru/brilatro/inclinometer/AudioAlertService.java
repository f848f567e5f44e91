package ru.brilatro.inclinometer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the alert sound given by the extra "audioId" over and over until the service is stopped;
 * the player is released when it stops.
 */
public class AudioAlertService extends Service {
	private MediaPlayer	player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new start command replaces the sound that is playing instead of adding a second
		// player.
		release();
		player = MediaPlayer.create(this, intent.getIntExtra("audioId", R.raw.warning));
		player.setLooping(true);
		player.start();
		// START_NOT_STICKY: if the process is killed, the service stays stopped until it is
		// started again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	private void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
