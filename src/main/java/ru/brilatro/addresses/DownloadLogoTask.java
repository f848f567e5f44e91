/*
 * Downloads one logo over HTTP into the app's cache folder on external storage and publishes the
 * running byte count as progress. The constructor sets that folder to <external
 * storage>/Android/data/<package>/cache. doInBackground takes its first string as the image name,
 * which forms the URL and also names the target file below the folder. Failures are logged and not
 * rethrown.
 */
package ru.brilatro.addresses;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadLogoTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = DownloadLogoTask.class.getSimpleName();

    private static final int DEFAULT_BLOCK_SIZE = 4096;
    private static final String IMAGE_BASE_URL = "http://";

    private final String folderForLogos;

    public DownloadLogoTask(Context context) {
        StringBuilder builder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append("/Android/data/");
        builder.append(context.getPackageName());
        builder.append("/cache");
        folderForLogos = builder.toString();
    }

    @Override
    protected Boolean doInBackground(String... imageName) {
        downloadFileAndSave(imageName[0]);
        return null;
    }

    private boolean downloadFileAndSave(String imageName) {
        try {
            Log.i(TAG, "Start downloading file " + imageName);
            // The name is appended to the scheme alone, so it must carry the host as well as the
            // path.
            URL url = new URL(IMAGE_BASE_URL + imageName);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int fileLength = connection.getContentLength();
            Log.i(TAG, "File length = " + fileLength);

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            File file = new File(folderForLogos);
            file.mkdirs();
            // Resolving through resolveLogoFile throws for a name that leaves the folder, before
            // the output file is created.
            OutputStream output = new FileOutputStream(resolveLogoFile(imageName));

            byte data[] = new byte[DEFAULT_BLOCK_SIZE];
            int count;
            int total = 0;
            while ((count = input.read(data)) != -1) {
                // Progress is a running byte total, not a percentage: three full blocks give
                // 12288.
                total += count;
                // publishing the progress....
                publishProgress(total);
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            return true;
        } catch (Exception e) {
            Log.e("Medproto", e.toString());
        }

        return false;
    }

    private File resolveLogoFile(String imageName) throws IOException {
        File target = new File(folderForLogos, imageName);
        String basePath = new File(folderForLogos).getCanonicalPath();
        // Canonical paths resolve ".." and links, so "../x.png" lands outside the folder and is
        // refused. Requiring the base path plus a separator also rejects sibling folders whose
        // names only start with the same text.
        if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid image name: " + imageName);
        }
        return target;
    }
}
