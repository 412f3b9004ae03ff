package app.adapter;

import android.view.View;

/**
 * Records the tapped tool's position in RecentToolAdapter.selectedIndex, then calls the adapter's
 * listener, so the listener sees the new index.
 */
public final class ToolClickListener implements View.OnClickListener {
    public final RecentToolAdapter adapter;
    public final int position;

    public ToolClickListener(RecentToolAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        RecentToolAdapter adapter = this.adapter;
        adapter.selectedIndex = this.position;
        adapter.listener.onItemClick(view);
    }
}
