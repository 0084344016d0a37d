package app.sheets

import rewarded.RewardedUtils

// The reward listeners of the sheet's rewarded rows (MoreOptionsDialog.Feature4RewardListener(sheet), …):
// when no prompt is due, or a free use was taken, the row's tool is sent to the sheet's listener.

// Split (4) first shows the split sheet (PickerBottomSheetFragment, click.ClickHandler2 9), which
// refuses an encrypted or one-page file and otherwise sends 4 on.
fun MoreOptionsDialog.Companion.Feature4RewardListener(sheet: MoreOptionsDialog): RewardedUtils.RewardCallback =
    RewardedUtils.RewardCallback {
        PickerBottomSheetFragment(sheet.media) { sheet.onResult(it) }
            .show(sheet.hostActivity.supportFragmentManager, PickerBottomSheetFragment::class.java.simpleName)
    }

fun MoreOptionsDialog.Companion.Feature2RewardListener(sheet: MoreOptionsDialog): RewardedUtils.RewardCallback =
    RewardedUtils.RewardCallback { sheet.onResult(5) }

fun MoreOptionsDialog.Companion.Feature5RewardListener(sheet: MoreOptionsDialog): RewardedUtils.RewardCallback =
    RewardedUtils.RewardCallback { sheet.onResult(6) }
