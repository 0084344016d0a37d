/*
 * Robolectric tests for the recent-files tab of the reader's main activity and for the row layout
 * of MediaListAdapter. The tab tests record files as viewed through BookmarkManager, load them
 * into MediaCache in a different order, open the tab from the bottom bar, and read the adapter's
 * files to check order, type filtering and removal. Loads run off the main thread, so settle()
 * waits by sleeping and draining the main looper a fixed number of times instead of polling a
 * condition.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import cache.MediaCache
import com.example.more_tools.fragment.FragmentActionHandler
import com.ralroVo.documentreaderapp.ui.adapter.MediaListAdapter
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.MainActivity
import database.BookmarkManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * A no-op that fits the MediaData callbacks the adapter test passes by reference.
 */
private fun ignore(item: MediaData) {}

@RunWith(RobolectricTestRunner::class)
class RecentFilesFragmentTest {

    /** Lets the fragment's IO loads and their main-thread follow-ups finish. */
    private fun settle() {
        // Twenty rounds of 50 ms give about one second in all; a load slower than that would leave
        // the assertions reading old rows.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun viewedFilesListNewestFirstFilterByTypeAndRemoveKeepsTheFile() {
        ShadowEnvironment.addExternalDir("emulated")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val store = BookmarkManager.getInstance(main)
        // The files live in the app's files directory, and only their paths and names matter.
        val files = listOf("a.pdf", "b.txt", "c.pdf").map { File(main.filesDir, it).apply { writeText(it) } }
        files.forEach {
            store.updateBookmark(it.path, "Bookmark", false, true)
            // The pause makes the view times recorded for the three files differ.
            Thread.sleep(5)
        }
        // The cache holds them in another order (b, c, a) than they were viewed.
        MediaCache.allFiles = ArrayList()
        // Indices 0, 2 and 1 add a.pdf, c.pdf and b.txt in that sequence.
        listOf(0, 2, 1).forEach { MediaCache.addMediaInfo(main, files[it].path) }

        main.binding.bottomBar.getChildAt(1).performClick()
        settle()
        assertEquals(R.id.recentFilesFragment, main.navController.currentDestination!!.id)
        val fragment = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as RecentFilesFragment
        fun shown() = fragment.adapter!!.files.map { File(it.mediaPath).name }
        // c.pdf was viewed last, so it comes first whatever the cache order.
        assertEquals(listOf("c.pdf", "b.txt", "a.pdf"), shown())

        // The PDF filter drops b.txt and keeps the viewed order.
        fragment.fetchRecentList("PDF")
        settle()
        assertEquals(listOf("c.pdf", "a.pdf"), shown())

        // The menu's delete confirmation answers through FragmentActionHandler kind 2.
        val b = MediaCache.allFiles!!.first { it.mediaPath.endsWith("b.txt") }
        // Confirms the delete for b.txt.
        FragmentActionHandler(fragment, b, 2).invoke(true)
        // Reloading with All shows that b.txt is gone from the list, not just hidden by the PDF
        // filter.
        fragment.fetchRecentList("All")
        settle()
        assertEquals(listOf("c.pdf", "a.pdf"), shown())
        assertFalse(store.getRecentPaths().contains(files[1].path))
        // Removal only forgets the view; the file stays on disk.
        assertTrue(files[1].exists())
    }

    /** C2: the type dropdown's XML lists the XML files only, not the Office files whose types name "xml". */
    @Test
    fun xmlFilterListsOnlyXmlFiles() {
        ShadowEnvironment.addExternalDir("emulated")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val files = listOf("a.xml", "b.xlsx", "c.docx").map { File(main.filesDir, it).apply { writeText(it) } }
        files.forEach { BookmarkManager.getInstance(main).updateBookmark(it.path, "Bookmark", false, true) }
        MediaCache.allFiles = ArrayList()
        files.forEach { MediaCache.addMediaInfo(main, it.path) }
        main.binding.bottomBar.getChildAt(1).performClick()
        settle()
        val fragment = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.first() as RecentFilesFragment
        // Opens the type dropdown as a popup window.
        fragment.binding.textView.performClick()
        val list = shadowOf(main.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler)!!
        // The popup's list is laid out by hand before a row can be found.
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        list.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        settle()
        assertEquals(listOf("a.xml"), fragment.adapter!!.files.map { File(it.mediaPath).name })
    }

    @Test
    fun everyFileKeepsARowBesideTheAdRows() {
        // For each count, the rows of view type 0 must equal the number of files, so rows inserted
        // beside them never take a file's place.
        for (count in listOf(2, 11, 23, 45)) {
            val files = ArrayList((1..count).map { MediaData() })
            val adapter = MediaListAdapter(
                org.robolectric.RuntimeEnvironment.getApplication(), files,
                { _, _ -> }, ::ignore, ::ignore, { error("no ad") }, "All")
            val fileRows = (0 until adapter.itemCount).count { adapter.getItemViewType(it) == 0 }
            assertEquals(count, fileRows)
        }
    }
}
