/*
 * Inflates its layout through Caption.inflate and recycles the attributes at once, because only
 * the caption is read from them. It exposes one setter for the value view.
 */
package ru.brilatro.mycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.brilatro.mycar.R;

/**
 * A read-only value beside its caption, which comes from the WidgetWithCaption attributes.
 */
public class TextViewWithLabel extends LinearLayout {
	private final TextView	text;

	public TextViewWithLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Caption.inflate(this, R.layout.text_view_with_label, R.id.tvwlLabel, attrs).recycle();
		text = (TextView) findViewById(R.id.tvwlText);
	}

	public void setTextText(String value) {
		text.setText(value);
	}
}
