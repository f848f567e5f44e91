package ru.brilatro.mycar.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.brilatro.mycar.R;

/**
 * Builds a labelled widget: inflates its layout into it and sets its caption view from the
 * WidgetWithCaption attributes, which are handed back for the caller to read on and recycle.
 */
final class Caption {

	/**
	 * The caller must recycle the returned array after reading anything else from it. A missing
	 * caption attribute leaves the caption empty.
	 */
	static TypedArray inflate(LinearLayout widget, int layout, int captionView, AttributeSet attrs) {
		LayoutInflater.from(widget.getContext()).inflate(layout, widget, true);
		TypedArray a = widget.getContext().obtainStyledAttributes(attrs, R.styleable.WidgetWithCaption);
		((TextView) widget.findViewById(captionView)).setText(a.getString(R.styleable.WidgetWithCaption_caption));
		return a;
	}
}
