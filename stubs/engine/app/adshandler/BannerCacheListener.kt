// Stand-in for the ad engine's banner cache callback (part of the maker's ad service). As no
// banner loads, the container it fills stays empty.
package engine.app.adshandler

import adcache.AdConfig
import android.app.Activity
import android.view.ViewGroup

class BannerCacheListener(
    private val activity: Activity,
    private val container: ViewGroup?,
    private val handler: AHandler,
    private val config: AdConfig,
    private val key: String
) {
    fun onBannerFailed() {
        container?.removeAllViews()
    }
}
