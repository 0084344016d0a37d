// Stand-in for Google Mobile Ads' query info (com.google.android.gms:play-services-ads, an ad SDK
// that needs Google's ad servers). Generation always reports failure through the callback.
package com.google.android.gms.ads.query

import android.content.Context
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest

class QueryInfo private constructor(private val query: String) {
    fun getQuery(): String = query

    companion object {
        @JvmStatic
        fun generate(context: Context, format: AdFormat, request: AdRequest?, callback: QueryInfoGenerationCallback) {
            callback.onFailure("Mobile ads are not available")
        }
    }
}
