/*
 * Records the tapped prompt's position in AiPromptAdapter.selectedIndex, then calls the adapter's
 * listener, so the listener sees the new index.
 */
package app.adapter;

import android.view.View;

public final class PromptClickListener implements View.OnClickListener {
    public final AiPromptAdapter adapter;
    public final int position;

    public PromptClickListener(AiPromptAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AiPromptAdapter adapter = this.adapter;
        adapter.selectedIndex = this.position;
        adapter.listener.onItemClick(view);
    }
}
