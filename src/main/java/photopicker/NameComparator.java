/*
 * Orders picked images alphabetically by name, ignoring case; a null name throws.
 */
package photopicker;

import java.util.Comparator;

import picker.PickedImageItem;

public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((PickedImageItem) obj).name.compareToIgnoreCase(((PickedImageItem) obj2).name);
    }
}
