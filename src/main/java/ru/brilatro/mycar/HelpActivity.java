package ru.brilatro.mycar;

import android.os.Bundle;

import ru.brilatro.shared.CustomActivity;

/**
 * Shows the help text of the car-costs log.
 */
public class HelpActivity extends CustomActivity {

	/**
	 * This screen only shows its layout and never asks for the database helper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
