package adapters

import android.app.Activity
import android.view.View
import engine.app.adshandler.AHandler

/**
 * Click listener picked by kind. Kind 4: the ad row of the rewarded prompt (RewardedUtils, activity)
 * asks the ad engine for the "REWARDED_PROMPT" rewarded ad.
 */
class ClickAdapter(val kind: Int, val target: Any, val argument: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 4) {
            AHandler.getInstance().showRewardedAd(argument as Activity, "REWARDED_PROMPT")
        }
    }
}
