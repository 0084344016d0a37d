// Stand-in for the ad engine's stored state (engine.app.server.v2.DataHubPreference): a plain
// SharedPreferences store of app name, launch count, app version, ads response and cdo count.
package engine.app.server.v2

import android.content.Context
import android.content.SharedPreferences

class DataHubPreference(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("datahub_prefs", Context.MODE_PRIVATE)

    fun setAppName(name: String) = prefs.edit().putString("app_name", name).apply()

    fun getAppLaunchCount(): String = prefs.getString("app_launch_count", "0") ?: "0"

    fun setAppLaunchCount(count: String) = prefs.edit().putString("app_launch_count", count).apply()

    fun getAppVersion(): String = prefs.getString("app_version", DataHubConstant.KEY_NA) ?: DataHubConstant.KEY_NA

    fun setAppVersion(version: String) = prefs.edit().putString("app_version", version).apply()

    fun setAdsResponse(response: String) = prefs.edit().putString("ads_response", response).apply()

    fun setCdoCount(count: Int) = prefs.edit().putInt("cdo_count", count).apply()
}
