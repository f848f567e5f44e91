package ru.brilatro.mycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.brilatro.mycar.R;

/**
 * One statistics figure: its heading, its value for the last month and for the last three months.
 */
public class StatsWidget extends LinearLayout {

	public StatsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The three text views are looked up again on every set call, not kept in fields.
		LayoutInflater.from(context).inflate(R.layout.stats_widget, this, true);
	}

	/**
	 * Texts are shown as given, so callers format the figures.
	 */
	public void setHeadText(String text) {
		((TextView) findViewById(R.id.stats_widget_head)).setText(text);
	}

	public void setLast1Text(String text) {
		((TextView) findViewById(R.id.stats_widget_last_month)).setText(text);
	}

	public void setLast3Text(String text) {
		((TextView) findViewById(R.id.stats_widget_last_3month)).setText(text);
	}
}
