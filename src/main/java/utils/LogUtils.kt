package utils

import logging.AppLog

object LogUtils {
    /** Logs [message] followed by [value] under [tag]. */
    @JvmStatic
    fun logJoined(message: String, value: String?, tag: String) = AppLog.log(message, value, tag)
}
