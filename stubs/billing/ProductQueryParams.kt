// Stand-in for the ad engine's product query parameters (part of the maker's billing service),
// shaped like Play Billing's QueryProductDetailsParams.Product: a product id and type.
package billing

class ProductQueryParams {
    class Product(val productId: String, val productType: String) {
        class Builder {
            var productId: String = ""
            var productType: String = ""

            fun build(): Product = Product(productId, productType)
        }
    }
}
