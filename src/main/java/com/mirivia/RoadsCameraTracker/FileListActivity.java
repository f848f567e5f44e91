/*
 * Lists the files of one of two directories, newest first, and opens a tapped file in an external
 * video viewer. Two buttons pick the directory: each disables itself, enables the other and calls
 * loadFiles, which empties and refills the single items list that the adapter holds by reference.
 * Each row shows the file name, its modification time in the pattern stored under
 * "prefDataFormat_format" (written by FormatSettings) and its size in KB. The list stays empty
 * until a button is pressed.
 */
package com.mirivia.RoadsCameraTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivia.lorroro.videorecorder.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FileListActivity extends Activity {
	private static final String	TAG		= "FileListActivity";
	private ListView			lstVideo;
	/**
	 * The adapter shares this list instance, and the item click handler indexes it by row
	 * position, so its order must match the displayed order.
	 */
	private ArrayList<ItemData>	items;
	private EfficientAdapter	adapter;

	private Button				mBtnTemp;
	private Button				mBtnSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "onCreate");

		setContentView(R.layout.file_list);

		lstVideo = (ListView) findViewById(R.id.lstFilelist);
		mBtnTemp = (Button) findViewById(R.id.btnTemp);
		mBtnSaved = (Button) findViewById(R.id.btnSaved);

		// The two handlers mirror each other so that only the button for the directory not
		// currently shown is enabled.
		mBtnSaved.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBtnSaved.setEnabled(false);
				mBtnTemp.setEnabled(true);
				loadSaved();

			}
		});

		mBtnTemp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBtnSaved.setEnabled(true);
				mBtnTemp.setEnabled(false);

				loadTemp();
			}
		});

		lstVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.v(TAG, "OnClick item List");
				Intent tostart = new Intent(Intent.ACTION_VIEW);
				tostart.setDataAndType(items.get(position).path, "video/*");
				startActivity(tostart);
			}
		});

		// The adapter receives this same instance, so later clear and add calls on items are what
		// it displays after notifyDataSetChanged.
		items = new ArrayList<ItemData>();
		adapter = new EfficientAdapter(getApplicationContext(), items);

		lstVideo.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
	}

	private void loadTemp() {
		loadFiles(Constants.PATH_FILE);
	}

	private void loadSaved() {
		loadFiles(Constants.PATH_SAVE);
	}

	private void loadFiles(String path) {
		Log.v(TAG, "loadFiles");
		// Clearing and notifying first removes the previous directory's rows even when the new one
		// turns out missing or empty.
		items.clear();
		adapter.notifyDataSetChanged();

		File fileList = new File(path);

		// A missing or empty directory only shows a toast and leaves the list empty.
		if (fileList.exists() == false
				|| fileList.listFiles().length == 0) {
			Toast.makeText(this, "Файлы не найдены", Toast.LENGTH_SHORT).show();
		} else {

			File[] files = fileList.listFiles();

			// Each Pair reads lastModified once, so the sort compares fixed keys.
			Pair[] pairs = new Pair[files.length];

			for (int i = 0; i < files.length; i++) {
				pairs[i] = new Pair(files[i]);
			}
			// Pair orders by descending time; for files modified at 100, 300 and 200 the result is
			// 300, 200, 100.
			Arrays.sort(pairs);

			for (Pair file : pairs) {
				items.add(new ItemData(0, file.f.getName(), file.f.lastModified(), file.f.getAbsolutePath()));
			}
			adapter.notifyDataSetChanged();
		}
	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater		mInflater;
		private ArrayList<ItemData>	mItems;

		/**
		 * Stores the caller's list reference, not a copy.
		 */
		public EfficientAdapter(Context context, ArrayList<ItemData> items) {
			mInflater = LayoutInflater.from(context);
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public ItemData getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when there is no recycled one; the ViewHolder in its
			// tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_file, null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.txtName);
				holder.Date = (TextView) convertView.findViewById(R.id.txtDate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ItemData data = mItems.get(position);

			holder.name.setText(data.name);

			// The file is reopened from the Uri path so the size is read at bind time; integer
			// division gives 1536 bytes as 1 Kb and anything under 1024 bytes as 0 Kb.
			File f = new File(data.path.getPath());

			// The pattern is read on every bind, so a format picked in FormatSettings shows the
			// next time rows are drawn; the default equals the first choice there.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			SimpleDateFormat date_timeFormat = new SimpleDateFormat(settings.getString("prefDataFormat_format",
					"dd.MM.yy HH:mm:ss"));

			holder.Date.setText(date_timeFormat.format(new Date(data.date)) + " Размер: " + f.length() / 1024 + " Kb");

			return convertView;
		}
	}

	class ViewHolder {
		TextView	name;
		TextView	Date;

	}

	/**
	 * Sorts newest first: compareTo returns -1 when this file is newer than the other.
	 */
	class Pair implements Comparable {
		public long	t;
		public File	f;

		public Pair(File file) {
			f = file;
			t = file.lastModified();
		}

		public int compareTo(Object o) {
			long u = ((Pair) o).t;
			// Comparing instead of subtracting keeps large time differences from overflowing an
			// int result.
			return t > u ? -1 : t == u ? 0 : 1;
		}
	};

	public class ItemData {
		int		id;
		String	name;
		String	uri;
		long	date;
		String	Description;
		Uri		path;

		public ItemData(int id, String name, long date, String _path) {
			this.id = id;
			this.name = name;

			this.date = date;

			// The absolute path is stored as a file Uri, which the click handler passes to the
			// viewer intent.
			this.path = Uri.fromFile(new File(_path));
		}
	}
}
