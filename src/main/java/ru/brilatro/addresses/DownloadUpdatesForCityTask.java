/*
 * Downloads the full data set of one city, replaces that city's rows in the local database and
 * reports the new version to the main screen. doInBackground fetches
 * index.php?r=version/content&id=<cityId> under API_ROOT, passes the stream and the task itself to
 * XmlParser, then writes the parsed categories, companies and actions. Progress sent through
 * publish reaches the activity's progress bar and is kept for getProgress. onPostExecute closes
 * the client and calls onUpdateSuccess or onUpdateFailure. detach and attach swap the activity,
 * which the callbacks use without a null check.
 */
package ru.brilatro.addresses;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;

import ru.brilatro.addresses.db.DatabaseHelper;

public class DownloadUpdatesForCityTask extends AsyncTask<Integer, Integer, Boolean> {
    private static final String TAG = DownloadUpdatesForCityTask.class.getSimpleName();

    private static final String FAKE_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2; ru-ru; GT-I9000 Build/FROYO) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    private static final String API_URI = Consts.API_ROOT + "/index.php";
    /**
     * Twice the version check's timeout, applied as the connection-manager timeout in
     * milliseconds.
     */
    private static final int TIMEOUT = 10000; // 10sec

    MainScreenActivity activity;
    private int progress;
    private int version;
    private long cityId;
    private AndroidHttpClient httpClient;

    public DownloadUpdatesForCityTask(MainScreenActivity activity, long cityId) {
        this.activity = activity;
        this.cityId = cityId;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        createHttpClientIfNotExists();

        String apiUri = addParamsToUriString(API_URI, cityId);

        Log.i(TAG, "URI = " + apiUri);

        HttpGet request = new HttpGet(apiUri);
        try {
            HttpResponse response = httpClient.execute(request);

            int status = response.getStatusLine().getStatusCode();
            if (status != HttpStatus.SC_OK) {
                Log.e(TAG, "HTTP status: " + Integer.toString(status));
                return false;
            }

            InputStream input = new BufferedInputStream(response.getEntity().getContent());

            XmlParser parser = new XmlParser();
            // The task is passed in so that parsing can report progress through publish.
            boolean parseResult = parser.parse(input, this);
            if (!parseResult) {
                Log.e(TAG, "Misformed xml file");
                return false;
            }

            // The helper is built with the activity as its context, so the activity must be
            // attached while this background step runs.
            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
            try {
                // Until the new data is all in, the city counts as never downloaded.
                databaseHelper.setVersion(cityId, -1);
                // If clearing or adding throws, the version stays at -1 and the task fails. The
                // next version check then sees the city as never downloaded.
                databaseHelper.clearAllRecordsByCityId(cityId);
                databaseHelper.addData(parser.getCategories(), parser.getCompanies(), parser.getActions(), this);
                databaseHelper.setVersion(cityId, parser.getVersion());
            } finally {
                databaseHelper.close();
            }

            // Kept in a field so onPostExecute can pass it to onUpdateSuccess.
            version = parser.getVersion();

            // Context.deleteFile removes the file from the app's private files directory and
            // returns false, not an error, when the file is absent.
            activity.deleteFile("temp.xml");
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }

        Log.d(TAG, "Succesfully downloaded updates for city_id = " + cityId);

        return true;
    }


    private String addParamsToUriString(String uriString, long cityId) {
        StringBuilder uriStringBuilder = new StringBuilder();
        uriStringBuilder.append(uriString);
        uriStringBuilder.append("?r=version/content");
        uriStringBuilder.append("&id=").append(cityId);

        return uriStringBuilder.toString();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        httpClient.close();
        if (result)
            activity.onUpdateSuccess(cityId, version);
        else
            activity.onUpdateFailure(cityId);
    }

    @Override
    protected void onCancelled() {
        // Cancelled by a main screen left for good: the client is closed and nothing is called back.
        if (httpClient != null)
            httpClient.close();
    }

    private void createHttpClientIfNotExists() {
        if (httpClient == null) {
            httpClient = AndroidHttpClient.newInstance(FAKE_USER_AGENT);
            ConnManagerParams.setTimeout(httpClient.getParams(), TIMEOUT);
        }
    }

    void detach() {
        activity = null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progress = values[0];
        // Runs on the main thread. The value is stored first, so getProgress returns the last
        // value shown.
        activity.updateProgressBar(values[0]);
    }

    void attach(MainScreenActivity activity) {
        this.activity = activity;
    }

    public int getProgress() {
        return progress;
    }

    public void publish(int progress) {
        // publishProgress is protected, so this public wrapper lets other classes holding the task
        // report progress.
        publishProgress(progress);
    }
}
