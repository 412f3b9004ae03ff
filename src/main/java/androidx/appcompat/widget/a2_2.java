/*
 * A Runnable that checks type when run and, for 5, casts target to RemoveObjectsActivity and makes
 * its photoEditorView visible; other types do nothing.
 */
package androidx.appcompat.widget;

import android.view.View;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;

/**
 * The app's merged Runnable lambdas, the case chosen by type. Type 5: RemoveObjectsActivity shows
 * its photo editor, hidden in onCreate until the image is set and laid out.
 */
public final class a2_2 implements Runnable {
    public final Object target;
    public final int type;

    public a2_2(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        // For type 5 target must be a RemoveObjectsActivity, or the cast throws
        // ClassCastException.
        if (type == 5) {
            ((RemoveObjectsActivity) target).photoEditorView.setVisibility(View.VISIBLE);
        }
    }
}
