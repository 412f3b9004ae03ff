/*
 * Only the index is passed; the listener looks the filter up in its own list.
 */
package listeners;

/**
 * A filter picked at a position of a filters list.
 */
public interface ToolItemListener {
    void onFilterSelected(int position);
}
