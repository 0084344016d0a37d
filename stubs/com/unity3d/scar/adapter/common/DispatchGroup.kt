// Stand-in for Unity Ads' request counter (com.unity3d.ads:unity-ads, an ad SDK): runs the
// notify action once every entered request has left.
package com.unity3d.scar.adapter.common

class DispatchGroup {
    private var count = 0
    private var action: Runnable? = null

    @Synchronized
    fun enter() {
        count++
    }

    fun leave() {
        val ready = synchronized(this) {
            count--
            if (count <= 0) action else null
        }
        ready?.run()
    }

    fun notify(runnable: Runnable) {
        val ready = synchronized(this) {
            action = runnable
            count <= 0
        }
        if (ready) runnable.run()
    }
}
