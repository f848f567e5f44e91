/*
 * Binds one cursor column into a FlatColoredButton row and cycles its background through five
 * gradients by the row's cursor position.
 */
package ru.brilatro.addresses;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import ru.brilatro.addresses.widgets.FlatColoredButton;
import ru.lorroro.catalog.R;

public class ColorViewBinder implements SimpleCursorAdapter.ViewBinder {
    private static final String TAG = ColorViewBinder.class.getSimpleName();

    int[] buttonColors = new int[] {
            R.drawable.button_color_gradient_1,
            R.drawable.button_color_gradient_2,
            R.drawable.button_color_gradient_3,
            R.drawable.button_color_gradient_4,
            R.drawable.button_color_gradient_5
    };

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        FlatColoredButton button = (FlatColoredButton) view;

        // For example, the row at position 6 gets 6 % 5 = 1, the second gradient.
        button.setBackgroundResource(buttonColors[cursor.getPosition() % buttonColors.length]);
        button.setText(cursor.getString(columnIndex));

        // Returning true tells SimpleCursorAdapter the view is already bound, so it skips its own
        // binding.
        return true;
    }
}
