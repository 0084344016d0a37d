package appupdate

import android.app.Activity
import applaunch.NewAppLaunchHandlerListner
import com.google.android.gms.tasks.OnFailureListener

/** The update check failed: the normal launch continues. */
class AppUpdateFailureListener(val activity: Activity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        (activity as? NewAppLaunchHandlerListner)?.handleAppLaunch()
    }
}
