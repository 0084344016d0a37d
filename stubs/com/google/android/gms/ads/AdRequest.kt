// Stand-in for Google Mobile Ads' ad request (com.google.android.gms:play-services-ads, an ad SDK).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
