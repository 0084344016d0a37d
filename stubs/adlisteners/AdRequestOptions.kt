// Stand-in for the ad engine's ad request options under the name the main screen uses (part of
// the maker's ad service); `mode` is the request type of ads.AdRequestOptions.
package adlisteners

class AdRequestOptions : ads.AdRequestOptions() {
    var mode: Int
        get() = type
        set(value) {
            type = value
        }
}
