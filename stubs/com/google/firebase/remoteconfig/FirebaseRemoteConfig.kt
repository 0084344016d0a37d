// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), a Google server
// service that needs FirebaseApp set up with the project's server config. Nothing is fetched: every
// key answers the library's static default ("" for a string).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    fun getString(key: String): String = DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
