/*
 * Provides the settings screen for video recording, built from an XML preference layout and saved
 * in the default SharedPreferences. Clicking the quality, size, encoder or format entry opens a
 * single-choice dialog that stores the selection twice: as display text, and as an index under the
 * same key plus "_int". The text feeds the summaries; the index feeds the dialog's checked item
 * and the mode logic. The quality mode decides the rest: high and low overwrite size, encoder and
 * format with fixed defaults and disable those entries, while custom enables them. The frame-size
 * list is static and is filled by setSize, which has to run before the size dialog is built.
 */
package com.mirivia.RoadsCameraTracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mirivia.lorroro.videorecorder.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VideoSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG="VideoSetting";
	/**
	 * The order matches QUALITY_HIGHT, QUALITY_LOW and QUALITY_CUSTOM, so the selected index
	 * doubles as the mode stored in prefQuality_int.
	 */
	private static final CharSequence[] sQuality = {"Высокое качество (HQ)", "Низкое качество (LQ)", "Пользовательское (CQ)"};
	/**
	 * Empty until setSize runs; it is shared by all instances and read by the size dialog and the
	 * summaries, with its index stored as prefQualitySize_int.
	 */
	public  static CharSequence[] sQualitySize = {};
	/**
	 * Low quality writes index 0 and high quality writes index 1; the index is stored as
	 * prefEncodeVideo_int.
	 */
	private static final CharSequence[] sEncode  = {"LQ: H.263", "HQ: H.264",  "CQ: MPEG4"};	
	/**
	 * Low quality writes index 0 and high quality writes index 1, stored as prefFormatFile_int.
	 */
	private static final CharSequence[] sFormat  = {"LQ: 3gp",  "HQ: mp4"};	
	/**
	 * Camera sizes last passed to setSize, in the same order as sQualitySize.
	 */
	public  static List<Camera.Size> sizeList = new Vector<Camera.Size>();
	
    private static final int QUALITY_HIGHT     = 0;
    private static final int QUALITY_LOW       = 1;
    private static final int QUALITY_CUSTOM    = 2;

    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_QUALITY_VIDEO    = 101;
    private static final int DIALOG_QUALITY_SIZE     = 102;
    private static final int DIALOG_ENCODE_VIDEO     = 103;
    private static final int DIALOG_FORMAT_FILE      = 104;

	private Preference prefQuality;
	private Preference prefQualitySize;
	private Preference prefEncodeVideo;
	private Preference prefFormatFile;
	private EditTextPreference prefLenghtFile;
	private EditTextPreference prefSizeFolder;		
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        addPreferencesFromResource(R.xml.pref_video);
        
        // These keys must match the ones in pref_video; the two casts below assume those entries
        // are EditTextPreference.
        prefQuality        = getPreferenceScreen().findPreference("prefQuality");
        prefFormatFile     = getPreferenceScreen().findPreference("prefFormatFile");
        prefQualitySize    = getPreferenceScreen().findPreference("prefQualitySize");
        prefEncodeVideo    = getPreferenceScreen().findPreference("prefEncodeVideo");
        prefLenghtFile 	   = (EditTextPreference)getPreferenceScreen().findPreference("prefLenghtFile"); 
        prefSizeFolder     = (EditTextPreference)getPreferenceScreen().findPreference("prefSizeFolder");        

        // Each of the four choice entries only opens its dialog; the dialog itself writes the
        // value.
        prefFormatFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {	
            public boolean onPreferenceClick(Preference preference) {
            	showDialog(DIALOG_FORMAT_FILE);
            	return false;
            }
        });             
        
        prefEncodeVideo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {	
            public boolean onPreferenceClick(Preference preference) {
            	 showDialog(DIALOG_ENCODE_VIDEO);
            	return false;
            }
        });               
        
        prefQualitySize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {	
            public boolean onPreferenceClick(Preference preference) {
            	 showDialog(DIALOG_QUALITY_SIZE);
            	return false;
            }
        });        

        prefQuality.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {	
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_QUALITY_VIDEO);
            	return false;
            }
        });
       
        prefLenghtFile.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {        	
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning false rejects the edit, so the value is not saved; the summary changes
				// only for accepted text.
				boolean res = isValidNumber(newValue);
				if (res)
					prefLenghtFile.setSummary(String.valueOf(newValue));					
				return res;
			}
		}); 
        

        prefSizeFolder.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {        	
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean res = isValidNumber(newValue);
				if (res)
					prefSizeFolder.setSummary(String.valueOf(newValue));				
				return res;
			}
		});     
              
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");
    }
      
    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause");
    }
      
    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        // Summaries and enabled states are rebuilt from stored values each time the screen comes
        // back.
        update();
    }
      
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.v(TAG, "onSharedPreferenceChanged:" + key);
    	
    }	
	 
	@Override
    protected Dialog onCreateDialog(int id) {
        Log.v(TAG, "onCreateDialog");
        AlertDialog.Builder builder;
            
        // The Activity calls this only the first time each id is shown and then reuses the dialog,
        // so each checked item read from settings here reflects the value at first display.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VideoSetting.this);
        		
        builder = new AlertDialog.Builder(this);
        
        switch (id) {
        	case DIALOG_FORMAT_FILE:
        		// The -1 default is only for the log; with nothing stored, the dialog checks index
        		// 1, mp4.
        		Log.d(TAG,"prefFormatFile_int: "+settings.getInt("prefFormatFile_int", -1));

          		builder.setTitle(R.string.video_encoder)
          		       .setCancelable(true)
          		       .setSingleChoiceItems(sFormat,  
          		    		                 settings.getInt("prefFormatFile_int", 1),
          		    		                 new DialogInterface.OnClickListener() {
          		    		    			 	// Stores both the text, which update uses for the
          		    		    			 	// summary, and the index, which becomes the checked
          		    		    			 	// item next time.
          		    		    			 	public void onClick(DialogInterface dialog, int item) {  		    		    			 		
          				  		    			   prefFormatFile.setSummary(sFormat[item]);
		    		    			 		       SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VideoSetting.this);
	          				  		                
	               				  		           SharedPreferences.Editor editor = settings.edit();
	               				  		           editor.putString("prefFormatFile", sFormat[item].toString());
				  		                           editor.putInt("prefFormatFile_int", item);
				  			                       editor.commit();
				  			                       dialog.dismiss();				  			                       
				  		                       }
              		                }
              		         );     
          		break;
        	case DIALOG_ENCODE_VIDEO:
          		builder.setTitle(R.string.video_encoder)
		       .setCancelable(true)
		       .setSingleChoiceItems(sEncode,  
		    		                 settings.getInt("prefEncodeVideo_int", 1),
		    		                 new DialogInterface.OnClickListener() {
		    		    			 	public void onClick(DialogInterface dialog, int item) {  		    		    				 		
		    		    			 		prefEncodeVideo.setSummary(sEncode[item]);
		    		    			 		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VideoSetting.this);
			  		                
			  		                    	SharedPreferences.Editor editor = settings.edit();
			  		                		editor.putString("prefEncodeVideo", sEncode[item].toString());
			  		                        editor.putInt("prefEncodeVideo_int", item);
			  			                    editor.commit();
			  		                        dialog.dismiss();	
			  		                                          
			  		                    }
         		                }
         		              );     
     	break;
       	case DIALOG_QUALITY_SIZE:
         		// Built from sQualitySize as it is at this moment; if setSize has not run, the
         		// list is empty.
         		builder.setTitle(R.string.quality_size_video)
		       .setCancelable(true)
		       .setSingleChoiceItems(sQualitySize,  
		    		                 settings.getInt("prefQualitySize_int", 0),
		    		                 new DialogInterface.OnClickListener() {
		    		    			 	public void onClick(DialogInterface dialog, int item) {  		    		    				 		
		    		    			 		prefQualitySize.setSummary(sQualitySize[item]);
		    		    			 		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VideoSetting.this);
			  		                
			  		                    	SharedPreferences.Editor editor = settings.edit();
			  		                    	editor.putString("prefQualitySize", sQualitySize[item].toString());
			  		                        editor.putInt("prefQualitySize_int", item);
			  			                    editor.commit();
			  		                        dialog.dismiss();	
			  		                                          
			  		                    }
        		                }
        		              );     
    		break;   		

    		case DIALOG_QUALITY_VIDEO:
	    		 builder.setTitle(R.string.quality_video)
			       .setCancelable(true)
			       .setSingleChoiceItems(sQuality,  
			    		                  settings.getInt("prefQuality_int", 0),
			    		                  new DialogInterface.OnClickListener() {
			    		    			 	  public void onClick(DialogInterface dialog, int item) {
			    		    			 		    prefQuality.setSummary(sQuality[item]);
			    		    			 			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VideoSetting.this);
			    		    			 			// Read before the new index is written, so the
			    		    			 			// custom branch can tell a real switch from picking
			    		    			 			// the same mode again.
			    		    			 			int old_value = settings.getInt("prefQuality_int", 0); 	
			  		                                SharedPreferences.Editor editor = settings.edit();
						  			                    editor.putString("prefQuality", sQuality[item].toString());
						  		                        editor.putInt("prefQuality_int", item);  		                                         		                
						  		                        editor.commit();
						  		                        dialog.dismiss();	
						  		                        
			  		                                // если CQ то заполняем параметры		  		                                
			  		                                if (item == QUALITY_CUSTOM && item != old_value) {
			  		                                	// Entering custom from high or low first fills size,
			  		                                	// encoder and format with the high-quality defaults;
			  		                                	// picking custom while already in custom keeps the
			  		                                	// earlier choices. For example, old 0 with item 2
			  		                                	// resets them, but old 2 with item 2 does not.
			  		                                	setQualityHight(editor);
			  		                                }			  		                                
			  		                                // High and low write their defaults here; custom
			  		                                // writes nothing and just enables the three entries.
			  		                                updateVideo(item);
			  		                             }	  		                    
		                                    });  			    		                      
    		break; 
        		
        	default:break;	
        }
        
        AlertDialog dialog = builder.create();
		return dialog;
    }
    
 
    /**
     * matches needs the whole string to be digits, and \d* also matches the empty string, hence
     * the separate check: "30" passes, while "", "-5" and "1.5" fail.
     */
    private boolean isValidNumber(Object newValue) {
    	Log.v(TAG, "isValidNumber");	
    	return (!newValue.toString().equals("") && newValue.toString().matches("\\d*"));
    }
    
    /**
     * Refreshes every summary from stored text, using defaults where a key is missing, then sets
     * the enabled states.
     */
    private void update() {
    	Log.v(TAG, "update");
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	prefLenghtFile.setSummary(prefLenghtFile.getText());
    	prefSizeFolder.setSummary(prefSizeFolder.getText());
    	prefQuality.setSummary(settings.getString("prefQuality", "Высокое качество"));
    	// Until setSize has filled sQualitySize there is no first size to fall back on.
    	prefQualitySize.setSummary(settings.getString("prefQualitySize", sQualitySize.length > 0 ? sQualitySize[0].toString() : ""));
    	prefEncodeVideo.setSummary(settings.getString("prefEncodeVideo", "HQ: H.264"));
    	prefFormatFile.setSummary(settings.getString("prefFormatFile", "HQ: mp4"));
    	
    	updateVideo();
     }  
    
    /**
     * Enables size, encoder and format only in custom mode, where it also shows the size at the
     * stored index; for example, index 2 of [1920x1080, 1280x720, 640x480] shows 640x480.
     */
    private void updateVideo() {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	if (settings.getInt("prefQuality_int", 0) == QUALITY_CUSTOM) {    	    	        		   
    		   // The stored index is used on the current list only while it is in range; otherwise
    		   // the saved text set by update stays.
    		   int sizeIndex = settings.getInt("prefQualitySize_int", 0);
    		   if (sizeIndex < sQualitySize.length)
    			   prefQualitySize.setSummary(sQualitySize[sizeIndex]); 
    		   prefQualitySize.setEnabled(true);
               prefEncodeVideo.setEnabled(true);
               prefFormatFile.setEnabled(true);
    	   } else {		   
    		   prefQualitySize.setEnabled(false);
    		   prefEncodeVideo.setEnabled(false);
    		   prefFormatFile.setEnabled(false); 	    		 
    	   }
     }    
    
    /**
     * Applies the chosen mode: 0 writes the high defaults, 1 the low defaults, and any other value
     * writes nothing; then it refreshes the enabled states.
     */
    private void updateVideo(int val) {
    	Log.v(TAG, "updateVideo");    	
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(VideoSetting.this);
        SharedPreferences.Editor editor = settings.edit();
	    switch(val) {
	   	   case QUALITY_HIGHT:   		  
	   		setQualityHight(editor);
		   break;
		   case QUALITY_LOW:
			setQualityLow(editor);
		   break;
		   default: break;
	   	} 
    	updateVideo();
    }    
    
    /**
     * Writes the low profile's frame size as the size text with index 0, plus H.263 and 3gp,
     * updating the summaries and committing at once; the size text comes from the device profile,
     * not from the camera list.
     */
    private void setQualityLow(SharedPreferences.Editor editor) {
        CamcorderProfile cp = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
 	    prefQualitySize.setSummary(cp.videoFrameWidth + "x" + cp.videoFrameHeight);
 	    editor.putString("prefQualitySize", cp.videoFrameWidth + "x" + cp.videoFrameHeight);
        editor.putInt("prefQualitySize_int", 0); 
        
 	    prefEncodeVideo.setSummary(sEncode[0]);
		editor.putString("prefEncodeVideo", sEncode[0].toString());
        editor.putInt("prefEncodeVideo_int", 0);
		
 	    prefFormatFile.setSummary(sFormat[0]);
		editor.putString("prefFormatFile", sFormat[0].toString());
        editor.putInt("prefFormatFile_int", 0);
        
	    editor.commit();                            
    }
    
    /**
     * Same as setQualityLow, but with the high profile's frame size, H.264 (index 1) and mp4
     * (index 1).
     */
    private void setQualityHight(SharedPreferences.Editor editor) {
        CamcorderProfile cp = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        prefQualitySize.setSummary(cp.videoFrameWidth + "x" + cp.videoFrameHeight);
        editor.putString("prefQualitySize", cp.videoFrameWidth + "x" + cp.videoFrameHeight);
        editor.putInt("prefQualitySize_int", 0); 
        
	    prefEncodeVideo.setSummary(sEncode[1]);
		editor.putString("prefEncodeVideo", sEncode[1].toString());
 	    editor.putInt("prefEncodeVideo_int", 1);
 	    
	    prefFormatFile.setSummary(sFormat[1]);
		editor.putString("prefFormatFile", sFormat[1].toString());
        editor.putInt("prefFormatFile_int", 1);	
	    editor.commit(); 
    }    
    
    /**
     * Static so it can run before this screen exists; each size becomes a "WIDTHxHEIGHT" string in
     * list order, so 1280 by 720 gives "1280x720".
     */
    public static void setSize(List<Camera.Size> sList) {
    	Log.i(TAG, "setSize: " + sList.size());
    	sizeList    = sList; 
    	List<String> sz = new  ArrayList<String>();
    	for(Camera.Size size :sizeList) {
    		sz.add(size.width + "x" + size.height);
    		Log.i(TAG, "add: " + size.width + "x" + size.height);    		
    	}
    	Log.i(TAG, "sList: " + sz.toString());
    	sQualitySize = sz.toArray(new CharSequence[sz.size()]);
    	Log.i(TAG, "sQuality: " + sQualitySize);
    }
    
}
