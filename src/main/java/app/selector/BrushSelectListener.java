/*
 * Callback through which MagicBrushAdapter reports the MagicBrush the user tapped.
 */
package app.selector;

import brush.MagicBrush;

public interface BrushSelectListener {
    void onBrushSelected(MagicBrush brush);
}
