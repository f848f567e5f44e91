/*
 * A menu screen whose five buttons all share one click handler that tells them apart by view id.
 * Four branches start another screen with an explicit intent. The exit branch builds a
 * confirmation dialog and finishes this activity only from its Yes button.
 */
package com.mirivia.lorroro.videorecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvonia.customdialog.ConfirmDialog;
import com.mirivia.RoadsCameraTracker.CamcorderActivity;

import ru.brilatro.addresses.MainScreenActivity;
import ru.brilatro.inclinometer.InclinometerActivity;
import ru.brilatro.mycar.MainActivity;

/**
 * The suite's launcher: opens the road video recorder, the inclinometer, the car-costs log and
 * the company catalog; exit asks first.
 */
public class AppChoiceActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_choice);
		// Every button uses this activity as its listener, so a new button needs a line here and a
		// matching branch in onClick.
		findViewById(R.id.btn_camera_app).setOnClickListener(this);
		findViewById(R.id.btn_inclinometer_app).setOnClickListener(this);
		findViewById(R.id.btn_costs_app).setOnClickListener(this);
		findViewById(R.id.btn_catalog).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click from a view with none of these five ids falls through every branch and does
		// nothing.
		int id = v.getId();
		if (id == R.id.btn_camera_app) {
			startActivity(new Intent(this, CamcorderActivity.class));
		} else if (id == R.id.btn_inclinometer_app) {
			startActivity(new Intent(this, InclinometerActivity.class));
		} else if (id == R.id.btn_costs_app) {
			startActivity(new Intent(this, MainActivity.class));
		} else if (id == R.id.btn_catalog) {
			startActivity(new Intent(this, MainScreenActivity.class));
		} else if (id == R.id.btn_exit) {
			// The dialog is final so that both anonymous listeners can reach it to dismiss it.
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setYesListnere(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog is closed before finish so that it is not left attached to a
					// window that is going away.
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNoListener(new View.OnClickListener() {
				public void onClick(View v) {
					// No only closes the dialog, and the launcher stays open.
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
