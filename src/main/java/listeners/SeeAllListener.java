/*
 * Implementers read the row from their adapter, not from the view argument.
 */
package listeners;

import android.view.View;

/**
 * The "see all" button of a home list; the adapter's selected position tells which row.
 */
public interface SeeAllListener {
    void onSeeAllFaceSwapClick(View view);
}
