/*
 * Feeds a seek bar's progress into the brush size of the edit screen's brush layer manager. Start
 * and stop of tracking are ignored.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.EditImageActivity;

public final class EditImageSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public EditImageSeekBarListener2(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int v, boolean fromUser) {
        // The +10 keeps the smallest brush at 10: progress 0 gives size 10 and progress 40 gives
        // 50. fromUser is not checked, so setProgress from code also resizes the brush.
        activity.brushLayerManager.setBrushSize(v + 10);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar arg0) {

    }
}
