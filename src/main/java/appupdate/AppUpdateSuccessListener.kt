package appupdate

import android.app.Activity
import applaunch.NewAppLaunchHandlerListner
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The update check's answer: an available flexible update starts the update flow (request 530, whose
 * result MainActivity handles); otherwise the normal launch continues.
 */
class AppUpdateSuccessListener(
    val helper: AppUpdateHelper,
    val activity: Activity
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        val manager = helper.appUpdateManager
        if (manager != null && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            helper.installStateListener?.let { manager.registerListener(it) }
            manager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 530)
        } else {
            (activity as? NewAppLaunchHandlerListner)?.handleAppLaunch()
        }
    }
}
