// Stand-in for the Play Billing result (com.android.billingclient:billing). The real client pulls
// in Google Play services, the location API and the Firebase datatransport stack, and answers only
// through the Play Store, which is not had here. Only a test builds one.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String)
