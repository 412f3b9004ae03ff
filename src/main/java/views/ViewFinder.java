/*
 * Both methods delegate to View.findViewById on the given root, and find is an alias of findView.
 * A null root throws NullPointerException.
 */
package views;

import android.view.View;

/**
 * Looks up a view of an inflated layout by id, as the generated view bindings do; null when the
 * layout lacks it.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findView(int id, View root) {
        return root.findViewById(id);
    }

    public static View find(int id, View root) {
        return findView(id, root);
    }
}
