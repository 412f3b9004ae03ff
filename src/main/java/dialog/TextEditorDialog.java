/*
 * Shows a dialog with a text field and a horizontal list of colours, edits a TextData in place and
 * reports to an optional listener. The factories build and show the dialog, so the caller sets
 * listener on the returned object afterwards; until then, calls to the listener are skipped.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import app.remote.LocalizedStrings;
import app.selector.ColorAdapter;

/**
 * The text editor of the edit screen: a text field and a row of colours. Done hands the text on
 * (empty text adds nothing); closing the dialog in any way tells the listener it was dismissed.
 */
public class TextEditorDialog extends Dialog {
    public StickerSelectionListener listener;
    public final TextData data;
    public final EditText input;

    protected TextEditorDialog(Activity activity, TextData data) {
        super(activity);
        this.data = data;
        setContentView(R.layout.dialog_text_editor);
        input = findViewById(R.id.textInput);
        input.setText(data.text);
        RecyclerView colors = findViewById(R.id.textColors);
        colors.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Each tapped colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot read.
        colors.setAdapter(new ColorAdapter(activity, color -> data.color = Color.parseColor(color)));
        TextView done = findViewById(R.id.textDone);
        done.setText(LocalizedStrings.translate("done"));
        done.setOnClickListener(v -> {
            // Trimmed first, so text of only spaces counts as empty: "  hi " becomes "hi", and "
            // " becomes "" and skips done().
            data.text = input.getText().toString().trim();
            if (!data.text.isEmpty()) {
                done();
            }
            // Dismissed on every Done press, empty or not, so onDone, when it runs, comes before
            // onDismiss.
            dismiss();
        });
        // Fires for any dismissal, whether from Done, back or anything else, so onDismiss is the
        // one call a listener always gets.
        setOnDismissListener(d -> dismissed());
    }

    protected void done() {
        if (listener != null) {
            listener.onDone(data);
        }
    }

    protected void dismissed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public static TextEditorDialog forNewText(Activity activity) {
        TextEditorDialog dialog = new TextEditorDialog(activity, new TextData());
        dialog.show();
        return dialog;
    }

    /** Edits a copy, so the sticker keeps its text until Done. */
    public static TextEditorDialog forEditing(Activity activity, TextData data) {
        TextEditorDialog dialog = new TextEditorDialog(activity, new TextData(data));
        dialog.show();
        return dialog;
    }

    public interface StickerSelectionListener {
        void onDone(TextData data);

        void onDismiss();
    }
}
