package com.ralroVo.documentreaderapp.ui.utils

import android.app.Activity
import android.content.Context
import engine.app.adshandler.AHandler

/** Shows the ad engine's full-screen ad for a screen change, then runs [onDone]. */
object ActivityLauncher {
    @JvmStatic
    fun launch(context: Context, onDone: () -> Unit) {
        if (context is Activity) {
            AHandler.getInstance().showFullAds(context, "ACTIVITY_LAUNCH", "default")
        }
        onDone()
    }
}
