// Stand-in for Google Mobile Ads' ad formats (com.google.android.gms:play-services-ads, an ad SDK).
package com.google.android.gms.ads

enum class AdFormat { BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD }
