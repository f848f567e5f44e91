/*
 * Keeps the chosen date as epoch milliseconds in one field. setMillis is the single place that
 * updates both the field and the button text. Each click builds a new dialog that starts from the
 * stored value and writes back only through setMillis.
 */
package ru.brilatro.mycar.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.brilatro.mycar.R;

/**
 * A date under its caption, starting at the current time; its button shows the date and opens
 * date_dialog, where OK takes the picked day, Now takes the current time and Cancel keeps the date.
 */
public class DatePickerWithLabel extends LinearLayout implements View.OnClickListener {
	private final Button	button;
	/**
	 * Epoch milliseconds. The value keeps the time of day, while the button shows only the day.
	 */
	private long			millis;

	public DatePickerWithLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Caption.inflate(this, R.layout.date_picker_with_label, R.id.dpwcCaption, attrs).recycle();
		button = (Button) findViewById(R.id.dpwcButton);
		button.setOnClickListener(this);
		// button must already be assigned here, because setMillis writes its text.
		setMillis(System.currentTimeMillis());
	}

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
		// Formats in the default time zone; for example, 0 ms shows as 01/01/1970 in UTC.
		button.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis)));
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(getContext());
		dialog.setTitle(R.string.enterDate);
		dialog.setContentView(R.layout.date_dialog);
		final DatePicker picker = (DatePicker) dialog.findViewById(R.id.ddDatePicker);
		// Uses the default time zone, the same one the button text is formatted in.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.ddBtnOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only year, month and day are replaced, so the old value's time of day carries
				// over into the new one.
				calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				setMillis(calendar.getTimeInMillis());
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.ddBtnReset).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Now takes the current moment, including the time of day, not just today's date.
				setMillis(System.currentTimeMillis());
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.ddBtnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
