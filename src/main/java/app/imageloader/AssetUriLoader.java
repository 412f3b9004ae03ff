/*
 * Loads images bundled as app assets for requests whose URI is a file URI with first path segment
 * android_asset. canHandle picks those requests, and load opens the named asset and returns its
 * stream as a disk-origin result.
 */
package app.imageloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import streams.Source;
import streams.Streams;

public final class AssetUriLoader extends UriLoader {
    private static final String ANDROID_ASSET = "android_asset";
    public final Object lock = new Object();
    public final Context context;

    public AssetManager assetManager;

    public AssetUriLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(ImageRequest request) {
        Uri uri = request.uri;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && ANDROID_ASSET.equals(uri.getPathSegments().get(0));
    }

    @Override
    public UriLoader.Result load(ImageRequest request, int networkPolicy) throws IOException {
        // The AssetManager is taken from the context on the first load only. The null check is
        // repeated under the lock so that concurrent first loads assign it once.
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }

        // 22 == length of "file:///android_asset/"
        String path = request.uri.toString().substring(22);
        InputStream is = assetManager.open(path);
        Source source = Streams.source(is);

        return new UriLoader.Result(source, ImageLoader.Origin.DISK);
    }
}
