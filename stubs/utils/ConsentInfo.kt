// Stand-in for the ad engine's ad-consent state (part of the maker's ad service). No consent form
// is ever shown here, so there is no consent info and nothing is granted.
package utils

import android.app.Activity

class ConsentInfo private constructor() {
    @JvmField val info: Any? = null
    @JvmField val isGranted: Boolean = false

    companion object {
        private val instance = ConsentInfo()

        @JvmStatic
        fun getInstance(activity: Activity): ConsentInfo = instance
    }
}
