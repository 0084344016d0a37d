package utils

import android.util.Log

object LogUtils {
    /** Logs [message] followed by [value] under [tag]. */
    @JvmStatic
    fun logJoined(message: String, value: String?, tag: String) {
        Log.d(tag, message + value)
    }
}
