/*
 * Binds rows of a cursor to list item views. The base adapter first copies the mapped columns into
 * text views. This adapter then sets an icon chosen by the row's type, hides one label view on
 * service rows, and replaces the datetime text with a dd/MM/yyyy date. The type-to-drawable table
 * is filled once in the constructor and read on every bind.
 */
package ru.brilatro.mycar;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class RecordAdapter extends SimpleCursorAdapter {
	/**
	 * Mapping from the name of the record type to the image of this record
	 * 
	 */
	private Hashtable<String, Integer> map = new Hashtable<String, Integer>();

	/**
	 * {@inheritDoc}
	 */
	public RecordAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to) {
		super(context, layout, c, from, to);
		// Only these three type strings have an icon; a row of any other type leaves the image
		// view as it was, which on a recycled view is the previous row's icon.
		map.put("filling", R.drawable.i1_large);
		map.put("oilChange", R.drawable.i2_large);
		map.put("services", R.drawable.i3_large);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void bindView(View v, Context context, Cursor c) {
		// The base bind runs first, so when the datetime column is mapped to the date view, as the
		// list screen maps it, the formatted date set below overwrites the raw millisecond number.
		super.bindView(v, context, c);
		ImageView view_rec_img_type = (ImageView) v
				.findViewById(R.id.view_rec_img_type);
		String type = c.getString(c.getColumnIndex("type"));
		if (map.containsKey(type))
			view_rec_img_type.setImageResource(map.get(type));
		// recycled views must get the label back for non-service records
		v.findViewById(R.id.view_rec_l).setVisibility(
				type.equals("services") ? View.GONE : View.VISIBLE);
		// The column holds epoch milliseconds, and SimpleDateFormat uses the device's default time
		// zone, so the shown day follows local time.
		long datetime = c.getLong(c.getColumnIndex("datetime"));
		((TextView) v.findViewById(R.id.view_rec_txw_datetime))
				.setText(new SimpleDateFormat("dd/MM/yyyy")
						.format(new Date(datetime)));

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewBinder getViewBinder() {
		return super.getViewBinder();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return super.newView(context, cursor, parent);
	}
	
}
