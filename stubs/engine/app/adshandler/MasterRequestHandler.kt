// Stand-in for the ad engine's config request (engine.app.adshandler.MasterRequestHandler), part
// of the maker's ad service. There is no ad server: a fetch records this launch (count, version)
// and then answers "no server" through the listener on the main thread.
package engine.app.adshandler

import android.content.Context
import android.os.Handler
import android.os.Looper
import engine.app.rest.ResponseListener
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.DataHubPreference

class MasterRequestHandler(activity: Context) {
    @JvmField val context: Context = activity
    @JvmField val preference: DataHubPreference? = DataHubPreference(activity)

    fun fetch(isRefresh: Boolean, listener: ResponseListener) {
        if (!isRefresh) {
            preference?.apply {
                setAppLaunchCount(((getAppLaunchCount().toIntOrNull() ?: 0) + 1).toString())
                setAppVersion(RestUtils.getVersion(context))
            }
        }
        Handler(Looper.getMainLooper()).post { listener.onErrorObtained("no ad server", 1) }
    }
}
