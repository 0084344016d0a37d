// Stand-in for the ad engine's helpers (utils.AppUtils), part of the maker's ad service: number
// parsing, days since install, the rewarded-video counter, network state, and the exit, feedback
// and more-apps actions. The maker's store pages and mail address are not had here: more-apps only
// logs, feedback opens an empty mail.
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log

class AppUtils {
    fun handleExitClick(activity: Activity) {
        activity.finishAffinity()
    }

    fun showMoreApps(activity: Activity?) {
        openMoreApps(activity)
    }

    companion object {
        @JvmStatic
        fun toInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

        @JvmStatic
        fun parseInt(value: String?): Int = toInt(value)

        /** Whole days since the app was installed. */
        @JvmStatic
        fun getDayCount(context: Context): Int {
            val installed = try {
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            } catch (e: Exception) {
                System.currentTimeMillis()
            }
            return ((System.currentTimeMillis() - installed) / 86_400_000L).toInt()
        }

        /** -1 counts one more rewarded-video chance; any other value sets the counter. */
        @JvmStatic
        fun updateRewardedCount(context: Context, value: Int) {
            val prefs = context.getSharedPreferences("rewardedservicecount", Context.MODE_PRIVATE)
            val count = if (value == -1) prefs.getInt("rewardedservicecount", 0) + 1 else value
            prefs.edit().putInt("rewardedservicecount", count).apply()
        }

        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            @Suppress("DEPRECATION")
            return manager?.activeNetworkInfo?.isConnected == true
        }

        @JvmStatic
        fun openMoreApps(activity: Activity?) {
            Log.d("AppUtils", "more apps")
        }

        @JvmStatic
        fun openFeedback(context: Context) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.d("AppUtils", "no mail app")
            }
        }
    }
}
