package com.ralroVo.pdfreader.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.ToolItem
import rewarded.RewardedUtils

/** The rewarded gate of a tool: when no prompt is due (or a free use was taken) the tool opens. */
class MoreToolsRewardCallback(val fragment: MoreToolsFragment, val tool: ToolItem) : RewardedUtils.RewardCallback {
    override fun onNotShown() {
        fragment.openTool(tool)
    }
}
