// Stand-in for the ad engine's purchase flow (part of the maker's billing service). Nothing is
// ever sold here: the results it handles only reach it from a test, and they are only logged;
// a cancel is passed on to the listener.
package billing

import android.util.Log

class InAppBillingManager(@JvmField val listener: Listener) {
    interface Listener {
        fun onPurchaseCanceled(productId: String?)
    }

    @JvmField var currentProduct: String? = null

    fun handlePurchases(purchases: List<Any?>) {
        Log.d(TAG, "purchases not granted here: ${purchases.size}")
    }

    fun handleAlreadyOwned() {
        Log.d(TAG, "already owned: $currentProduct")
    }

    fun onPurchaseFailed() {
        Log.d(TAG, "purchase failed: $currentProduct")
    }

    private companion object {
        const val TAG = "InAppBillingManager"
    }
}
