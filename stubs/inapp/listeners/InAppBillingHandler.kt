// Stand-in for the ad engine's billing start-up holder (part of the maker's billing service).
package inapp.listeners

import android.app.Activity
import android.content.Context

class InAppBillingHandler(activity: Activity) {
    @JvmField val context: Context = activity
}
