// Stand-in for the ad engine's remote-config holder (part of the maker's ad service): its values
// come from the Remote Config stand-in, so every key has its default.
package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ConfigStore private constructor() {
    val values: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    companion object {
        private val instance = ConfigStore()

        @JvmStatic
        fun getInstance(): ConfigStore = instance
    }
}
