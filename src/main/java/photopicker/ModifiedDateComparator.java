/*
 * Orders picked images by File.lastModified, newest first; a missing file reports 0 and so sorts
 * last.
 */
package photopicker;

import java.io.File;
import java.util.Comparator;

import picker.PickedImageItem;

public final class ModifiedDateComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        File file = new File(((PickedImageItem) obj).path);
        File file2 = new File(((PickedImageItem) obj2).path);
        int i = 0;
        // Example: times 300 and 100 give -1, putting the first item ahead.
        if (file.lastModified() > file2.lastModified()) {
            i = -1;
        } else if (file.lastModified() < file2.lastModified()) {
            i = 1;
        }
        return i;
    }
}
