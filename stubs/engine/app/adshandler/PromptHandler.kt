// Stand-in for the ad engine's rate and update prompts (engine.app.adshandler.PromptHandler), part
// of the maker's ad service; the prompts carry server text and store links that are not had here,
// so they are logged, not shown. getAppVersionName reads the installed version name.
package engine.app.adshandler

import android.app.Activity
import android.content.Context
import android.util.Log

class PromptHandler {
    companion object {
        @JvmStatic
        fun showRatePrompt(fromExit: Boolean, activity: Activity) {
            Log.d("PromptHandler", "rate prompt")
        }

        @JvmStatic
        fun showUpdatePrompt(activity: Activity, text: String, force: Boolean) {
            Log.d("PromptHandler", "update prompt: $text")
        }

        @JvmStatic
        fun getAppVersionName(context: Context): String =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
    }
}
