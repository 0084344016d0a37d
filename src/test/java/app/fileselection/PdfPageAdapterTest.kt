/*
 * Writes a three-page PDF with iText, opens it with PdfRenderer and shows it through a
 * PdfPageAdapter on a three-column grid. Each onCountChanged call is recorded together with the
 * selection last passed to onSelectionChanged. That pairing only matches the expected lists if the
 * adapter reports the selection before the count on each change. View type 0 is the grid of
 * toggles and view type 1 is the list with remove icons.
 */
package app.fileselection

import android.app.Activity
import android.graphics.pdf.PdfRenderer
import android.os.Looper
import android.os.ParcelFileDescriptor
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.more_tools.R
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import host.ShadowPdfProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/** E20: grid taps toggle pages; a list row's remove icon drops its page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfProcessor::class])
class PdfPageAdapterTest {
    /**
     * This list is shared by both show calls, and the test clears it between them.
     */
    private val reported = ArrayList<Pair<List<Int>, Int>>()

    private fun show(viewType: Int): Pair<RecyclerView, PdfPageAdapter> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File(activity.filesDir, "three.pdf")
        val document = Document()
        PdfWriter.getInstance(document, FileOutputStream(file))
        document.open()
        // Calling newPage before every paragraph but the first gives exactly three pages.
        for (i in 1..3) { if (i > 1) document.newPage(); document.add(Paragraph("Page $i")) }
        document.close()
        val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        // With emptyList() as the third argument no page starts selected: the first tap reports
        // [2] with a count of 1.
        val adapter = PdfPageAdapter(activity, renderer, emptyList(), viewType)
        var selection: List<Int> = emptyList()
        adapter.listener = object : PdfPageAdapter.PageSelectionListener {
            override fun onCountChanged(count: Int) { reported.add(selection to count) }
            override fun onSelectionChanged(selected: List<Int>) { selection = selected }
        }
        val recycler = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3) }
        recycler.adapter = adapter
        activity.setContentView(recycler)
        // Idling the main looper lets the RecyclerView lay out, so the view holders looked up
        // below exist.
        shadowOf(Looper.getMainLooper()).idle()
        return recycler to adapter
    }

    @Test
    fun gridTapsToggleAndListRowsRemovePages() {
        val (grid, _) = show(0)
        // Tapping 2, then 0, then 2 again moves the selection through [2] (1), [2, 0] (2) and [0]
        // (1): taps are kept in tap order, and a second tap on a page drops it.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf(listOf(2) to 1, listOf(2, 0) to 2, listOf(0) to 1), reported)

        reported.clear()
        val (list, adapter) = show(1)
        // Removing page 1 of a fresh three-page list leaves [0, 2], reported with count 2, and the
        // adapter shrinks to two items.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.pageRemove)!!.performClick()
        assertEquals(listOf(listOf(0, 2) to 2), reported)
        assertEquals(2, adapter.itemCount)
    }
}
