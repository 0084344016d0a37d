// Stand-in for the ad engine's banner cache (part of the maker's ad service). No banner ever
// loads: a load tells the listener at once that it failed.
package adcache

import android.app.Activity
import engine.app.adshandler.BannerCacheListener

class BannerCache private constructor() {
    companion object {
        private val instance = BannerCache()

        @JvmStatic
        fun getInstance(): BannerCache = instance

        @JvmStatic
        fun load(activity: Activity, key: String, position: Int, listener: BannerCacheListener) {
            listener.onBannerFailed()
        }
    }
}
