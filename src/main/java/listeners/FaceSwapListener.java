/*
 * The fragments here pass themselves as this listener to their grid adapters.
 */
package listeners;

import android.view.View;

/**
 * A click on an item of a list (template, style, prompt, photo, tool); the view's tag or position
 * tells which.
 */
public interface FaceSwapListener {
    void onItemClick(View view);
}
