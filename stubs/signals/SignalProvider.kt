// Stand-in for Unity Ads' signals collector interface (com.unity3d.ads:unity-ads, an ad SDK).
package signals

import android.content.Context
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler

interface SignalProvider {
    fun collectSignals(context: Context, interstitialIds: Array<String>, rewardedIds: Array<String>, handler: SignalsHandler)
}
