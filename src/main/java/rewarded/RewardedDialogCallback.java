/*
 * Holds the prompt parameters and the dialog as the AdCallback that RewardedClickListener passes
 * to the rewarded-video request.
 */
package rewarded;

import android.app.Dialog;

import callbacks.AdCallback;

public final class RewardedDialogCallback implements AdCallback {
    public final PromptParams prompt;
    public final Dialog dialog;

    public RewardedDialogCallback(PromptParams prompt, Dialog dialog) {
        this.prompt = prompt;
        this.dialog = dialog;

    }
}
