/*
 * Storage paths and file naming for recordings: an app folder on external storage with temp and
 * save subfolders, plus low- and high-quality video extensions.
 */
package com.mirivia.RoadsCameraTracker;

import android.os.Environment;

public final class Constants {
	public static final String PATH_APP = Environment.getExternalStorageDirectory()+"/LORRORO VIDEOREGISTRATOR/";
	public static final String PATH_FILE = PATH_APP+"temp";
	public static final String PATH_SAVE = PATH_APP+"save";
	public static final String FORMAT_LOW = ".3gp";
	public static final String FORMAT_HIGHT = ".mp4";
	
	public final static String FILE_NAME = "Video";

}
