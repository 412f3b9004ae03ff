package app.adapter;

import android.view.View;

/**
 * Click handler that AddFaceAdapter sets on each face slot's add-image area.
 */
public final class AddFaceClickListener implements View.OnClickListener{

    public final AddFaceAdapter adapter;

    public AddFaceClickListener(AddFaceAdapter adapter, int position) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a face slot trigger no action here.
    }
}
