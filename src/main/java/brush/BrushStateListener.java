/*
 * Receives page, brush and view events from the editor. The default method lets implementers skip
 * the view-count callback.
 */
package brush;

/**
 * Screen-side listener of a BrushLayerManager.
 */
public interface BrushStateListener {
    void onPageChanged(int newPage);

    void onBrushStarted();

    void onBrushEnded();

    void onBrushUpdated(BrushLayerTag tag, int index);

    /**
     * From clearAllViews, currentLayers is always 0.
     */
    void onBrushRemoved(BrushLayerTag tag, int currentLayers);

    void onViewReady();

    /** The number of views left over the photo after an undo. */
    default void onViewCountChanged(int count) {
    }
}
