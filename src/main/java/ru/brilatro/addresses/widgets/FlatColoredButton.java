/*
 * Gives each new button the next gradient background in a fixed cycle, so buttons created in
 * sequence get different colors. A static index shared by all instances picks the background.
 */
package ru.brilatro.addresses.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ru.lorroro.catalog.R;

public class FlatColoredButton extends Button {
	private static final String TAG = FlatColoredButton.class.getSimpleName();

	/**
	 * This index is shared by all buttons and moves forward once for each one constructed.
	 */
	static int currentColorIndex = 0;

    static int[] gradientColors = {
    	R.drawable.button_color_gradient_1,
    	R.drawable.button_color_gradient_2,
    	R.drawable.button_color_gradient_3,
    	R.drawable.button_color_gradient_4,
    	R.drawable.button_color_gradient_5,
    };

	public FlatColoredButton(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    	
    	this.setBackgroundResource(gradientColors[currentColorIndex]);
    	// For example, the fifth button takes index 4, and the index then wraps back to 0 for the
    	// sixth.
    	currentColorIndex = (currentColorIndex + 1) % gradientColors.length;
    }

	/**
	 * Both shorter constructors delegate here with defStyle 0, so each creation path moves the
	 * rotation forward exactly once.
	 */
	public FlatColoredButton(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public FlatColoredButton(Context context) {
		this(context, null, 0);
	}

}
