package app.selector;

/**
 * Receives the palette entry the user tapped, as the hex string stored in the adapter's list.
 */
public interface ColorSelectListener {
    void onColorSelected(String color);
}
