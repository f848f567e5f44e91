/*
 * Stand-in for com.mnm.seekbarpreference.SeekBarPreference, outside code that no registry serves:
 * a dialog preference on the layout dialog_slider that stores an int between its minValue and
 * maxValue attributes, asking the change listener before it stores.
 */
package com.mnm.seekbarpreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirivia.lorroro.videorecorder.R;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private final int	minValue;
	private final int	maxValue;
	private final int	defaultValue;
	private int			value;
	private SeekBar		seekBar;
	private TextView	currentValue;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_mnm_seekbarpreference_SeekBarPreference);
		minValue = a.getInt(R.styleable.com_mnm_seekbarpreference_SeekBarPreference_minValue, 0);
		maxValue = a.getInt(R.styleable.com_mnm_seekbarpreference_SeekBarPreference_maxValue, 100);
		defaultValue = a.getInt(R.styleable.com_mnm_seekbarpreference_SeekBarPreference_defaultValue, minValue);
		a.recycle();
		value = defaultValue;
		setDialogLayoutResource(R.layout.dialog_slider);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		value = getPersistedInt(this.defaultValue);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		currentValue = (TextView) view.findViewById(R.id.current_value);
		((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(minValue));
		((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(maxValue));
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		currentValue.setText(String.valueOf(value));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		int chosen = seekBar.getProgress() + minValue;
		if (positiveResult && callChangeListener(chosen)) {
			value = chosen;
			persistInt(chosen);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		currentValue.setText(String.valueOf(progress + minValue));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
