/*
 * Gives each category a fixed gradient wherever it appears. The constructor reads every category
 * once into an array, in the order the database returns them. setViewValue takes a category's
 * index in that array, modulo the five gradients, to pick its background. The snapshot is read
 * only in the constructor, so categories added later map to index 0.
 */
package ru.brilatro.addresses;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.brilatro.addresses.entity.Category;
import ru.brilatro.addresses.widgets.FlatColoredButton;
import ru.lorroro.catalog.R;

public class CategoryColorViewBinder implements SimpleCursorAdapter.ViewBinder {
    private static final String TAG = CategoryColorViewBinder.class.getSimpleName();

    int[] buttonColors = new int[] {
            R.drawable.button_color_gradient_1,
            R.drawable.button_color_gradient_2,
            R.drawable.button_color_gradient_3,
            R.drawable.button_color_gradient_4,
            R.drawable.button_color_gradient_5
    };
    Category[] categories;

    public CategoryColorViewBinder(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Cursor allCategoriesCursor = databaseHelper.getCategories();

        // The array length is the cursor count, so an empty table gives an empty array and every
        // lookup returns 0.
        categories = new Category[allCategoriesCursor.getCount()];

        int idColumnIndex = allCategoriesCursor.getColumnIndex("_id");
        int nameColumnIndex = allCategoriesCursor.getColumnIndex("name");
        for (int i = 0; i < categories.length; i++) {
            allCategoriesCursor.moveToPosition(i);
            categories[i] = new Category(allCategoriesCursor.getLong(idColumnIndex), allCategoriesCursor.getString(nameColumnIndex));
        }

        allCategoriesCursor.close();
        databaseHelper.close();
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        FlatColoredButton button = (FlatColoredButton) view;

        long categoryId = cursor.getLong(cursor.getColumnIndex("_id"));
        // The row cursor must have an "_id" column. For example, a category found at index 7 gives
        // 7 % 5 = 2, the third gradient.
        int colorIndex = findIdPositionInOrderedList(categoryId) % (buttonColors.length);

        button.setBackgroundResource(buttonColors[colorIndex]);
        button.setText(cursor.getString(columnIndex));

        return true;
    }

    private int findIdPositionInOrderedList(long id) {
        for (int i = 0; i < categories.length; i++)
            if (categories[i].getId() == id) {
                return i;
            }

        // An id not in the snapshot maps to 0, the first gradient, instead of failing.
        return 0;
    }
}
