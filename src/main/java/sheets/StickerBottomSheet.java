/*
 * Specialises the text editor dialog to sit at the bottom of the screen and to forward its done
 * and dismissed hooks to one optional listener. The static open methods build and show the sheet
 * in one step. A caller therefore sets listener on the returned sheet after it is already showing.
 */
package sheets;

import android.app.Activity;
import android.view.Gravity;

import dialog.TextEditorDialog;

/**
 * The photo editor's text sticker sheet: the text editor at the bottom of the screen, handing
 * back StickerData to its own listener.
 */
public class StickerBottomSheet extends TextEditorDialog {
    public StickerSelectionListener listener;

    StickerBottomSheet(Activity activity, StickerData data) {
        super(activity, data);
        // Gravity is set in the constructor, before show, so the sheet first appears at the
        // bottom.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void done() {
        // Without a listener, Done and dismissal have no effect beyond the base dialog's own.
        if (listener != null) {
            // The cast holds because the constructor only accepts StickerData as the edited data.
            listener.onStickerChosen((StickerData) data);
        }
    }

    @Override
    protected void dismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public static StickerBottomSheet open(Activity activity) {
        StickerBottomSheet sheet = new StickerBottomSheet(activity, new StickerData());
        sheet.show();
        return sheet;
    }

    /** Edits a copy, so the sticker keeps its text until Done. */
    public static StickerBottomSheet openForEditing(Activity activity, StickerData data) {
        StickerBottomSheet sheet = new StickerBottomSheet(activity, new StickerData(data));
        sheet.show();
        return sheet;
    }

    public interface StickerSelectionListener {
        void onStickerChosen(StickerData stickerData);

        void onDismissed();
    }
}
