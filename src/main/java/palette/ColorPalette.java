/*
 * Holds the thirteen swatch colours, white and black first, as static data; the private
 * constructor leaves getColors as the only way in.
 */
package palette;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The colours of the brush and text colour rows, as "#RRGGBB" strings.
 */
public final class ColorPalette {
    private ColorPalette() {
    }

    /** A new list each call, so an adapter may add its own entries. */
    public static ArrayList<String> getColors() {
        // Arrays.asList gives a fixed-size list, so copying it into an ArrayList is what lets a
        // caller add or remove entries.
        return new ArrayList<>(Arrays.asList("#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B",
                "#4CAF50", "#00BCD4", "#2196F3", "#3F51B5", "#9C27B0", "#E91E63", "#795548", "#9E9E9E"));
    }
}
