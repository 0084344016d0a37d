// Stand-in for the ad engine's ad slot config (part of the maker's ad service): the ad position.
package adcache

class AdConfig {
    var position: Int = 0
}
