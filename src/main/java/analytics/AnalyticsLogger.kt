package analytics

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment

/**
 * Stand-in for the analytics service: the app's screen and click events are only written to the
 * debug log, nothing is sent anywhere.
 */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"

    @JvmStatic
    fun logEvent(context: Context?, event: String) {
        Log.d(TAG, "${context?.javaClass?.simpleName}: $event")
    }

    @JvmStatic
    fun logEvent(fragment: Fragment, event: String) {
        Log.d(TAG, "${fragment.javaClass.simpleName}: $event")
    }

    @JvmStatic
    fun logFragmentEvent(fragment: Fragment, event: String) = logEvent(fragment, event)
}
