package appupdate

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener

/** Holds MainActivity's in-app update state: the Play update manager and the install listener. */
class AppUpdateHelper {
    lateinit var context: Context
    var appUpdateManager: AppUpdateManager? = null
    var installStateListener: InstallStateUpdatedListener? = null
}
