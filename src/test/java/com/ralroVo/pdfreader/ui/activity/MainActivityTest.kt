/*
 * Runs MainActivity, SplashActivity, FileObserverService and the boot broadcast under Robolectric
 * and checks navigation, deeplinks, the all-files-access gate, notification opening, sharing and
 * list refresh. Each test starts with an external storage volume and a cleared host.TestState;
 * main() drives an activity through setup, idles the main looper and records the controller so
 * destroyActivities can pause, stop and destroy it afterwards. Storage access is switched through
 * the shadowed AppOpsManager mode for MANAGE_EXTERNAL_STORAGE. Tests that wait on background IO
 * poll the main looper against a deadline through waitFor or awaitReader.
 */
package com.ralroVo.pdfreader.ui.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppOpsManager
import org.robolectric.shadows.ShadowEnvironment
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.newfileobserver.FileObserverService
import storage.BookmarkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sheets.BaseBindingFragment
import app.sheets.ManageFileSheetFragment
import cache.MediaCache
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @org.junit.Before
    fun addStorageVolume() {
        // The device's external storage volume (Robolectric starts with none).
        ShadowEnvironment.addExternalDir("emulated")
        host.TestState.reset()
    }

    /**
     * Granting maps to MODE_ALLOWED and refusing to MODE_IGNORED for this app's uid and package;
     * tests flip it mid-test to play the user answering the settings screen.
     */
    private fun setStorageAccess(granted: Boolean) {
        Shadow.extract<ShadowAppOpsManager>(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
        )
    }

    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * Defaults to a plain launch intent; the trailing idle lets work posted during setup run
     * before the test inspects the activity.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { started.add(it) }.setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    @org.junit.After
    fun destroyActivities() {
        started.forEach { it.pause().stop().destroy() }
        host.TestState.reset()
    }

    /** A1/A2: the launcher activity hands its extras to MainActivity, which shows the home tab. */
    @Test
    fun launcherOpensMainActivityOnTheDashboard() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails if the manifest declares no launcher activity or more than one.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        assertEquals(SplashActivity::class.java.name, launcher)

        // The extra is added only to check that SplashActivity forwards extras to MainActivity
        // unchanged.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch.putExtra("click_value", "x")).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("x", next.getStringExtra("click_value"))

        val main = main(next)
        assertEquals(R.id.dashboardFragment, main.navController.currentDestination!!.id)
        assertEquals(View.VISIBLE, main.binding.bottomBar.visibility)
        // The first view with id toolbar found from the window must be the toolbar inside the
        // binding's toolbarLayout.
        assertEquals(main.binding.toolbarLayout.toolbar, main.findViewById<View>(R.id.toolbar))
    }

    /** A5: a tab tap selects the tab and logs its event. */
    @Test
    fun tabTapSelectsTheTab() {
        val main = main()
        // Child index 3 of the bottom bar; the assertion expects selectedItem to equal the tapped
        // index.
        main.binding.bottomBar.getChildAt(3).performClick()
        // A short timed idle lets delayed selection work and the analytics log line run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        assertEquals(3, main.binding.bottomBar.selectedItem)
        // ShadowLog keeps messages logged under the AnalyticsLogger tag; one containing "setting"
        // is enough.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AnalyticsLogger").any { it.msg.contains("setting") })
    }

    /** A10: a deeplink to the recent files selects the recent tab. */
    @Test
    fun deeplinkSelectsItsTab() {
        val main = main(
            Intent(app, MainActivity::class.java).putExtra("click_type", "deeplink").putExtra("click_value", "DL_RECENT_FILES")
        )
        // DL_RECENT_FILES selects bottom bar index 1.
        assertEquals(1, main.binding.bottomBar.selectedItem)
    }

    /** A10/A3: a deeplink to the PDF list opens it in the reader host; "OCR Reader" opens the OCR tool. */
    @Test
    fun deeplinkAndOcrOpenTheirScreens() {
        val main = main(
            Intent(app, MainActivity::class.java).putExtra("click_type", "deeplink").putExtra("click_value", "DL_PDF_FILES")
        )
        // The PDF deeplink starts DocReaderMainActivity at once, naming the list through the
        // pageToOpen extra.
        val list = shadowOf(main).nextStartedActivity
        assertEquals("com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity", list.component!!.className)
        assertEquals("PDF", list.getStringExtra("pageToOpen"))
        // A second MainActivity opened with fragmentToOpen starts the tools module's MainActivity,
        // passing the same string as its tool extra.
        val ocr = main(Intent(app, MainActivity::class.java).putExtra("fragmentToOpen", "OCR Reader"))
        val tool = shadowOf(ocr).nextStartedActivity
        assertEquals("com.example.more_tools.activity.MainActivity", tool.component!!.className)
        assertEquals("OCR Reader", tool.getStringExtra("tool"))
    }

    /** A10: DL_TOOLS shows the tools tab; the reader host that it opens with "OPEN MORE TOOL" closes at once. */
    @Test
    fun toolsDeeplinkShowsTheToolsTab() {
        val main = main(
            Intent(app, MainActivity::class.java).putExtra("click_type", "deeplink").putExtra("click_value", "DL_TOOLS")
        )
        assertEquals(R.id.moreToolsFragment, main.navController.currentDestination!!.id)
        // The reader host is built from the intent that DL_TOOLS started, and it is already
        // finishing right after setup.
        val reader = Robolectric.buildActivity(DocReaderMainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(reader.isFinishing)
    }

    /** A11: a deeplink broadcast to a running MainActivity selects its tab. */
    @Test
    fun deeplinkBroadcastSelectsItsTab() {
        val main = main()
        // CLICK_ACTION goes through LocalBroadcastManager, so only receivers registered in this
        // process see it, here the running MainActivity.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent(MainActivity.CLICK_ACTION).putExtra("click_type", "deeplink").putExtra("click_value", "DL_SETTINGS")
        )
        shadowOf(Looper.getMainLooper()).idle()
        // DL_SETTINGS selects index 3, the same tab as the tap in tabTapSelectsTheTab.
        assertEquals(3, main.binding.bottomBar.selectedItem)
    }

    /** A19/A23: without access the sheet asks for it; once granted, the pending action runs. */
    @Test
    fun storageGateRunsThePendingActionOnceGranted() {
        setStorageAccess(false)
        val main = main()
        var runs = 0
        // The lambda is the pending action; runs counts its executions so the test can prove it
        // waits for access and then fires exactly once.
        main.showFileSheet { runs++ }
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one BaseBindingFragment to be attached, the sheet just shown.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<BaseBindingFragment>().single()
        sheet.requireView().findViewById<View>(R.id.confirmButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        // 182 is the request code expected for the settings round trip; the result below is
        // delivered against this recorded request.
        assertEquals(182, request.requestCode)
        assertEquals(0, runs)

        // Access is switched on before the result arrives, so when request 182 comes back with
        // RESULT_OK the pending action runs, and only once.
        setStorageAccess(true)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(1, runs)
    }

    /** A20: the guide sheet's Confirm asks for all-files access the same way. */
    @Test
    fun settingsSheetConfirmAsksForAccess() {
        setStorageAccess(false)
        val main = main()
        main.showSettingsSheet { }
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<ManageFileSheetFragment>().single()
        sheet.binding!!.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(182, shadowOf(main).nextStartedActivityForResult.requestCode)
        // Confirm dismisses the sheet; depending on how far the fragment transaction has run, it
        // is either being removed or already detached.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }

    /** A tool started from the tools tab (Compress) has its output in the PDF list at once. */
    @Test
    fun aToolsOutputIsListedWhileTheToolsTabIsShown() {
        // This test needs real document listing, so it installs HostMediaProvider itself.
        host.HostMediaProvider.install()
        setStorageAccess(true)
        val main = main()
        main.binding.bottomBar.getChildAt(2).performClick()
        // Waits for the first fetch to finish so the later check sees only what the tool's output
        // adds.
        waitFor { main.dashboardViewModel.isFetchingDone }
        val input = java.io.File(android.os.Environment.getExternalStorageDirectory(), "Documents/big.pdf")
        input.parentFile!!.mkdirs()
        com.itextpdf.text.Document().apply {
            com.itextpdf.text.pdf.PdfWriter.getInstance(this, input.outputStream()); open(); add(com.itextpdf.text.Paragraph("A")); close()
        }
        // The output sits next to the input; the test hands this path to the save task itself.
        val output = java.io.File(input.parentFile, "big_edited50.pdf")
        val tool = Robolectric.buildActivity(
            com.example.more_tools.activity.MainActivity::class.java,
            Intent(app, com.example.more_tools.activity.MainActivity::class.java).putExtra("tool", "Compress PDF").putExtra("file_path", input.path)
        ).setup().get()
        // The Compress PDF tool is hosted by RemovePagesFragment, the single fragment in the tools
        // host.
        val compress = tool.supportFragmentManager.fragments.single() as com.example.more_tools.fragment.RemovePagesFragment
        // SaveTask is run directly with the input path, the output path, 50 and the fragment,
        // without going through the tool's UI.
        compress.settings.SaveTask(input.path, output.path, 50, compress).execute()
        // The new file must reach MediaCache.pdfFiles while MainActivity still shows the tools
        // tab, with no scan started by the test.
        waitFor { MediaCache.pdfFiles.orEmpty().any { it.mediaPath == output.path } }
        assertEquals(R.id.moreToolsFragment, main.navController.currentDestination!!.id)
        assertTrue(MediaCache.pdfFiles.orEmpty().any { it.mediaPath == output.path })
    }

    /**
     * Polls for up to ten seconds, sleeping 50 ms before each idle so background threads can post
     * to the main looper; on timeout it returns quietly and the assertion after it fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A9: a notification tap opens its file in the reader with the file's MediaData selected. */
    @Test
    fun notificationTapOpensTheFileInTheReader() {
        // The file lives in app-private storage, not on the external volume.
        val file = java.io.File(app.filesDir, "new.txt").apply { writeText("hello") }
        val main = main(
            Intent(app, MainActivity::class.java).putExtra("Noti Click", true).putExtra("New FILE PATH", file.absolutePath)
        )
        val next = awaitReader(main)
        assertTrue(next.getBooleanExtra("PREVIEW FROM RECENT OR FILE MANAGER", false))
        assertEquals(file.absolutePath, MediaCache.selectedMedia!!.getMediaPath())
        // Once handled, the Noti Click extra is removed from the activity's own intent.
        assertTrue(!main.intent.hasExtra("Noti Click"))
    }

    /** The activity MainActivity starts once handleMapper's IO work is done: the reader. */
    private fun awaitReader(main: MainActivity): Intent {
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 5_000
        // Five-second deadline; if nothing was started, next!! throws before the class name is
        // compared.
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(main).nextStartedActivity
        }
        assertEquals(DocReaderMainActivity::class.java.name, next!!.component!!.className)
        return next
    }

    /** A9: a text file opened with the app from another app (a content Uri) shows in the reader. */
    @Test
    fun openWithShowsTheDocumentInTheReader() {
        val file = java.io.File(app.filesDir, "notes.txt").apply { writeText("hello") }
        // The authority must match a FileProvider declared in the manifest, otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri = androidx.core.content.FileProvider.getUriForFile(app, "com.ralroVo.pdfreader.provider", file)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain")
        // A VIEW intent for text/plain must resolve to SplashActivity and nothing else.
        assertEquals(SplashActivity::class.java.name, app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, view).setup().get()
        awaitReader(main(shadowOf(splash).nextStartedActivity))
        val opened = MediaCache.selectedMedia!!.getMediaPath()
        // The reader may be handed a copy rather than the original path, so only the contents and
        // the file name are checked.
        assertEquals("hello", java.io.File(opened).readText())
        assertTrue(opened.endsWith("notes.txt"))
    }

    /** A12: the running observer's notification opens the settings tab, and the observer restarts. */
    @Test
    fun observerNotificationOpensTheSettingsTab() {
        // NOTIFICATION_PREF is turned on before the service starts and posts its foreground
        // notification.
        BookmarkManager.putBoolean(BookmarkManager.getPreferences(app), "NOTIFICATION_PREF", true)
        val service = Robolectric.buildService(FileObserverService::class.java).create().startCommand(0, 1)
        // The notification's PendingIntent is unwrapped to the Intent it was built from, so the
        // tap can be replayed through SplashActivity.
        val tap = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent).savedIntent
        // Destroying the service first means the started service checked at the end can only come
        // from MainActivity restarting it.
        service.destroy()

        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        val main = main(shadowOf(splash).nextStartedActivity)
        assertEquals(R.id.settingsFragment, main.navController.currentDestination!!.id)
        assertEquals(FileObserverService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /** A3: a boot with notifications on makes the next start restart the observer, once. */
    @Test
    fun bootRestartsTheObserverOnTheNextStart() {
        val preferences = BookmarkManager.getPreferences(app)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // With NOTIFICATION_PREF not set, a boot broadcast leaves boot_completed false.
        assertFalse(preferences.getBoolean("boot_completed", false))

        BookmarkManager.putBoolean(preferences, "NOTIFICATION_PREF", true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        main()
        assertEquals(FileObserverService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The default of true here means the flag must be stored as false: the boot set it, and
        // the next MainActivity start restarted the observer and cleared it again.
        assertFalse(preferences.getBoolean("boot_completed", true))
    }

    /** A14/A15: sharing to one app builds a chooser around a send intent for that app's package. */
    @Test
    fun shareToOneAppTargetsItsPackage() {
        val main = main()
        val uri = Uri.parse("content://files/report.pdf")
        // The ShareOptions value picks the target package that the send intent is expected to
        // carry.
        main.shareFiles(arrayListOf(uri), ShareOptions.WHATSAPP)

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.whatsapp", send.`package`)
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // returnedFromShare is set once the chooser starts, and the empty queue after it shows
        // exactly one activity was started.
        assertTrue(main.returnedFromShare)
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
