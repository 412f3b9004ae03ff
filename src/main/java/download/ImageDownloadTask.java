/*
 * Runs on an AsyncTask background thread and copies the bytes at the first URL, unchanged, into a
 * new file ending in .png. The file's path becomes the task's result.
 */
package download;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps a copy of a result picture: downloads the URL into the app's folder under Pictures and
 * returns the file's path, or null when the download fails.
 */
public final class ImageDownloadTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AI Art");
        File file = new File(folder, "Image_" + System.currentTimeMillis() + ".png");
        // The connection opens before the folder is made, so a bad or unreachable URL returns null
        // without creating anything.
        try (InputStream in = new URL(urls[0]).openStream()) {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to 8192 bytes is written as it is read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            Log.e("ImageDownloadTask", "Could not download " + urls[0], e);
            return null;
        }
    }
}
