package com.ralroVo.pdfreader.ui.activity

import ads.AdsLifecycleListener

/** The splash ad's outcome: loaded or failed, the splash goes on to MainActivity. */
class SplashAdListener(private val activity: SplashActivity) : AdsLifecycleListener {
    override fun onAdLoaded() {
        activity.launchRunnable.run()
    }

    override fun onAdFailed() {
        activity.launchRunnable.run()
    }
}
