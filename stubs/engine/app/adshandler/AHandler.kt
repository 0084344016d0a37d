// Stand-in for the ad engine's entry point (engine.app.adshandler.AHandler), part of the maker's
// ad service. No ad ever loads or shows: banner getters give an empty view, full-screen and
// rewarded calls show nothing and grant no reward, prompts that need server data show nothing.
// The premium intent opens the first plain billing screen stand-in, the launch intent the second;
// the cross-promotion prompt opens the exit screen stand-in when the server gave a game link.
package engine.app.adshandler

import ads.AdRequestOptions
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import adcache.AdConfig
import callbacks.AdCallback
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.inapp.BillingListActivitytheme1
import engine.app.inapp.BillingListActivitytheme2
import engine.app.server.v2.Slave

class AHandler private constructor() {
    @JvmField var promptHandler: PromptHandler? = null
    @JvmField var bannerContainer: FrameLayout? = null

    private fun emptyView(context: Context?): View = LinearLayout(context)

    fun getBannerHeader(activity: Activity, pageId: String?): View = emptyView(activity)

    fun getBannerRectangle(activity: Activity?, pageId: String): View = emptyView(activity)

    fun getBannerView(activity: Activity, pageId: String, host: Activity): View = emptyView(activity)

    fun getAdView(activity: Activity, pageId: String): View = emptyView(activity)

    fun showFullAds(activity: Activity, pageId: String, bannerAd: String) {
        Log.d(TAG, "no full ad for $pageId")
    }

    fun showFullAds(activity: Activity, pageId: String, options: AdRequestOptions) {
        Log.d(TAG, "no full ad for $pageId")
    }

    fun cacheFullAd(activity: Activity, config: AdConfig) {}

    fun loadRewardedVideo(activity: Activity, options: AdRequestOptions, callback: AdCallback) {}

    fun showRewardedVideo(activity: Activity, options: AdRequestOptions, callback: AdCallback) {
        Log.d(TAG, "no rewarded video")
    }

    fun showRewardedAd(activity: Activity, pageId: String) {
        Log.d(TAG, "no rewarded ad for $pageId")
    }

    fun reportEvent(activity: Activity, pageId: String, event: String) {
        Log.d(TAG, "$pageId $event")
    }

    fun getDimension(context: Context, dimenId: Int): Int = context.resources.getDimensionPixelSize(dimenId)

    fun getPremiumIntent(context: Context, fromSplash: String, pageId: String): Intent =
        Intent(context, BillingListActivitytheme1::class.java).putExtra("from_splash", fromSplash).putExtra("page_id", pageId)

    companion object {
        private const val TAG = "AHandler"
        private val instance = AHandler()

        @JvmStatic
        fun getInstance(): AHandler = instance

        @JvmStatic
        fun getLaunchIntent(activity: Activity, fromSplash: String, pageId: String): Intent =
            Intent(activity, BillingListActivitytheme2::class.java).putExtra("from_splash", fromSplash).putExtra("page_id", pageId)

        @JvmStatic
        fun prepareGameAds() {}

        @JvmStatic
        fun showCpPrompt(activity: Activity) {
            if (Slave.game_ads_responce_Link.isNullOrEmpty()) Log.d(TAG, "no cross promotion")
            else activity.startActivity(Intent(activity, ExitAdsType2Activity::class.java))
        }

        @JvmStatic
        fun showRemoveAdsPrompt(activity: Activity, from: String) {
            Log.d(TAG, "no remove-ads prompt ($from)")
        }
    }
}
