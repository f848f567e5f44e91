/*
 * Wraps one Android MediaRecorder that records camera video with audio into a file. A caller opens
 * it, passes in the camera and preview surface, chooses the encoding with setRecorderParams,
 * optionally registers listeners, then calls start with a path and later stop; close releases the
 * recorder. The calls have to follow MediaRecorder's state order: the camera before the sources,
 * the sources before the profile, and all of these before start, which prepares and starts in one
 * step. After stop the recorder is reset to its initial state, so camera, preview and params must
 * be set again before the next start.
 */
package com.mirivia.RoadsCameraTracker;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class VideoRecorder {
	private static final String TAG = "VideoRecorder";
	/**
	 * Null before open and after close; every method except close and getFileName dereferences it
	 * without a check.
	 */
	private MediaRecorder mRecorder;
	/**
	 * Path passed to the last start, or empty after open; getFileName returns it.
	 */
	private String mFileName;
	  
	public void open() {
		mRecorder = new MediaRecorder();
		mFileName = "";
	}
	  
	public void close() {
		if (mRecorder != null) {
	    	// Frees the native recorder; nulling the field makes a second close do nothing, and
	    	// open must run again before any other call.
	    	mRecorder.release();
	    	mRecorder = null;
		}
	}
	  
	/**
	 * Sets the output path, then prepares and starts. Returns false, with the error logged, if any
	 * of these throws IllegalStateException or IOException, and true otherwise. The path is kept
	 * even when the start fails.
	 */
	public boolean start(String filename) {
		boolean res = true;
		mFileName = filename;
		try {
			mRecorder.setOutputFile(mFileName);
		    mRecorder.prepare();
		    mRecorder.start();
		} catch (IllegalStateException e) {
			Log.e(TAG, e.toString());
			res = false;
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			res = false; 
		}
		return res;
	}
	  
	public void stop() {
		// reset returns the recorder to its idle state so it can be configured again without being
		// released.
		mRecorder.stop();
		mRecorder.reset();
    }
	
	public void setPreview(Surface surface) {
		mRecorder.setPreviewDisplay(surface);
	}
	
	public void setCamera(Camera camera) {
	    Log.v(TAG, "setCamera");
		mRecorder.setCamera(camera) ;
	}
	
	/**
	 * Chooses a CamcorderProfile by highQuality: 0 uses QUALITY_HIGH, 1 uses QUALITY_LOW, and any
	 * other value builds a custom profile from QUALITY_HIGH with the given size, format and codec.
	 * videoMaxDuration is in minutes and is turned into milliseconds, so 10 gives 600000.
	 */
	public void setRecorderParams (int vbr, int abr, int asr, int ach, int vfr, Camera.Size size, int videoMaxDuration, int highQuality, int qualitySize, int encodeVideo, int format) {
		
	    Log.i(TAG, "highQuality: " + highQuality);
	    Log.i(TAG, "format: " + format);	    
	    Log.i(TAG, "encodeVideo: " + encodeVideo);
	    Log.i(TAG, "qualitySize: " + qualitySize);
	    Log.d(TAG, "videoMaxDuration: " + videoMaxDuration);
	    Log.i(TAG, "size: " + size.width + "x" + size.height);
	    
		// The sources must be set before setProfile, which sets the output format and the encoders
		// that depend on them.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		
		if (highQuality == 0) {
		    Log.i(TAG, "high");
	        CamcorderProfile cp = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		    int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
		    int channelMode = AudioFormat.CHANNEL_IN_MONO;
		    int encodingMode = AudioFormat.ENCODING_PCM_16BIT;
		    int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelMode, encodingMode);
            Log.i(TAG, "sampleRate: " + sampleRate);
            Log.i(TAG, "channelMode: " + channelMode);
            Log.i(TAG, "encodingMode: " + encodingMode);            
            Log.i(TAG, "bufferSize: " + bufferSize);
            mRecorder.setProfile(cp);
   
            Log.i(TAG, "---");
              Log.i(TAG, "audioBitRate: " + cp.audioBitRate );
              Log.i(TAG, "audioChannels: " + cp.audioChannels );              
             Log.i(TAG, "audioCodec: " + cp.audioCodec );
             Log.i(TAG, "audioSampleRate: " + cp.audioSampleRate );
             Log.i(TAG, "duration: " + cp.duration );
             Log.i(TAG, "fileFormat: " + cp.fileFormat );
             Log.i(TAG, "quality: " + cp.quality );
             Log.i(TAG, "videoBitRate: " + cp.videoBitRate );
             Log.i(TAG, "videoFrameHeight: " + cp.videoFrameHeight );
             Log.i(TAG, "videoCodec: " + cp.videoCodec );
             Log.i(TAG, "videoFrameRate: " + cp.videoFrameRate );              
             Log.i(TAG, "videoFrameWidth: " + cp.videoFrameWidth );
             Log.i(TAG, "---");   			
            // These calls come after setProfile; the bit rate stays the profile's, the sample rate
            // is overridden.
            mRecorder.setAudioEncodingBitRate(cp.audioBitRate);
            mRecorder.setAudioSamplingRate(44100);
		}
		else if (highQuality == 1) {
            Log.i(TAG, "low");
            CamcorderProfile cp = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            mRecorder.setProfile(cp);
            Log.i(TAG, "---");
              Log.i(TAG, "audioBitRate: " + cp.audioBitRate );
              Log.i(TAG, "audioChannels: " + cp.audioChannels );              
             Log.i(TAG, "audioCodec: " + cp.audioCodec );
             Log.i(TAG, "audioSampleRate: " + cp.audioSampleRate );
             Log.i(TAG, "duration: " + cp.duration );
             Log.i(TAG, "fileFormat: " + cp.fileFormat );
             Log.i(TAG, "quality: " + cp.quality );
             Log.i(TAG, "videoBitRate: " + cp.videoBitRate );
             Log.i(TAG, "videoFrameHeight: " + cp.videoFrameHeight );
             Log.i(TAG, "videoCodec: " + cp.videoCodec );
             Log.i(TAG, "videoFrameRate: " + cp.videoFrameRate );              
             Log.i(TAG, "videoFrameWidth: " + cp.videoFrameWidth );
             Log.i(TAG, "---");            
        } else {
            Log.i(TAG, "custom"); 
            CamcorderProfile cp = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            // A zero-based index is shifted by one onto MediaRecorder's constants: format 1
            // becomes 2, OutputFormat.MPEG_4, and encodeVideo 0, 1 and 2 become VideoEncoder H263,
            // H264 and MPEG_4_SP.
            cp.fileFormat = format + 1;
            cp.videoFrameHeight = size.height;
            cp.videoFrameWidth = size.width;
            cp.videoCodec = encodeVideo + 1;
            mRecorder.setProfile(cp);
            // As in the high branch, the profile's bit rate is set again and the sampling rate is
            // fixed at 44100 Hz.
            mRecorder.setAudioEncodingBitRate(cp.audioBitRate);
            mRecorder.setAudioSamplingRate(44100);            
        }
        // duration is given in minutes
        mRecorder.setMaxDuration(videoMaxDuration*60*1000);
		
	}
	
	public void setOnInfoListener(MediaRecorder.OnInfoListener infoListener) {
		mRecorder.setOnInfoListener(infoListener);
	}
	
	public void setOnErrorListener(MediaRecorder.OnErrorListener errListener){
		mRecorder.setOnErrorListener(errListener);
	}
	
	public String getFileName () {
		return mFileName;
	}
	  
}
