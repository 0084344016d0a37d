/*
 * Calls the click dispatcher classes directly, each built with a screen and an integer case code,
 * and checks what the chosen case does on the folder browser, the cloud screen, the share screen
 * and the camera preview. Before each test a "Scans" folder is created holding a.jpg and b.jpg,
 * with b.jpg the newer. The browser helper polls until the background listing sets an adapter.
 * Results are read from recorded intents, dialogs, view visibility, fields of each screen and
 * EventBus posts.
 */
package com.tools.camscanner

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.events.EventMessage
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener3
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import app.ui.handlers.ClickHandler as HandlerClick
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.drive.ui.CloudRetrieveActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions

/** The scanner's branches of the shared click dispatchers, on the screens that set them. */
@RunWith(RobolectricTestRunner::class)
class ScannerDispatchTest {
    /**
     * The application context is used to build intents and to reach the shadow that records popup
     * windows.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var folder: File

    @Before
    fun makeFolder() {
        ShadowEnvironment.addExternalDir("emulated")
        folder = File(Environment.getExternalStorageDirectory(), "Scans").apply { mkdirs() }
        // Each file gets a modification time of 1,000,000 ms times its index plus one, which puts
        // b.jpg first in a newest-first list.
        listOf("a.jpg", "b.jpg").forEachIndexed { i, name ->
            File(folder, name).apply { writeText(name); setLastModified(1_000_000L * (i + 1)) }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns as soon as any adapter is set, polling up to 250 times at 20 ms intervals. After the
     * timeout it returns the activity anyway and leaves the failure to the test's assertions.
     */
    private fun browser(): FileViewActivity {
        val intent = Intent(app, FileViewActivity::class.java).putExtra("_seclected_dir", folder.path)
        val activity = Robolectric.buildActivity(FileViewActivity::class.java, intent).setup().get()
        repeat(250) {
            Thread.sleep(20)
            idle()
            if (activity.adapter != null) return activity
        }
        return activity
    }

    private fun row(activity: FileViewActivity, position: Int): View =
        (activity.binding.primaryView as RecyclerView).let {
            // The list is measured and laid out by hand because nothing draws it in a test;
            // without this no view holder exists for the position.
            it.measure(0, 0); it.layout(0, 0, 1000, 2000)
            it.findViewHolderForAdapterPosition(position)!!.itemView
        }

    /** I21: the panel's share sends the selection to the share screen as file Uris; the files stay the owner's alone. */
    @Test
    fun shareSelectedFiles() {
        val activity = browser()
        // Private to the app, as files in its storage are on a device.
        folder.listFiles()!!.forEach { Files.setPosixFilePermissions(it.toPath(), PosixFilePermissions.fromString("rw-------")) }
        // Row 0 is b.jpg, the newest file, and the long-press selects it alone.
        row(activity, 0).performLongClick()
        // Case 23 on the browser is expected to start the share screen for the current selection.
        HandlerClick(activity, 23).onClick(null)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ShareDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals("Share", intent.getStringExtra("title"))
        // Exactly one Uri is sent, because only the long-pressed file is selected.
        assertEquals(1, intent.getStringArrayListExtra("shareList")!!.size)
        folder.listFiles()!!.forEach { assertFalse(PosixFilePermission.OTHERS_READ in Files.getPosixFilePermissions(it.toPath())) }
    }

