package com.ralroVo.pdfreader.ui.newfileobserver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import storage.BookmarkManager

/**
 * After a boot, while new-file notifications are on ("NOTIFICATION_PREF"), sets "boot_completed":
 * MainActivity then restarts the file observer once when it starts.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val preferences = BookmarkManager.getPreferences(context)
        if (preferences.getBoolean("NOTIFICATION_PREF", false)) {
            BookmarkManager.putBoolean(preferences, "boot_completed", true)
        }
    }
}
