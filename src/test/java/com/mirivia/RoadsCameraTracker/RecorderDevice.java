/*
 * Gives the recorder tests a device to run on. setUp registers one back camera with a high and a
 * low camcorder profile, mounts external storage, clears the static recording flag and empties
 * both clip folders. startCamera builds the camera screen, adds two preview sizes to the camera it
 * holds and raises its surface. recorder and clip hand tests the inner MediaRecorder and sized,
 * back-dated files.
 */
package com.mirivia.RoadsCameraTracker;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mirivia.lorroro.videorecorder.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

/** Sets up the phone's camera, camcorder profiles and storage the way a device has them. */
final class RecorderDevice {

	static void setUp() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 2, 3000000, 30, 1280, 720, 3, 96000, 44100, 1));
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
				ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_LOW, 1, 1, 192000, 15, 176, 144, 1, 12200, 8000, 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The flag is static, so a value left by an earlier test would otherwise carry over.
		CamcorderActivity.isRecordingOn = false;
		for (String folder : new String[] { Constants.PATH_FILE, Constants.PATH_SAVE }) {
			File[] files = new File(folder).listFiles();
			// listFiles gives null for a folder not made yet, and that folder is skipped.
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
	}

	/** Opens the camera screen and lets its surface come up, as the window does. */
	static ActivityController<CamcorderActivity> startCamera() {
		ActivityController<CamcorderActivity> controller = Robolectric.buildActivity(CamcorderActivity.class).setup();
		Camera camera = ReflectionHelpers.getField(controller.get(), "mCamera");
		// The sizes are added after setup, to the parameters of the camera the activity already
		// opened.
		shadowOf(camera.getParameters()).addSupportedPreviewSize(640, 480);
		shadowOf(camera.getParameters()).addSupportedPreviewSize(1280, 720);
		showSurface(controller.get());
		return controller;
	}

	/** The window brings up the preview's surface. */
	static void showSurface(CamcorderActivity activity) {
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.camcorder_preview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// Every registered callback sees surfaceCreated before the 640x480 surfaceChanged, the
		// order a window raises them in.
		holder.emitSurfaceChanged(0, 640, 480);
	}

	static MediaRecorder recorder(CamcorderActivity activity) {
		// The activity's mRecorder holds an object whose own mRecorder field is the MediaRecorder.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mRecorder"), "mRecorder");
	}

	/** A clip of the given size, last changed the given number of minutes ago. */
	static File clip(String folder, String name, int bytes, int minutesAgo) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		RandomAccessFile data = new RandomAccessFile(file, "rw");
		data.setLength(bytes);
		data.close();
		// The long factor keeps the product from overflowing int; 60 minutes goes back 3,600,000
		// ms.
		file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
		return file;
	}
}
