/*
 * Exercises MoreToolsFragment inside MainActivity, the tools module's host and welcome screens,
 * and a document picker round trip, all under Robolectric. toolsTab() builds MainActivity with
 * storage access allowed, navigates to the tools destination, clears the fetch flag and the
 * started-activity queue, and returns the fragment; tap() lays the RecyclerView out at a fixed
 * size so a holder exists for the chosen title, then clicks it. Tests change the static Slave
 * reward settings and FetchFileManager.fetchInProcess, which reset() puts back after each test.
 * DownloadsProvider serves one PDF so a picked document can become a file path.
 */
package com.ralroVo.pdfreader.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sheets.ManageFileSheetFragment
import java.time.Duration
import android.content.Intent
import com.example.more_tools.activity.WelcomeActivity
import com.example.more_tools.fragment.OCRCustomCameraFragment
import com.tools.camscanner.activity.MainActivityV3
import android.widget.TextView
import com.example.more_tools.R as ToolsR
import com.example.more_tools.activity.MainActivity as ToolsHost
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.filemanager.FetchFileManager
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.MainActivity
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppOpsManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** G1–G4: the tools tab lists the tools, opens one in the tools host, and gates a locked one. */
@RunWith(RobolectricTestRunner::class)
class MoreToolsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @After
    fun reset() {
        Slave.REWARDED_VIDEO_freeusecount = ""
        Slave.REWARDED_VIDEO_status = ""
        FetchFileManager.fetchInProcess = false
    }

    /**
     * Sets this app's MANAGE_EXTERNAL_STORAGE op mode; MODE_ALLOWED grants access and MODE_IGNORED
     * refuses it.
     */
    private fun setAccess(mode: Int) = Shadow.extract<ShadowAppOpsManager>(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    private fun toolsTab(): MoreToolsFragment {
        ShadowEnvironment.addExternalDir("emulated")
        setAccess(AppOpsManager.MODE_ALLOWED)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navController.navigate(R.id.moreToolsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // Cleared after the launch has settled, so any fetch the launch started does not leave the
        // flag set when a tool is tapped.
        FetchFileManager.fetchInProcess = false
        // Drops the activities MainActivity started on its own, so later nextStartedActivity calls
        // see only what the taps start.
        shadowOf(main).clearNextStartedActivities()
        // The nav host's primary navigation fragment is its current destination, here the tools
        // tab.
        return main.navHostFragment.childFragmentManager.primaryNavigationFragment as MoreToolsFragment
    }

    private fun tap(tools: MoreToolsFragment, title: String) {
        val list = tools.requireView() as RecyclerView
        // Without an explicit 1000 by 4000 measure and layout the RecyclerView has no size and
        // binds no holders, so findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // The position is looked up by title in the adapter's tools; an unknown title gives -1,
        // which fails at the !!.
        list.findViewHolderForAdapterPosition(tools.adapter!!.tools.indexOfFirst { it.title == title })!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aToolOpensInTheToolsHostButWaitsWhileFilesAreFetched() {
        val tools = toolsTab()
        // The tools tab lists 12 entries.
        assertEquals(12, tools.adapter!!.itemCount)

        FetchFileManager.fetchInProcess = true
        tap(tools, "Lock PDF")
        assertNull(shadowOf(main).nextStartedActivity)
        // With a fetch in progress the tap starts nothing and shows the wait toast; startsWith
        // allows more text after the string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(com.example.more_tools.R.string.wait_operation)))

        FetchFileManager.fetchInProcess = false
        tap(tools, "Lock PDF")
        val host = shadowOf(main).nextStartedActivity
        assertEquals("com.example.more_tools.activity.MainActivity", host.component!!.className)
        // Lock PDF hands "Add password" to the tools host as its tool name.
        assertEquals("Add password", host.getStringExtra("tool"))
    }

    /** A20/A21/A24: without storage access a tool asks through the guide sheet; the poll comes back once it is given. */
    @Test
    fun withoutAccessAToolAsksThroughTheGuideSheetAndThePollBringsTheListsIn() {
        val tools = toolsTab()
        // Access is withdrawn only after the tab is built, so the tap meets the guide sheet.
        setAccess(AppOpsManager.MODE_IGNORED)
        tap(tools, "Lock PDF")
        main.supportFragmentManager.fragments.filterIsInstance<ManageFileSheetFragment>().single().binding!!.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        assertEquals(182, settings.requestCode)
        // Clearing the queue makes the later checks refer only to what happens after access
        // changes.
        shadowOf(main).clearNextStartedActivities()

        var refetched = false
        // The receiver records whether Refetch_File_Manager_Data arrives with
        // data_refresh_listener set to true.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { refetched = intent.getBooleanExtra("data_refresh_listener", false) }
        }, IntentFilter("Refetch_File_Manager_Data"))
        // Two seconds of main-looper time with access still refused start nothing, so the poll
        // keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(main).nextStartedActivity)

        setAccess(AppOpsManager.MODE_ALLOWED)
        // Within 200 ms of looper time after access is allowed, the poll restarts MainActivity
        // with FLAG_ACTIVITY_CLEAR_TASK and sends the refetch broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(refetched)
    }

    @Test
    fun aLockedToolShowsTheRewardedPromptOrElseThePremiumScreen() {
        val tools = toolsTab()
        // Entry 0 is "0", so REWARDED_FEATURE_1 is locked under the rule in FeatureLockTest; the
        // test expects Merge PDF to be gated by it.
        Slave.REWARDED_VIDEO_freeusecount = "0#3"
        Slave.REWARDED_VIDEO_status = "true"
        tap(tools, "Merge PDF")
        // With rewarded video on, the locked tool shows a dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(main).nextStartedActivity)

        Slave.REWARDED_VIDEO_status = "false"
        tap(tools, "Merge PDF")
        // With rewarded video off, the same tap starts an activity marked by page_id MORE_TOOLS.
        assertEquals("MORE_TOOLS", shadowOf(main).nextStartedActivity.getStringExtra("page_id"))
    }

    /**
     * G1: DOC Scanner starts the scanner once camera access is given (request 183; a second tap
     * before the answer, whose overlapping request comes back empty at once, opens nothing),
     * Explore More the welcome screen; Bar Code opens the OCR camera in that mode.
     */
    @Test
    fun theTabsOtherToolsOpenTheirScreens() {
        val tools = toolsTab()
        tap(tools, "DOC Scanner")
        tap(tools, "DOC Scanner")
        // Robolectric records a permission request both as the last requested permission and as a
        // started activity with the REQUEST_PERMISSIONS action; the null check after it shows the
        // second tap added no other.
        assertEquals(183, shadowOf(main).lastRequestedPermission.requestCode)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The answer is delivered by hand for request 183 with grant result 0, PERMISSION_GRANTED,
        // which makes the scanner start.
        main.onRequestPermissionsResult(183, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        assertEquals(MainActivityV3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(tools, "Explore More")
        assertEquals(WelcomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(tools, "Bar Code")
        // The host is built from the intent Bar Code started, so its camera fragment opens in the
        // mode that intent asks for.
        val host = Robolectric.buildActivity(ToolsHost::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val camera = host.supportFragmentManager.findFragmentById(ToolsR.id.fragmentContainerView) as OCRCustomCameraFragment
        assertEquals(ToolsR.id.barCode, camera.requireBinding().modeGroup.checkedRadioButtonId)
    }

    /** The tools host without a tool (Explore More's welcome button) lists its tools; a tap opens one, titled by its label. */
    @Test
    fun theToolsHostsHomeOpensItsTools() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The welcome screen's button is taken as the first child of android.R.id.content and
        // clicked.
        welcome.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        val home = Robolectric.buildActivity(ToolsHost::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.supportFragmentManager.findFragmentById(ToolsR.id.fragmentContainerView)!!.requireView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // The host's own list has 11 tools, one fewer than the tab's 12.
        assertEquals(11, list.adapter!!.itemCount)
        // The item at position 7 opens a document picker for a result instead of starting a tool
        // directly.
        list.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // A pick from the picker's Downloads (an id, "msf:42", that names no volume) reaches the tool as a copy.
        val downloads = ComponentName(app, DownloadsProvider::class.java)
        // Registering DownloadsProvider under the Downloads documents authority, with the
        // documents-provider intent filter, lets DocumentsContract treat the pick as a document
        // served by it.
        shadowOf(app.packageManager).addProviderIfNotPresent(downloads).authority = DownloadsProvider.AUTHORITY
        shadowOf(app.packageManager).addIntentFilterForProvider(downloads, IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        Robolectric.setupContentProvider(DownloadsProvider::class.java, DownloadsProvider.AUTHORITY)
        // msf:42 names no storage volume, so the host cannot turn it into a path and must copy the
        // document instead.
        val pick = DocumentsContract.buildDocumentUri(DownloadsProvider.AUTHORITY, "msf:42")
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pick))
        val tool = shadowOf(home).nextStartedActivity
        assertEquals("RemoveDuplicatePagesFragment", tool.getStringExtra("tool"))
        // file_path points at a readable copy holding exactly DownloadsProvider.TEXT.
        assertEquals(DownloadsProvider.TEXT, File(tool.getStringExtra("file_path")!!).readText())
        // A pick that gives no file starts no tool.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val unread = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(unread.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gone/document/1")))
        // Instead of a tool, the next started activity is another ACTION_OPEN_DOCUMENT picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(home).nextStartedActivity.action)
        // Without file_path the host still shows the tool screen, so its title can be checked.
        tool.removeExtra("file_path")
        val screen = Robolectric.buildActivity(ToolsHost::class.java, tool).setup().get()
        // The title is the tool's label, not the fragment name passed in the tool extra.
        assertEquals("Remove duplicate pages", screen.findViewById<TextView>(ToolsR.id.toolTitle).text.toString())
        // For PdfToImageFragment the title comes from the app's pdf_to_img string.
        val images = Robolectric.buildActivity(ToolsHost::class.java, Intent(app, ToolsHost::class.java).putExtra("tool", "PdfToImageFragment")).setup().get()
        assertEquals(app.getString(R.string.pdf_to_img), images.findViewById<TextView>(ToolsR.id.toolTitle).text.toString())
    }

    @Test
    fun theWelcomeScreenHandsItsToolAndFileToTheToolsHost() {
        val welcome = Robolectric.buildActivity(
            WelcomeActivity::class.java, Intent().putExtra("tool", "Compress PDF").putExtra("file_path", "/a.pdf")
        ).setup().get()
        welcome.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        val host = shadowOf(welcome).nextStartedActivity
        assertEquals("Compress PDF", host.getStringExtra("tool"))
        assertEquals("/a.pdf", host.getStringExtra("file_path"))
        // The welcome screen forwards both extras unchanged to the tools host and finishes itself.
        assertTrue(welcome.isFinishing)
    }

    /** The system picker's Downloads: a document provider that serves one PDF under an id naming no volume. */
    class DownloadsProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query answers one row holding only DISPLAY_NAME "a.pdf", whatever the uri,
         * projection or selection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("a.pdf")) }
        override fun getType(uri: Uri) = "application/pdf"
        /**
         * Each open rewrites download.pdf in the provider's filesDir with TEXT and hands out a
         * read-only descriptor.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.filesDir, "download.pdf").apply { writeText(TEXT) }, ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * The authority of the platform's Downloads documents provider, so the pick looks like
             * one made in the system picker.
             */
            const val AUTHORITY = "com.android.providers.downloads.documents"
            const val TEXT = "%PDF-1.4 downloaded"
        }
    }
}
