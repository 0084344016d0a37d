/*
 * Drives the real main activity to the settings screen through the bottom bar under Robolectric,
 * then clicks each settings entry and checks the intent that the shadow application recorded for
 * it. The notification switch is clicked twice. The first click must store true under
 * "NOTIFICATION_PREF", start the file observer service and request the permission, and the test
 * feeds the grant back by hand. The second click must store false and stop the service. Each
 * nextStarted or nextStopped call pops one recorded intent, so the clicks and assertions must stay
 * in this order.
 */
package com.ralroVo.pdfreader.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Switch
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.MainActivity
import com.ralroVo.pdfreader.ui.newfileobserver.FileObserverService
import engine.app.inapp.BillingListActivitytheme1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import storage.BookmarkManager

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @Test
    fun settingsEntriesOpenTheirScreensAndTheSwitchStartsAndStopsWatching() {
        // The switch also asks for the notification permission (184) on API 33+.
        ShadowEnvironment.addExternalDir("emulated")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs the work posted during setup, and idling again after the click lets
        // navigation settle before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The bottom bar's child at index 3 is the entry that the next assertion expects to lead
        // to the settings fragment.
        main.binding.bottomBar.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.settingsFragment, main.navController.currentDestination!!.id)
        val app = shadowOf(main.application)
        // Clears the intents recorded during startup, so each nextStartedActivity below returns
        // the one started by the click just before it.
        app.clearNextStartedActivities()

        main.findViewById<View>(R.id.settingsLanguage)!!.performClick()
        assertEquals("com.example.languagemodule.LanguageActivity", app.nextStartedActivity.component!!.className)

        main.findViewById<View>(R.id.settingsPrivacy)!!.performClick()
        assertEquals(Intent.ACTION_VIEW, app.nextStartedActivity.action)

        main.findViewById<View>(R.id.settingsPremium)!!.performClick()
        val premium = app.nextStartedActivity
        assertEquals(BillingListActivitytheme1::class.java.name, premium.component!!.className)
        assertEquals("SETTINGS_PREMIUM", premium.getStringExtra("page_id"))

        val notifications = main.findViewById<Switch>(R.id.switchNotification)!!
        notifications.performClick()
        assertTrue(BookmarkManager.getPreferences(main).getBoolean("NOTIFICATION_PREF", false))
        assertEquals(FileObserverService::class.java.name, app.nextStartedService.component!!.className)
        // The shadow keeps only the last permission request, and the assertions expect it to hold
        // exactly one permission.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(184, asked.requestCode)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions.single())
        // Robolectric does not answer the request by itself, so the grant is delivered directly;
        // the only effect checked is a log entry under "notiCalled".
        main.onRequestPermissionsResult(184, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(ShadowLog.getLogsForTag("notiCalled").isNotEmpty())
        // The second click turns the switch off again.
        notifications.performClick()
        assertFalse(BookmarkManager.getPreferences(main).getBoolean("NOTIFICATION_PREF", true))
        assertEquals(FileObserverService::class.java.name, app.nextStoppedService.component!!.className)
    }
}
