// Stand-in for the ad engine's rate and update prompts (engine.app.adshandler.PromptHandler), part
// of the maker's ad service. The rate prompt is a plain dialog with a rating bar and a submit button
// that runs the app's rating case (DialogButtonClickListener); the update prompt carries server text
// and a store link that are not had here, so it is logged, not shown. getAppVersionName reads the
// installed version name.
package engine.app.adshandler

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import com.example.more_tools.fragment.DialogButtonClickListener

class PromptHandler {
    companion object {
        @JvmStatic
        fun showRatePrompt(fromExit: Boolean, activity: Activity) {
            val dialog = Dialog(activity)
            val stars = RatingBar(activity).apply { numStars = 5; stepSize = 1f }
            val submit = Button(activity).apply { text = "Submit" }
            submit.setOnClickListener(DialogButtonClickListener(stars, activity, dialog, 1))
            dialog.setContentView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(stars, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                addView(submit)
            })
            dialog.show()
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
