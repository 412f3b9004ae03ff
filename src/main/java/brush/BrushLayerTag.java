/*
 * The only value marks the brush layer in the listener's update and removal calls.
 */
package brush;

/**
 * Kind of layer a BrushStateListener is told about.
 */
public enum BrushLayerTag {
    BRUSH_DRAWING
}
