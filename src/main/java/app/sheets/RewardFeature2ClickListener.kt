package app.sheets

import android.view.View
import rewarded.RewardedUtils

// mode 0 reports the result directly, any other mode goes through a rewarded ad
class RewardFeature2ClickListener(val sheet: MoreOptionsDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Result 12 is sent before dismiss, while the sheet is still showing.
                sheet.onResult.invoke(12)
                sheet.dismiss()
            }
            else -> {
                // The sheet is dismissed without waiting for the ad; any reward goes to
                // Feature2RewardListener.
                RewardedUtils(sheet.hostActivity).showRewardedPrompt(
                    "REWARDED_FEATURE_2",
                    MoreOptionsDialog.Feature2RewardListener(sheet)
                )
                sheet.dismiss()
            }
        }
    }
}
