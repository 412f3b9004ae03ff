/*
 * Applies a prompt picked from a dialog: the dialog closes, the prompt's text replaces the
 * contents of the generator's prompt field, and the scroll view jumps to its top.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.beltalio.imagegenerator.activity.AiImageGeneratorActivity;
import com.beltalio.imagegenerator.models.AIPromptModel;

/**
 * Closes the prompt dialog and puts the chosen prompt text into the generator screen.
 */
public final class PromptDialogClickListener implements View.OnClickListener {
    public final AiImageGeneratorActivity activity;
    public final Dialog dialog;
    public final AIPromptModel prompt;

    public PromptDialogClickListener(AiImageGeneratorActivity activity,
                                     Dialog dialog,
                                     AIPromptModel prompt) {
        this.activity = activity;
        this.dialog = dialog;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // setText replaces any text already typed rather than appending to it.
        activity.promptEditText.setText(prompt.getPrompt());
        // 33 == View.FOCUS_UP
        activity.scrollView.fullScroll(33);
    }
}
