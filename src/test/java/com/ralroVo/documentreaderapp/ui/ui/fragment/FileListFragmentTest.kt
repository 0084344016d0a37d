/*
 * Robolectric tests for the document reader's file list. Each test writes real files into a
 * Documents/Work folder on shared storage and starts DocReaderMainActivity with a "pageToOpen"
 * extra. It waits for the scan to fill FileListFragment's adapter, then drives the toolbar, rows,
 * file menu and dialogs, and checks the adapter, the disk, MediaCache and BookmarkManager. setUp
 * grants all-files access through the app-ops shadow and installs the media provider; tearDown
 * destroys the activity and deletes all of shared storage. Many steps post work to the main
 * looper, so the helpers idle it before reading dialogs or views.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.sheets.ChooserDialog
import app.sheets.DeleteConfirmDialog
import app.sheets.FileDetailsDialog
import app.sheets.MoreOptionsDialog
import app.ui.binding.ItemDetailBinding
import cache.MediaCache
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.FileListAdapter
import database.BookmarkManager
import host.HostMediaProvider
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppOpsManager
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class FileListFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var folder: File
    /**
     * The controller is nullable so tearDown still runs when a test never opened the activity.
     */
    private var controller: ActivityController<DocReaderMainActivity>? = null

    @Before
    fun setUp() {
        ShadowEnvironment.addExternalDir("emulated")
        // Grants all-files access through the app-ops shadow for this app's uid and package.
        Shadow.extract<ShadowAppOpsManager>(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED
        )
        HostMediaProvider.install()
        host.TestState.reset()
        folder = File(Environment.getExternalStorageDirectory(), "Documents/Work").apply { mkdirs() }
    }

    @After
    fun tearDown() {
        // The safe calls make this a no-op when no activity was started.
        controller?.pause()?.stop()?.destroy()
        // Everything under shared storage is deleted, so files from one test never show in
        // another's list.
        Environment.getExternalStorageDirectory().listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun pdf(name: String, modified: Long): File = File(folder, name).also { file ->
        Document().also { PdfWriter.getInstance(it, FileOutputStream(file)); it.open(); it.add(Paragraph(name)); it.close() }
        // The time is set after writing, since writing stamps the file with the current time; the
        // lists sort by these values.
        file.setLastModified(modified)
    }

    /** Opens the reader on a type as the dashboard does, and waits for the scanned list. */
    private fun open(type: String, rows: Int): FileListFragment {
        controller = Robolectric.buildActivity(
            DocReaderMainActivity::class.java,
            Intent(app, DocReaderMainActivity::class.java).putExtra("pageToOpen", type)
        ).setup()
        val fragment = controller!!.get().currentListFragment()!!
        // Callers must pass the exact row count the type should list; any other count waits out
        // the 10-second timeout and fails.
        waitUntil { fragment.adapter?.itemCount == rows }
        return fragment
    }

    private fun waitUntil(condition: () -> Boolean) {
        // The deadline is 10 seconds; the condition is checked before each sleep, so one already
        // met returns at once.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun names(fragment: FileListFragment) = fragment.adapter!!.items.map { File(it.mediaPath).name }

    private fun row(fragment: FileListFragment, index: Int): ItemDetailBinding {
        val list = fragment.binding.rvFileList
        // A manual measure and layout creates the view holders; a row outside the laid-out area
        // gives null and the cast fails.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (list.findViewHolderForAdapterPosition(index) as FileListAdapter.FileViewHolder).binding
    }

    private inline fun <reified T : DialogFragment> dialog(fragment: FileListFragment): T {
        // Idling first lets a dialog shown through a fragment transaction attach; single() then
        // demands exactly one of that type.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Opens the row's file menu and picks an action (8 rename, 10 delete, 12 bookmark). */
    private fun menu(fragment: FileListFragment, index: Int, action: Int) {
        row(fragment, index).rightIcon.performClick()
        dialog<MoreOptionsDialog>(fragment).requireView().findViewWithTag<View>(action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** B1/B4/B5: "PDF" from the dashboard lists the PDFs on the device, newest first, with title and count. */
    @Test
    fun pdfTypeListsThePdfsOnTheDevice() {
        // old.pdf has the smaller modified time, so it must list after new.pdf; notes.txt must be
        // left out of the PDF type.
        pdf("old.pdf", 1_000_000_000_000)
        pdf("new.pdf", 1_600_000_000_000)
        File(folder, "notes.txt").writeText("not a pdf")
        val fragment = open("PDF", 2)
        assertEquals(listOf("new.pdf", "old.pdf"), names(fragment))
        assertEquals("PDF files", controller!!.get().binding!!.toolbarBinding.titleView.text.toString())
        // The total is shown with no space between the label and the number.
        assertEquals("Total2", fragment.binding.tvTotalCount.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.rvFileList.visibility)
    }

    /** B6: the sort dialog orders by name A–Z, then by date oldest first; the mode is kept. */
    @Test
    fun sortDialogSortsByNameAndDate() {
        // Sorting by name must ignore case, since plain character order would put "C.pdf" before
        // "a.pdf". By date, C (1e9), a (2e9), b (3e9) give the oldest-first order.
        pdf("b.pdf", 3_000_000_000); pdf("C.pdf", 1_000_000_000); pdf("a.pdf", 2_000_000_000)
        val fragment = open("PDF", 3)
        fun pick(mode: Int) {
            controller!!.get().binding!!.toolbarBinding.iconThree.performClick()
            val list = (dialog<app.sheets.ChoiceDialogFragment>(fragment).dialog as AlertDialog).listView
            // The list position is mode - 1, so the sort constants are 1-based positions in the
            // dialog's list.
            list.performItemClick(list, mode - 1, (mode - 1).toLong())
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(SORT_NAME_ASC)
        assertEquals(listOf("a.pdf", "b.pdf", "C.pdf"), names(fragment))
        pick(SORT_DATE_OLDEST)
        assertEquals(listOf("C.pdf", "a.pdf", "b.pdf"), names(fragment))
        // The chosen mode stays on the fragment after sorting.
        assertEquals(SORT_DATE_OLDEST, fragment.displayMode)
    }

    /** B3: search opens its header with the keyboard; a query narrows the list to the matching names. */
    @Test
    fun searchNarrowsTheList() {
        pdf("invoice.pdf", 1_000_000_000); pdf("letter.pdf", 2_000_000_000)
        val fragment = open("PDF", 2)
        controller!!.get().binding!!.toolbarBinding.iconFour.performClick()
        assertTrue(shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        // "VOI" must match "invoice", so matching ignores case and works on a part of the name;
        // submit false means the list filters as the text changes.
        controller!!.get().binding!!.headerBinding.searchView.setQuery("VOI", false)
        assertEquals(listOf("invoice.pdf"), names(fragment))
    }

    /** B16/B18: rename from the file menu renames the file on disk, keeps its extension, and the row follows. */
    @Test
    fun renameFromTheFileMenu() {
        val file = pdf("draft.pdf", 1_000_000_000)
        val fragment = open("PDF", 1)
        menu(fragment, 0, 8)
        // The callback is invoked directly, skipping typing; "final" has no extension, and the
        // file must still come out as final.pdf.
        dialog<ChooserDialog>(fragment).onNameChosen!!.invoke("final")
        val renamed = File(folder, "final.pdf")
        assertFalse(file.exists())
        assertTrue(renamed.exists())
        // The rename must also reach MediaCache.
        assertEquals(renamed.path, MediaCache.pdfFiles!!.single().mediaPath)
        assertEquals("final", fragment.adapter!!.items.single().mediaTitle)
    }

    /** B13/B14: delete from the file menu, confirmed, removes the file from disk and from the list. */
    @Test
    fun deleteFromTheFileMenu() {
        val keep = pdf("keep.pdf", 2_000_000_000)
        val gone = pdf("gone.pdf", 1_000_000_000)
        val fragment = open("PDF", 2)
        // Newest comes first, so row 1 is gone.pdf.
        menu(fragment, 1, 10)
        (dialog<DeleteConfirmDialog>(fragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.adapter!!.itemCount == 1 }
        assertFalse(gone.exists())
        assertTrue(keep.exists())
        assertEquals(listOf("keep.pdf"), names(fragment))
        // The deleted file must leave MediaCache.allFiles too.
        assertEquals(listOf(keep.path), MediaCache.allFiles!!.map { it.mediaPath })
    }

    /** B20: the bookmark action flips the flag, stores it, and a second pick clears it. */
    @Test
    fun bookmarkToggles() {
        val file = pdf("book.pdf", 1_000_000_000)
        val fragment = open("PDF", 1)
        menu(fragment, 0, 12)
        assertTrue(fragment.adapter!!.items.single().isBookmark)
        assertTrue(BookmarkManager.getInstance(app).getBookmark(file.path)!!.bookmarked)
        // A second pick clears the stored flag again.
        menu(fragment, 0, 12)
        assertFalse(BookmarkManager.getInstance(app).getBookmark(file.path)!!.bookmarked)
    }

    /** B10/B15: a long press starts selection with its bar; select all toggles; back or cancel leaves it. */
    @Test
    fun multiSelectAndBack() {
        pdf("one.pdf", 1_000_000_000); pdf("two.pdf", 2_000_000_000)
        val fragment = open("PDF", 2)
        // A long press both starts selection and selects that row, so the count reads 1.
        row(fragment, 0).root.performLongClick()
        assertEquals(View.VISIBLE, fragment.binding.layoutSelection.visibility)
        assertEquals("Selected1", fragment.binding.tvSelectedCount.text.toString())
        fragment.binding.buttonSelectAll.performClick()
        assertEquals(2, fragment.adapter!!.getSelectedData().size)
        fragment.binding.buttonSelectAll.performClick()
        assertEquals(0, fragment.adapter!!.getSelectedData().size)
        // The first back press only leaves selection; the activity must keep running.
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, fragment.binding.layoutSelection.visibility)
        assertFalse(controller!!.get().isFinishing)
        row(fragment, 1).root.performLongClick()
        fragment.binding.buttonCloseSelection.performClick()
        assertEquals(View.GONE, fragment.binding.layoutSelection.visibility)
        assertFalse(fragment.adapter!!.isLongClick)
        // With selection closed, back now finishes the activity.
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(controller!!.get().isFinishing)
    }

    /** B11: sharing the selection hands content Uris of the files to the chooser and clears the selection on return. */
    @Test
    fun shareSelectedFiles() {
        pdf("a.pdf", 1_000_000_000); pdf("b.pdf", 2_000_000_000)
        val fragment = open("PDF", 2)
        row(fragment, 0).root.performLongClick()
        fragment.binding.buttonSelectAll.performClick()
        fragment.binding.buttonShare.performClick()
        var chooser: Intent? = null
        // Polls until an activity start is recorded and keeps the first intent seen.
        waitUntil { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // Every Uri must come from the one content provider authority, not from file paths.
        assertEquals(listOf("com.ralroVo.pdfreader.provider"), uris.map { it.authority }.distinct())
        assertEquals(setOf("b.pdf", "a.pdf"), uris.map { it.lastPathSegment!!.substringAfterLast('/') }.toSet())
        // Cycling through pause, stop, start and resume stands in for coming back from the
        // chooser, which must clear the selection.
        controller!!.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.adapter!!.isLongClick)
    }

    /** B7/B8: the format popup lists the formats; picking TXT switches the list to the text files. */
    @Test
    fun formatPopupFiltersTheList() {
        pdf("a.pdf", 1_000_000_000)
        File(folder, "notes.txt").writeText("hello")
        // "All" lists both the PDF and the text file.
        val fragment = open("All", 2)
        controller!!.get().binding!!.toolbarBinding.iconTwo.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(com.ralroVo.documentreaderapp.R.id.recycler)!!
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        // The popup holds nine formats; position 7 must select TXT, as the last check shows.
        assertEquals(9, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        waitUntil { fragment.adapter!!.itemCount == 1 }
        assertEquals(listOf("notes.txt"), names(fragment))
        assertEquals("TXT", controller!!.get().selectedFormat)
    }

    /** B13: the selection bar's delete, confirmed, deletes the selected rows only. */
    @Test
    fun selectionBarDeletesTheSelectedFiles() {
        val keep = pdf("keep.pdf", 2_000_000_000)
        val gone = pdf("gone.pdf", 1_000_000_000)
        val fragment = open("PDF", 2)
        // Only row 1, gone.pdf, is selected before the delete.
        row(fragment, 1).root.performLongClick()
        fragment.binding.buttonDelete.performClick()
        (dialog<DeleteConfirmDialog>(fragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.adapter!!.itemCount == 1 }
        assertFalse(gone.exists())
        assertTrue(keep.exists())
    }

    /** B19: details from the file menu show the file; Close dismisses them. */
    @Test
    fun detailsFromTheFileMenuClose() {
        pdf("report.pdf", 1_000_000_000)
        val fragment = open("PDF", 1)
        // Menu action 11 opens the details dialog.
        menu(fragment, 0, 11)
        val details = dialog<FileDetailsDialog>(fragment)
        // The message must start with the file name.
        assertTrue(details.dialog!!.findViewById<android.widget.TextView>(android.R.id.message).text.startsWith("report.pdf"))
        (details.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.childFragmentManager.fragments.none { it is FileDetailsDialog })
    }

    /** B7/B25: IMG in the format popup lists the images on the device. */
    @Test
    fun imgFormatListsTheImages() {
        pdf("a.pdf", 1_000_000_000)
        File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs()
        File(Environment.getExternalStorageDirectory(), "Pictures/photo.png").writeBytes(ByteArray(8))
        val fragment = open("All", 1)
        controller!!.get().binding!!.toolbarBinding.iconTwo.performClick()
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(com.ralroVo.documentreaderapp.R.id.recycler)!!
        list.measure(0, 0); list.layout(0, 0, 500, 2000)
        // Position 8 is the images entry; the wait also checks the name, because the count is
        // already 1 while a.pdf is still listed.
        list.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        waitUntil { fragment.adapter!!.itemCount == 1 && names(fragment) == listOf("photo.png") }
        assertEquals(View.VISIBLE, fragment.binding.rvFileList.visibility)
    }

    /** B2: a reader hides the toolbar; back on the list shows it again. A reload still running when the reader opens ends quietly. */
    @Test
    fun toolbarReturnsAfterAReader() {
        File(folder, "table.csv").writeText("a,b\n1,2")
        val fragment = open("CSV", 1)
        // What a device would crash on: an exception that no thread catches.
        val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Starts a reload; the 300 ms sleep keeps it running while the reader opens.
        fragment.fetchList()
        Thread.sleep(300)
        row(fragment, 0).root.performClick()
        // Forces the reader's navigation to commit now instead of on a later pass.
        controller!!.get().navHostFragment.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        // The old handler is restored before asserting, so a failed check does not leave this one
        // in place.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), crashes.toList())
        val toolbar = controller!!.get().binding!!.toolbarBinding.rootLayout
        assertEquals(View.GONE, toolbar.visibility)
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        // Back pops the reader; the list fragment must return before the toolbar is checked.
        waitUntil { controller!!.get().currentListFragment() != null }
        assertEquals(View.VISIBLE, toolbar.visibility)
    }
}
