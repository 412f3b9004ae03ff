/*
 * Turns a Uri picked by the user into a file path string. On Android 10 and above, a document Uri
 * from the external storage, downloads or media providers is first turned into a direct path or
 * into a content query. After that, a content Uri is queried for its _data column and a file Uri
 * returns its own path. Every case it can't resolve returns null.
 */
package app.remote;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public final class UriPathResolver {

    /**
     * Resolves a document, content or file Uri to a file path, or returns {@code null}.
     */
    public static String getPathFromUri(androidx.appcompat.app.AppCompatActivity context, Uri path) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        // Document Uris are only resolved on Android 10 and above.
        final boolean isQOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isQOrAbove && DocumentsContract.isDocumentUri(context.getApplicationContext(), path)) {
            if ("com.android.externalstorage.documents".equals(path.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(path);
                final String[] split = docId.split(":");
                // Example: a docId of "primary:DCIM/a.jpg" gives the external storage root plus
                // "/DCIM/a.jpg"; the volume name before the colon is dropped.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(path.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(path);
                try {
                    path = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(path.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(path);
                final String[] split = id.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    path = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Example: "image:17" queries the images table with _id=17. An unknown type keeps
                // the document Uri but still applies this selection.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Document Uris from other authorities, and all Uris below Android 10, reach this point
        // unchanged.
        if (path != null) {
            if ("content".equalsIgnoreCase(path.getScheme())) {
                String[] projection = {
                        "_data"
                };
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(path, projection, selection, selectionArgs, null);
                    // Any failure of the query, including a null cursor or a missing _data column,
                    // is swallowed here and ends in null.
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                }
            } else if ("file".equalsIgnoreCase(path.getScheme())) {
                return path.getPath();
            }
        }
        // Also reached when the query finds no row or the scheme is neither content nor file.
        return null;
    }
}
