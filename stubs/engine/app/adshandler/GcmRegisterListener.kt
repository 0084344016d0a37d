// Stand-in for the ad engine's device registration callback (part of the maker's ad and messaging
// service). The registration server is not had here, so it only logs the outcome.
package engine.app.adshandler

import android.util.Log
import engine.app.rest.ResponseListener

class GcmRegisterListener(private val engineHandler: EngineHandler) : ResponseListener {
    override fun onResponseObtained(response: Any?, responseType: Int, isCachedData: Boolean) {
        Log.d("EngineHandler", "registered: $response")
    }

    override fun onErrorObtained(errorMsg: String?, responseType: Int) {
        Log.d("EngineHandler", "registration failed: $errorMsg")
    }
}
