// Stand-in for Unity Ads' signals store (com.unity3d.ads:unity-ads, an ad SDK): the query info
// entries by ad unit id.
package state

class AdSignalState {
    @JvmField val entries: MutableMap<String, Any?> = HashMap()
}
