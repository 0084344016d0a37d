package common

import engine.app.fcm.GCMPreferences

/** The per-feature use counts of the rewarded prompt (read back by RewardedUtils.showRewardedPrompt). */
object RewardPrefs {
    /** Adds count uses of feature to the stored value of key. */
    @JvmStatic
    fun saveFeature(preferences: GCMPreferences, key: String, count: Int, feature: String) {
        preferences.setFeatureValue(key, preferences.getFeatureValue(feature) + count)
    }
}
