// Stand-in for Google Mobile Ads' query-info callback (com.google.android.gms:play-services-ads,
// an ad SDK).
package com.google.android.gms.ads.query

abstract class QueryInfoGenerationCallback {
    open fun onSuccess(queryInfo: QueryInfo) {}

    open fun onFailure(errorMessage: String) {}
}
