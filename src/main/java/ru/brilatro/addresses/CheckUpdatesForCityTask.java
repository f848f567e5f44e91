/*
 * Asks the catalog server for the current data version of one city and reports it to the main
 * screen. The task runs with one Boolean, the silent flag, which is kept and passed back
 * unchanged. doInBackground fetches index.php?r=version/get&id=<cityId> under API_ROOT and parses
 * the whole body as an integer. onPostExecute closes the HTTP client and calls onUpdateChecked or
 * onConnectionError on the activity. detach and attach swap the activity reference, and it must be
 * set again before the task completes because the callbacks use it without a null check.
 */
package ru.brilatro.addresses;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;

public class CheckUpdatesForCityTask extends AsyncTask<Boolean, Void, Boolean>{
    private static final String TAG = CheckUpdatesForCityTask.class.getSimpleName();

    /**
     * Sent as the User-Agent of every request this task makes.
     */
    private static final String FAKE_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2; ru-ru; GT-I9000 Build/FROYO) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    private static final String API_URI = Consts.API_ROOT + "/index.php";
    /**
     * Applied as the connection-manager timeout, in milliseconds.
     */
    private static final int TIMEOUT = 5000; // 5sec

    MainScreenActivity activity;

    private long cityId;
    private boolean isSilent;
    private int serverVersion;
    private AndroidHttpClient httpClient;

    public CheckUpdatesForCityTask(MainScreenActivity activity, long cityId) {
        this.activity = activity;
        this.cityId = cityId;
    }

    @Override
    protected Boolean doInBackground(Boolean... isSilent) {
        // Set here in the background and read in onPostExecute; AsyncTask makes fields written in
        // doInBackground visible on the main thread.
        this.isSilent = isSilent[0];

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

            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String temp;
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, so a body of "12\n" becomes "12" and version
            // 12. Any other text, even surrounding spaces, fails the parse below.
            while((temp = in.readLine()) != null)
                builder.append(temp);

            try {
                serverVersion = Integer.parseInt(builder.toString());
            } catch (NumberFormatException e) {
                Log.d(TAG, "Can't parse integer");
                return false;
            }
            Log.i(TAG, "Current version for city with city_id = " + cityId + " is " + serverVersion);

            return true;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return false;
    }

    private String addParamsToUriString(String uriString, long cityId) {
        StringBuilder uriStringBuilder = new StringBuilder();
        uriStringBuilder.append(uriString);
        // For example, city 42 gives index.php?r=version/get&id=42.
        uriStringBuilder.append("?r=version/get");
        uriStringBuilder.append("&id=").append(cityId);

        return uriStringBuilder.toString();
    }


    @Override
    protected void onPostExecute(Boolean result) {
        httpClient.close();
        if (result)
            activity.onUpdateChecked(cityId, serverVersion, isSilent);
        else
            activity.onConnectionError(cityId);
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

    void attach(MainScreenActivity activity) {
        this.activity = activity;
    }
}
