// Stand-in for the ad engine's splash answer handler (engine.app.adshandler.SplashResponseListener),
// part of the maker's ad service. No splash ad is ever shown: any answer is told to the splash's
// listener as a failed ad, the way the app goes on without an ad.
package engine.app.adshandler

import android.app.Activity
import ads.AdsLifecycleListener
import engine.app.rest.ResponseListener

class SplashResponseListener(
    private val handler: AHandler,
    private val activity: Activity,
    private val listener: AdsLifecycleListener?
) : ResponseListener {
    override fun onResponseObtained(response: Any?, responseType: Int, isCachedData: Boolean) {
        listener?.onAdFailed()
    }

    override fun onErrorObtained(errorMsg: String?, responseType: Int) {
        listener?.onAdFailed()
    }
}
