/*
 * Sorts picked images so that the file with the later PickImageActivity.getFileTime value comes
 * first.
 */
package photopicker;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.io.File;
import java.util.Comparator;

import picker.PickedImageItem;

public final class DateSortComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PickedImageItem pickedImageItem = (PickedImageItem) obj;
        PickedImageItem pickedImageItem2 = (PickedImageItem) obj2;
        long fileTime = PickImageActivity.getFileTime(new File(pickedImageItem.path));
        long fileTime2 = PickImageActivity.getFileTime(new File(pickedImageItem2.path));
        int i = 0;
        // i2 holds the ascending comparison: 1 if the first time is larger, 0 if equal, else -1.
        int i2 = ((fileTime > fileTime2 ? 1 : (PickImageActivity.getFileTime(new File(pickedImageItem.path)) == PickImageActivity.getFileTime(new File(pickedImageItem2.path)) ? 0 : -1)));
        // Negating i2 makes the order descending, e.g. times 50 and 80 give i2 = -1 and a return
        // of 1.
        if (i2 <= 0) {
            if (i2 < 0) {
                i = 1;
            }
        } else {
            i = -1;
        }
        return i;
    }
}
