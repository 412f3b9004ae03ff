/*
 * Wraps ExifInterface.getRotationDegrees, which gives 0, 90, 180 or 270; the finally closes the
 * stream even when parsing throws.
 */
package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation of an image stream as the clockwise rotation, in degrees, that shows
 * the picture upright (0 when the tag is absent). The stream is read once and closed.
 */
public final class ExifStreamReader {
    public final int rotation;

    /**
     * The caller must not reuse the stream after this, and an IOException from parsing still
     * reaches the caller.
     */
    public ExifStreamReader(InputStream stream) throws IOException {
        try {
            rotation = new ExifInterface(stream).getRotationDegrees();
        } finally {
            stream.close();
        }
    }

    public int getRotation() {
        return rotation;
    }
}
