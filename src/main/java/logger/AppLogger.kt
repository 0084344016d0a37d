package logger

import android.util.Log

/** The app's debug log. */
object AppLogger {
    @JvmStatic
    fun log(message: String) {
        Log.d("AppLogger", message)
    }
}
