// Stand-in for the ad engine's request helpers (engine.app.rest.rest_utils.RestUtils), part of the
// maker's ad and messaging service: device, version and date values used to build topic names.
package engine.app.rest.rest_utils

import android.content.Context
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object RestUtils {
    private const val DATE_PATTERN = "dd-MM-yyyy"

    @JvmStatic
    fun isVirtual(context: Context): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") || Build.PRODUCT.contains("sdk")

    @JvmStatic
    fun getVersion(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    @JvmStatic
    fun getCountryCode(context: Context): String = context.resources.configuration.locales[0].country

    @JvmStatic
    fun getOSVersion(context: Context): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getDeviceVersion(context: Context): String = Build.MODEL ?: ""

    private fun losAngeles(pattern: String): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("America/Los_Angeles") }
            .format(Date())

    @JvmStatic
    fun getDateofLos_Angeles(): String = losAngeles(DATE_PATTERN)

    @JvmStatic
    fun getMonthofLos_Angeles(): String = losAngeles("MM-yyyy")

    @JvmStatic
    fun validateJavaDate(date: String?): Boolean =
        try {
            SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).apply { isLenient = false }.parse(date ?: "") != null
        } catch (e: Exception) {
            false
        }

    @JvmStatic
    fun getDate(millis: Long): String = SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(Date(millis))
}
