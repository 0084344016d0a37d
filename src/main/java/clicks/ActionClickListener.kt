package clicks

import android.view.View
import com.ralroVo.pdfreader.ui.activity.MainActivity
import engine.app.adshandler.AHandler

/**
 * Click dispatcher picked by kind. Kind 8: MainActivity's toolbar action button opens the ad
 * engine's launch (premium) screen (app.fileselection.ActionClickListener2 holds the same case).
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 8) {
            val mainActivity = target as MainActivity
            mainActivity.startActivity(AHandler.getLaunchIntent(mainActivity, "false", "MAIN_ACTIVITY"))
        }
    }
}
