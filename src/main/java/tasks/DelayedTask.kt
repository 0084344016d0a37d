package tasks

import android.app.Activity
import analytics.AnalyticsLogger

/**
 * Runs a bottom-bar tab event shortly after the tap (MainActivity.onBottomItemSelected). Kind 10
 * logs the tab's analytics event ("home", "recent", "tools", "setting").
 */
class DelayedTask(
    val kind: Int,
    val activity: Activity,
    val eventId: String
) : Runnable {
    override fun run() {
        if (kind == 10) {
            AnalyticsLogger.logEvent(activity, eventId)
        }
    }
}