    /** I23: files picked in the import chooser join the selection. */
    @Test
    fun chooserAddsToTheSelection() {
        val activity = browser()
        row(activity, 0).performLongClick()
        ActionClickListener(activity, 18).onClick(View(activity))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Checks the chooser's first list item; the positive button then confirms, and idling runs
        // the posted update.
        dialog.listView.performItemClick(dialog.listView, 0, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The expected selection is the whole folder, so the picked item must be the file that the
        // long-press did not already select.
        assertEquals(folder.listFiles()!!.toSet(), activity.presenter.selector.selectedFiles)
    }

    /** I16: a popup row posts the change event and closes the popup. */
    @Test
    fun popupRowPostsAndCloses() {
        var posted = 0
        // The anonymous subscriber counts every EventMessage. It is registered before the screen
        // opens and unregistered before the assertion, because the default bus is shared across
        // the process.
        val subscriber = object {
            @Subscribe
            fun onEvent(event: EventMessage) {
                posted++
            }
        }
        EventBus.getDefault().register(subscriber)
        val activity = browser()
        activity.onOptionsItemSelected(RoboMenuItem(2131361904))
        val popup = shadowOf(app).latestPopupWindow
        // The popup row is found by a raw id inside the popup's content view.
        popup.contentView.findViewById<View>(2131362331)!!.performClick()
        EventBus.getDefault().unregister(subscriber)
        // Exactly one post is expected for the single row click.
        assertEquals(1, posted)
        assertFalse(popup.isShowing)
    }

    /** I15/I16: sign in shows the progress until "done"; sign out signs out; back closes. */
    @Test
    fun cloudSignInAndOut() {
        val cloud = Robolectric.buildActivity(CloudRetrieveActivity::class.java).setup().get()
        // On the cloud screen, case 18 of one dispatcher signs in, case 21 of another marks it
        // done and hides the progress, and case 23 of a third signs out.
        ClickHandler(cloud, 18).onClick(View(cloud))
        assertEquals(View.VISIBLE, cloud.binding.progressLayout.visibility)
        assertEquals(app.getString(R.string.scan_signed_in), cloud.binding.statusText.text.toString())
        HandlerClick(cloud, 21).onClick(null)
        assertEquals(View.GONE, cloud.binding.progressLayout.visibility)
        ClickHandler2(cloud, 23).onClick(View(cloud))
        assertEquals(app.getString(R.string.scan_signed_out), cloud.binding.statusText.text.toString())
        (cloud.binding.root.getChildAt(0) as Button).performClick()
        assertTrue(cloud.isFinishing)
    }

    /** I13: choosing a share option checks it alone; the last one hides the options. */
    @Test
    fun shareModes() {
        // The files go in as a Serializable HashSet under "hashset", which is the extra the share
        // screen reads.
        val intent = Intent(app, ShareDetailsActivity::class.java).putExtra("hashset", HashSet(folder.listFiles()!!.toList()))
        val share = Robolectric.buildActivity(ShareDetailsActivity::class.java, intent).setup().get()
        // The first option is checked beforehand, so the test shows that choosing another option
        // clears it.
        share.firstShareOption.isChecked = true
        ActionClickListener3(share, 12).onClick(View(share))
        // Case 12 sets share mode 3. Case 22 below sets mode 4, which also hides the options
        // layout.
        assertEquals(3, share.shareMode)
        assertTrue(share.thirdShareOption.isChecked)
        assertFalse(share.firstShareOption.isChecked)
        ClickListener(share, 22).onClick(View(share))
        assertEquals(4, share.shareMode)
        assertEquals(View.GONE, share.shareOptionsLayout.visibility)
    }

    /** I10: the preview's export opens the share screen with the captured image. */
    @Test
    fun previewExport() {
        val page = File(folder, "a.jpg")
        val intent = Intent(app, CamPreviewActivity::class.java).putExtra("_seclected_dir", page.path)
        val preview = Robolectric.buildActivity(CamPreviewActivity::class.java, intent).setup().get()
        // Case 16 on the preview screen is export; the page path arrives through "_seclected_dir".
        ClickHandler(preview, 16).onClick(View(preview))
        val started = shadowOf(preview).nextStartedActivity
        assertEquals("Export", started.getStringExtra("title"))
        // getSerializableExtra is deprecated, and casting the result to Set<File> is unchecked, so
        // both warnings are suppressed.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        assertEquals(setOf(page), started.getSerializableExtra("hashset") as Set<File>)
    }
}
