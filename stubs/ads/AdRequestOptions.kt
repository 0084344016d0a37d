// Stand-in for the ad engine's ad request options (part of the maker's ad service): the request type.
package ads

open class AdRequestOptions {
    @JvmField var type: Int = 0
}
