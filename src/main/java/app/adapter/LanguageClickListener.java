/*
 * Moves LanguageAdapter's selection to the tapped row and redraws the affected rows.
 */
package app.adapter;

import android.view.View;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final int position;

    public LanguageClickListener(LanguageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LanguageAdapter adapter = this.adapter;
        // The old index is saved before it is overwritten so that both the old and new rows can be
        // redrawn. Tapping the row that is already selected refreshes it twice.
        int prePos = adapter.selectedIndex;
        adapter.selectedIndex = this.position;
        adapter.notifyItemChanged(prePos);
        adapter.notifyItemChanged(adapter.selectedIndex);
    }
}
