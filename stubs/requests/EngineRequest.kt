// Stand-in for the ad engine's server request (part of the maker's ad service). There is no ad
// server: a sent request answers through its listener that it failed, on the main thread.
package requests

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import engine.app.rest.ResponseListener
import engine.app.rest.request.DataRequest

class EngineRequest(private val context: Context, private val listener: ResponseListener, @JvmField val requestType: Int) {
    @JvmField val url: String = ""
    @JvmField val requestHandler = RequestHandler()

    fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    inner class RequestHandler {
        @JvmField var gcmId: String? = null

        fun sendRequest(type: Int, url: String, request: DataRequest) {
            Handler(Looper.getMainLooper()).post { listener.onErrorObtained("no ad server", type) }
        }
    }
}
