/*
 * Keeps the activity, the dialog and the prompt that was fixed when this listener was created. A
 * click copies that prompt's text into promptInput, closes the dialog, and then scrolls back up.
 * smoothScrollTo animates the move to the top rather than jumping.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import com.beltalio.imagegenerator.activity.AiGenerateActivity;
import com.beltalio.imagegenerator.models.AIPromptModel;

/**
 * "Try this prompt" in the prompt dialog: puts the prompt into the input, closes the dialog and
 * scrolls back up to the input.
 */
public final class TryPromptClickListener implements View.OnClickListener {
    public final AiGenerateActivity activity;
    public final Dialog dialog;
    public final AIPromptModel prompt;

    public TryPromptClickListener(AiGenerateActivity activity, Dialog dialog, AIPromptModel prompt) {
        this.activity = activity;
        this.dialog = dialog;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        activity.promptInput.setText(prompt.getPrompt());
        dialog.dismiss();
        activity.scrollView.smoothScrollTo(0, 0);
    }
}
