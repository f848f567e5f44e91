/*
 * Holds one EditText inflated through Caption.inflate, whose returned attributes are read again
 * for the input type before being recycled. The text is read and written as plain strings.
 */
package ru.brilatro.mycar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.brilatro.mycar.R;

/**
 * An edit box under its caption; caption and input type come from the WidgetWithCaption
 * attributes.
 */
public class EditTextWithLabel extends LinearLayout {
	private final EditText	editText;

	public EditTextWithLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = Caption.inflate(this, R.layout.edit_text_with_label, R.id.etwcCaption, attrs);
		editText = (EditText) findViewById(R.id.etwcEditText);
		// Without an inputType attribute the box takes plain text. a is recycled only after this
		// read.
		editText.setInputType(a.getInt(R.styleable.WidgetWithCaption_inputType, InputType.TYPE_CLASS_TEXT));
		a.recycle();
	}

	public String getEditText() {
		// Returns an empty string, not null, when nothing has been typed.
		return editText.getText().toString();
	}

	public void setEditText(String text) {
		editText.setText(text);
	}
}
