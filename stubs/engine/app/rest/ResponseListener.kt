// Stand-in for the ad engine's answer callback of its server requests (part of the maker's ad
// service). With no server, every request ends in onErrorObtained.
package engine.app.rest

interface ResponseListener {
    fun onResponseObtained(response: Any?, responseType: Int, isCachedData: Boolean)

    fun onErrorObtained(errorMsg: String?, responseType: Int)
}
