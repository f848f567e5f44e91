/*
 * Builds a yes/no confirmation dialog entirely in code: a message, a row with two buttons and,
 * under a caption, a WebView that shows a remote page when Wi-Fi or mobile data is connected and a
 * bundled asset page otherwise. The constructor creates every view, so the setters here only
 * change views that already exist. Callers attach button behaviour through the listener setters,
 * and nothing here dismisses the dialog on a click.
 */
package com.dalvonia.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

	/**
	 * These defaults are read only by the constructor. Field initializers run right after super()
	 * and before the constructor body, so they are already set when the views are built. Changing
	 * the fields later would not reach the views; the setters below change the views directly.
	 */
	private String							yesText							= "Да";
	private String							message							= "Вы уверены, что хотите выйти?";
	private String							noText				= "Нет";
	private String							site				= "http://vendor.example/android/quit.html";
	private String							fileName			= "quit.html";

	TextView								messageText;
	Button									btnYes;
	Button									btnNo;
	TextView								recommendText;
	WebView									web;

	public ConfirmDialog(Context context) {
		super(context);
		// Must come before setContentView, which is why it is the first step after super().
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Display display = getWindow()
				.getWindowManager()
				.getDefaultDisplay();

		LinearLayout linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout linear1 = new LinearLayout(context);
		linear1.setOrientation(LinearLayout.VERTICAL);
		linear1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		messageText = new TextView(context);
		messageText.setText(message);
		messageText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 40);
		messageText.setLayoutParams(lp);
		linear1.addView(messageText);

		LinearLayout linear2 = new LinearLayout(context);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		linear2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linear2.setGravity(Gravity.CENTER);

		btnYes = new Button(context);
		btnYes.setText(yesText);
		btnYes.setWidth(100);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 50 px right margin on the yes button is the only gap between the two buttons; the no
		// button keeps default layout parameters.
		lp1.setMargins(0, 0, 50, 0);
		btnYes.setLayoutParams(lp1);

		btnNo = new Button(context);
		btnNo.setText(noText);
		btnNo.setWidth(100);

		linear2.addView(btnYes);
		linear2.addView(btnNo);

		recommendText = new TextView(context);
		recommendText.setText("Рекомендованные программы:");
		recommendText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		recommendText.setGravity(Gravity.CENTER);

		web = new WebView(context);
		web.setVerticalScrollBarEnabled(true);
		web.setHorizontalScrollBarEnabled(true);
		web.setBackgroundColor(Color.rgb(66, 66, 66));
		// The height is the display height in pixels minus 250, leaving room for the message and
		// buttons; on an 800 px tall display the page area is 550 px.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				display.getHeight() - 250);
		web.setLayoutParams(lp2);
		// Online, the remote page is shown; offline, the dialog falls back to the copy packaged in
		// assets under fileName.
		if (checkConnection(context)) {
			web.loadUrl(site);
		} else {
			web.loadUrl(String.format("file:///android_asset/%s", fileName));
		}

		// Children are added top to bottom in this order, so the button row sits between the
		// message and the caption.
		linear1.addView(linear2);
		linear1.addView(recommendText);
		linear1.addView(web);
		linear.addView(linear1);

		this.setContentView(linear);

	}

	public void setYesListnere(View.OnClickListener listener) {
		btnYes.setOnClickListener(listener);
	}

	public void setNoListener(View.OnClickListener listener) {
		btnNo.setOnClickListener(listener);
	}

	/**
	 * True only if Wi-Fi or mobile is fully connected; a network that is still connecting counts
	 * as offline here.
	 */
	private boolean checkConnection(Context context) {
		ConnectivityManager connec =
				(ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// a network type the device doesn't support is reported as null
		return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
	}

	public void setMessage(String msg) {
		messageText.setText(msg);
	}

	public void setRecommendPrograms(String msg) {
		recommendText.setText(msg);
	}
	
	public void setYesText(String text){
		btnYes.setText(text);
	}
	
	public void setNoText(String text){
		btnNo.setText(text);
	}
}
