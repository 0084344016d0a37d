package com.tools.camscanner.base

import android.content.Context
import android.content.SharedPreferences

/** The scanner's preferences ("cam_prefs") with one editor for the flags the screens set. */
class ScanPrefs(context: Context) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("cam_prefs", Context.MODE_PRIVATE)

    @JvmField
    val editor: SharedPreferences.Editor = preferences.edit()
}
