// Stand-in for the ad engine's full-screen/rewarded ad callback (part of the maker's ad service).
// The callers give it no members; since no ad loads, nothing is ever reported and no reward granted.
package callbacks

interface AdCallback
