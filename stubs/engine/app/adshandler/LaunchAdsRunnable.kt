// Stand-in for the ad engine's delayed launch ad (part of the maker's ad service): asks for the
// launch full ad, which never shows.
package engine.app.adshandler

import android.app.Activity

class LaunchAdsRunnable(private val handler: AHandler, private val activity: Activity) : Runnable {
    override fun run() {
        handler.showFullAds(activity, "LAUNCH_FULL_ADS", "default")
    }
}
