// Stand-in for the ad engine's ad lifecycle callback (part of the maker's ad service). No ad ever
// loads here, so the engine stand-ins only call onAdFailed.
package ads

interface AdsLifecycleListener {
    fun onAdLoaded()

    fun onAdFailed()
}
