package storage

import android.content.Context
import android.content.SharedPreferences

/** The app's settings store (flags such as "NOTIFICATION_PREF" and "boot_completed"). */
object BookmarkManager {

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
