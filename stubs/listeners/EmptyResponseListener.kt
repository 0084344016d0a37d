// Stand-in for the ad engine's do-nothing answer callback (part of the maker's ad service).
package listeners

import engine.app.rest.ResponseListener

class EmptyResponseListener : ResponseListener {
    override fun onResponseObtained(response: Any?, responseType: Int, isCachedData: Boolean) {}

    override fun onErrorObtained(errorMsg: String?, responseType: Int) {}
}
