/*
 * Tests the folder browser screen against a real "Scans" folder on Robolectric's emulated external
 * storage, which holds three files with rising modification times. Each test opens the activity on
 * that folder through the "_seclected_dir" extra and waits until the background listing reaches
 * the adapter. It then works through rows that it lays out by hand. The tests cover listing order,
 * opening a file, multi-select with delete, search, and the toolbar popup with its scan button.
 */
package com.tools.camscanner

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import android.os.Environment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileViewActivityTest {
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
        // The files get times of 1,000,000, 2,000,000 and 3,000,000 ms in list order, so c.txt is
        // the newest and a.pdf the oldest.
        listOf("a.pdf", "b.jpg", "c.txt").forEachIndexed { i, name ->
            File(folder, name).apply { writeText(name); setLastModified(1_000_000L * (i + 1)) }
        }
    }

    private fun open(): FileViewActivity {
        val intent = Intent(app, FileViewActivity::class.java).putExtra("_seclected_dir", folder.path)
        // setup() takes the activity through create, start and resume, which begins the background
        // listing.
        val activity = Robolectric.buildActivity(FileViewActivity::class.java, intent).setup().get()
        awaitList(activity)
        return activity
    }

    private fun awaitList(activity: FileViewActivity) {
        // The folder is read on a background thread that posts to the main looper.
        val before = activity.adapter
        // Polls up to 250 times with 20 ms sleeps, about five seconds, so the worker thread can
        // run between idles. On timeout it returns quietly and the test's own assertions fail
        // instead.
        repeat(250) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.adapter != null && activity.adapter !== before) return
        }
    }

    private fun row(activity: FileViewActivity, position: Int) =
        (activity.binding.primaryView as RecyclerView).let {
            // No window draws the list in a test, so measure and a 1000 by 2000 layout are forced;
            // without a layout pass findViewHolderForAdapterPosition finds no holder.
            it.measure(0, 0); it.layout(0, 0, 1000, 2000)
            it.findViewHolderForAdapterPosition(position)!!.itemView
        }

    /** I17/I18: the folder's files are listed newest first under the folder's name, with a count. */
    @Test
    fun listsTheFolderNewestFirst() {
        val activity = open()
        assertEquals("Scans", activity.supportActionBar!!.title)
        // All three files are counted, the .txt included, so the listing does not filter by
        // extension.
        assertEquals(3, activity.adapter.itemCount)
        assertTrue(activity.binding.titleView.text.toString().endsWith("3"))
        // Newest first puts c.txt at position 0, and the row's item view is itself a TextView.
        assertEquals("c.txt", (row(activity, 0) as android.widget.TextView).text.toString())
    }

    /** I19: a tap outside selection opens the file in the landing screen. */
    @Test
    fun tapOpensTheFileInLanding() {
        val activity = open()
        // In newest-first order, position 1 is b.jpg.
        row(activity, 1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, intent.component!!.className)
        assertEquals(File(folder, "b.jpg").path, intent.getStringExtra("_seclected_dir"))
        assertEquals("Scans", intent.getStringExtra("_selected_folder_name"))
        // The default is true, so this fails unless the extra is present and false.
        assertFalse(intent.getBooleanExtra("_from_where", true))
    }

    /** I20/I22: long-press and tap select two files; the panel's delete, once confirmed, removes them. */
    @Test
    fun multiSelectAndDelete() {
        val activity = open()
        // The long-press on c.txt starts action mode, and the tap on position 2, a.pdf, adds the
        // second file.
        row(activity, 0).performLongClick()
        assertNotNull(activity.actionMode)
        assertTrue(activity.binding.primaryView.isShown)
        row(activity, 2).performClick()
        assertEquals(setOf(File(folder, "c.txt"), File(folder, "a.pdf")), activity.presenter.selector.selectedFiles)

        activity.binding.footerLayout.findViewById<android.view.View>(2131362758)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The delete runs off the main thread and posts a new list, which is why awaitList
        // follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitList(activity)

        assertFalse(File(folder, "c.txt").exists())
        assertFalse(File(folder, "a.pdf").exists())
        assertTrue(File(folder, "b.jpg").exists())
        assertEquals(1, activity.adapter.itemCount)
    }

    /** I17/I23: the action mode's search view narrows the list; a submitted search shows the loader. */
    @Test
    fun searchNarrowsTheList() {
        val activity = open()
        row(activity, 0).performLongClick()
        // Passing true submits the query; the loader is checked at once, before the filtered list
        // arrives.
        activity.searchView.setQuery("b.", true)
        assertEquals(android.view.View.VISIBLE, activity.binding.tertiaryView.visibility)
        awaitList(activity)
        assertEquals(1, activity.adapter.itemCount)
        assertEquals("b.jpg", (row(activity, 0) as android.widget.TextView).text.toString())
    }

    /** I24: the toolbar's "more" item drops down the 5-row popup; the button starts a scan; home finishes. */
    @Test
    fun morePopupAndHome() {
        val activity = open()
        // The menu item is built from a raw resource id, and the popup it opens is read back from
        // the application shadow.
        activity.onOptionsItemSelected(RoboMenuItem(2131361904))
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(5, (popup.contentView as android.view.ViewGroup).childCount)
        activity.findViewById<android.view.View>(2131362469)!!.performClick()
        assertEquals(CustomCameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The home item is the toolbar's up arrow, and it must finish the activity.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }
}
