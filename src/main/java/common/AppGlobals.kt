package common

import android.os.Environment

/** Scanner-wide state: the scanner flag and the root of the export folders. */
object AppGlobals {
    @JvmStatic
    var scannerFlag: Boolean = false

    /** The shared storage root the scanner's folders live under. */
    @JvmStatic
    fun rootPath(): String = Environment.getExternalStorageDirectory().absolutePath
}
