/*
 * Acts on Play install-state updates through the manager in AppUpdateHelper, with which
 * AppUpdateSuccessListener registers it.
 */
package appupdate

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

/** Installs a downloaded flexible update, and stops listening once it is installed. */
class InstallStateListener(val helper: AppUpdateHelper) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        // No manager: nothing to install or unregister, so the state is ignored.
        val manager = helper.appUpdateManager ?: return
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> manager.completeUpdate()
            InstallStatus.INSTALLED -> manager.unregisterListener(this)
        }
    }
}
