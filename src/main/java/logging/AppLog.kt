package logging

import android.util.Log

/** Debug log of a message and its detail under a tag. */
object AppLog {
    @JvmStatic
    fun log(message: CharSequence, detail: String?, tag: String) {
        Log.d(tag, "$message$detail")
    }
}
