/*
 * Drives the History and View Files tools through MainActivity under Robolectric, with two PDFs of
 * different sizes in the output folder and a bookmark entry recording an operation for each. The
 * test first checks the history filter dialog, then the View Files sort choice and its saved
 * preference, then a row's menu: it deletes, renames and watermarks files. Each later step works
 * on whichever file is in row 0 at that point, so the order of the steps matters. The small
 * helpers open a tool, drain the main looper while background work finishes, and fetch the newest
 * platform dialog.
 */
package com.example.more_tools

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.fragment.HistoryFragment
import com.example.more_tools.fragment.ViewFilesFragment
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import database.BookmarkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfhelpers.StorageUtil
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HistoryViewFilesTest {
    /**
     * Calls host.TestState.reset before each test, so every test starts from that reset state and
     * not from what an earlier test left behind.
     */
    @org.junit.Before
    fun resetProcessState() = host.TestState.reset()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts MainActivity with the tool name in the "tool" extra and runs it through setup. It
     * expects the activity to hold exactly one fragment: single() throws on zero or several, and
     * the cast fails if that fragment is not a T.
     */
    private inline fun <reified T : Fragment> open(tool: String): T {
        val intent = Intent(app, MainActivity::class.java).putExtra("tool", tool)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().supportFragmentManager.fragments.single() as T
    }

    /**
     * Drains the main looper 50 times with a 20 ms sleep between rounds, about a second in all.
     * This gives background threads time to finish and post their results before the test asserts
     * on them.
     */
    private fun idle() { for (i in 1..50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

    /**
     * Only works when the newest dialog is a platform AlertDialog; a MaterialDialog here would
     * throw ClassCastException.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** F24: the filter's OK lists the checked operations, select all lists all; View Files sorts by the choice and a row's menu deletes, renames and watermarks. */
    @Test
    fun historyFilterAndViewFilesSortAndRowMenu() {
        val out = File(StorageUtil.getOutputDirectory()).apply { mkdirs() }
        // Writes a real one-page PDF with iText, so the tools are given a file they can parse.
        val small = File(out, "a.pdf").also { Document().apply { PdfWriter.getInstance(this, FileOutputStream(it)); open(); add(Paragraph("x")); close() } }
        // b.pdf is a.pdf followed by 100 extra bytes, so it is strictly the larger file, and a
        // size-based order has a fixed answer.
        val big = File(out, "b.pdf").apply { writeBytes(small.readBytes() + ByteArray(100)) }
        // The history lists each bookmark as "name — operation", which is what the assertions
        // below compare against.
        BookmarkManager.getInstance(app).updateBookmark(small.path, "Created", false, true)
        BookmarkManager.getInstance(app).updateBookmark(big.path, "Printed", false, true)

        val history = open<HistoryFragment>("History")
        idle()
        history.requireView().findViewById<View>(R.id.filterButton)!!.performClick()
        // One idle is enough to show the filter dialog before its list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Toggles the entry at position 1 before OK. The next assertion expects that to leave only
        // the Created operation listed.
        latestAlert().listView.performItemClick(null, 1, 1)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("a.pdf — Created"), history.historyList)
        history.requireView().findViewById<View>(R.id.filterButton)!!.performClick()
        // The neutral button is the select-all action, so both entries come back.
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // Compared as a set, because the order of the history after select-all is not what is
        // under test.
        assertEquals(setOf("a.pdf — Created", "b.pdf — Printed"), history.historyList.toSet())

        val files = open<ViewFilesFragment>("View Files")
        files.requireView().findViewById<View>(R.id.sortButton)!!.performClick()
        // Sort option 2 must put b.pdf before a.pdf and also store 2 under SORTING_INDEX.
        latestAlert().listView.performItemClick(null, 2, 2)
        assertEquals(listOf("b.pdf", "a.pdf"), files.files.map { it.file.name })
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("SORTING_INDEX", 0))

        val list = files.requireView().findViewById<RecyclerView>(R.id.filesList)!!
        // Lays the list out at 480×800 so a holder for row 0 is bound, clicks that row, and picks
        // a menu entry by index on the MaterialDialog it opens. The !! fails the test if the row
        // was not bound.
        fun choose(option: Int) {
            list.measure(0, 0); list.layout(0, 0, 480, 800)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val menu = ShadowDialog.getLatestDialog() as MaterialDialog
            menu.onItemSelected(menu, View(app), option, "", false)
        }
        // Option 1 deletes row 0, which is b.pdf after the sort. The confirm click and a
        // five-second clock advance let the deletion finish, so only a.pdf is left.
        choose(1)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("a.pdf"), files.files.map { it.file.name })
        choose(6)
        val sheet = ShadowDialog.getLatestDialog()
        // The rename sheet reads the new name from its R.id.password field; "renamed" becomes
        // renamed.pdf.
        sheet.findViewById<EditText>(R.id.password)!!.setText("renamed")
        sheet.findViewById<View>(R.id.sheetSave)!!.performClick()
        assertEquals(listOf("renamed.pdf"), files.files.map { it.file.name })
        choose(9)
        val watermark = ShadowDialog.getLatestDialog() as MaterialDialog
        watermark.customView!!.findViewById<EditText>(R.id.watermarkText)!!.setText("DRAFT")
        watermark.getActionButton(DialogAction.POSITIVE).performClick()
        // The watermark writes a new file with a _watermarked suffix and keeps the source file, so
        // the list then holds two files.
        assertEquals(listOf("renamed_watermarked.pdf", "renamed.pdf"), files.files.map { it.file.name })
    }
}
