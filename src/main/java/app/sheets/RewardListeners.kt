package app.sheets

import rewarded.RewardedUtils

// The reward listeners of the sheet's rewarded rows (MoreOptionsDialog.Feature4RewardListener(sheet), …):
// when no prompt is due, or a free use was taken, the row's tool is sent to the sheet's listener.

fun MoreOptionsDialog.Companion.Feature4RewardListener(sheet: MoreOptionsDialog): RewardedUtils.RewardCallback =
    RewardedUtils.RewardCallback { sheet.onResult(4) }

fun MoreOptionsDialog.Companion.Feature2RewardListener(sheet: MoreOptionsDialog): RewardedUtils.RewardCallback =
    RewardedUtils.RewardCallback { sheet.onResult(5) }

fun MoreOptionsDialog.Companion.Feature5RewardListener(sheet: MoreOptionsDialog): RewardedUtils.RewardCallback =
    RewardedUtils.RewardCallback { sheet.onResult(6) }
