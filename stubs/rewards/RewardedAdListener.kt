// Stand-in for the ad engine's rewarded-video load callback (part of the maker's ad service).
package rewards

import callbacks.AdCallback

class RewardedAdListener : AdCallback
