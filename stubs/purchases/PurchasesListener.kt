// Stand-in for the ad engine's purchase-update callback (part of the maker's billing service),
// shaped like Play Billing's PurchasesUpdatedListener. No purchase ever arrives here.
package purchases

import com.android.billingclient.api.BillingResult

interface PurchasesListener {
    fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Any?>?)
}
