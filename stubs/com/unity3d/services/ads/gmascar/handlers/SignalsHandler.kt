// Stand-in for Unity Ads' signals callback (com.unity3d.ads:unity-ads, an ad SDK): told the
// collected ad signals or why collection failed.
package com.unity3d.services.ads.gmascar.handlers

interface SignalsHandler {
    fun onSignalsCollected(signals: String)

    fun onSignalsCollectionFailed(errorMessage: String)
}
