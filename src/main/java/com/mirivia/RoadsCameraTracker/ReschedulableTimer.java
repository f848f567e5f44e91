package com.mirivia.RoadsCameraTracker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one task at a fixed period on a timer thread. schedule replaces the running task, stop
 * ends it, and the timer can be scheduled again after stop.
 */
public class ReschedulableTimer {
	private Timer	mTimer;

	public synchronized void schedule(final Runnable task, long delay, long period) {
		// Cancelling the previous Timer first ends its thread, so at most one schedule stays
		// active and no old timer thread is left running.
		stop();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, delay, period);
	}

	public synchronized void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
