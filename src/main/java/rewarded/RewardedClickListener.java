/*
 * Handles a tap on the prompt's watch-video button. Offline users get a toast, purchasers get no
 * response, and others may be shown a rewarded video through AHandler. The video is requested only
 * when the rewarded feature status is "true", the install has reached the configured start day,
 * and the stored rewarded count reaches the navigation threshold. A disabled or not-yet-started
 * feature is reported as a failure event instead.
 */
package rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ads.AdRequestOptions;

import utils.AppUtils;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.Slave;

public final class RewardedClickListener implements View.OnClickListener {
    public final RewardedUtils utils;
    public final RewardedUtils.PromptTag prompt;
    public final Dialog dialog;
    public final Activity activity;

    public RewardedClickListener(RewardedUtils utils, PromptParams prompt, Dialog dialog, Activity activity) {
        this.utils = utils;
        // The field is typed as PromptTag, but the constructor accepts only PromptParams, so the
        // cast in onClick holds for every instance.
        this.prompt = prompt;
        this.dialog = dialog;
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(this.utils.activity)) {

            PromptParams prompt = (PromptParams) this.prompt;
            AHandler handler = AHandler.getInstance();
            Activity act = prompt.utils.activity;

            // Created before the purchase check, so it exists even when no video is requested. It
            // carries the prompt and dialog into the ad engine's callback.
            RewardedDialogCallback callback = new RewardedDialogCallback(prompt, this.dialog);

            if (!Slave.hasPurchased(act)) {

                AdRequestOptions options = new AdRequestOptions();
                options.type = 0;

                Log.d("AHandler", " NewEngine showRewardedVideo getAdsCount "
                        + act.getSharedPreferences("rewardedservicecount", Context.MODE_PRIVATE).getInt("rewardedservicecount", 0)
                        + " REWARDED_VIDEO_nevigation " + AppUtils.toInt(Slave.REWARDED_VIDEO_nevigation));
                if (Slave.REWARDED_VIDEO_status.equals("true")
                        && AppUtils.getDayCount(act) >= AppUtils.toInt(Slave.REWARDED_VIDEO_start_date)) {

                    // The count is changed with -1 before it is read below, and set with 0 once it
                    // meets the threshold. Below the threshold, no video is shown and no event is
                    // reported.
                    AppUtils.updateRewardedCount(act, -1);
                    if (act.getSharedPreferences("rewardedservicecount", Context.MODE_PRIVATE).getInt("rewardedservicecount", 0)
                            >= AppUtils.toInt(Slave.REWARDED_VIDEO_nevigation)) {
                        AppUtils.updateRewardedCount(act, 0);
                        handler.showRewardedVideo(act, options, callback);
                    }
                } else {
                    handler.reportEvent(act, "REWARDED_PROMPT", "REWARDED_FAIL");
                }

            }

        }else {
            Toast.makeText(this.activity, "No internet connection", Toast.LENGTH_LONG).show();
        }

    }
}
