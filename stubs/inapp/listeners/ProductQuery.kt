// Stand-in for the ad engine's product query (part of the maker's billing service). The Play
// Store is not had here, so no product details come back and nothing can be bought.
package inapp.listeners

import android.content.Context
import android.util.Log
import billing.ProductQueryParams

class ProductQuery(private val context: Context, private val handler: InAppBillingHandler) {
    fun query(productType: String, products: List<ProductQueryParams.Product>, isInitial: Boolean) {
        Log.d("InAppBillingHandler", "no billing service: ${products.size} $productType products unknown")
    }
}
