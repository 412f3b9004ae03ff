/*
 * Callbacks that a BrushView calls as strokes begin and end, and as stroke layers are added or
 * removed.
 */
package brush;

/**
 * Told by BrushView when a stroke starts and stops, and when a stroke layer is added (drawn or
 * redone) or removed (undone or cleared).
 */
public interface BrushChangeListener {
    void onStartDrawing();

    void onViewAdd(BrushView brushView);

    void onViewRemoved();

    void onStopDrawing();
}
