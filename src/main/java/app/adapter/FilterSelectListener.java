/*
 * Bound to one FiltersAdapter row, with the position fixed when the listener is made, so a row
 * whose item moves must be bound again to report the right index.
 */
package app.adapter;

import android.view.View;

/**
 * Filter row tap. Stores the tapped position as the adapter's selection before calling the
 * listener, which reads it; confirming or withdrawing it is left to the listener (selectItem).
 */
public final class FilterSelectListener implements View.OnClickListener {
    public final FiltersAdapter adapter;
    public final int position;

    public FilterSelectListener(FiltersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        adapter.listener.onFilterSelected(position);
    }
}
