/*
 * Exercises AppUtil's folder scan and the bookmark store against real files on Robolectric's
 * external storage. setUp installs HostMediaProvider and empties the storage root before each
 * test, so a scan sees only what the test writes under Documents/Reports. The first test builds
 * real PDF, DOCX, XLSX, text and image files with iText and Apache POI, runs fetchDocumentFiles
 * once, then reads the per-type lists left in MediaCache. The second writes through
 * BookmarkManager and reads back through AppUtil.buildMediaDataFromPath, so both sides must agree
 * on the same file paths.
 */
package com.ralroVo.documentreaderapp.ui.utils

import android.content.Context
import android.os.Environment
import org.robolectric.RuntimeEnvironment
import cache.MediaCache
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import com.ralroVo.documentreaderapp.ui.database.AppDatabase
import com.ralroVo.documentreaderapp.ui.database.BookmarkEntity
import database.BookmarkManager
import host.HostMediaProvider
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class AppUtilDocumentsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var folder: File

    @Before
    fun setUp() {
        HostMediaProvider.install()
        // Wiping the root keeps files from earlier tests out of the counts asserted below;
        // listFiles can return null, hence the safe call.
        Environment.getExternalStorageDirectory().listFiles()?.forEach { it.deleteRecursively() }
        folder = File(Environment.getExternalStorageDirectory(), "Documents/Reports").apply { mkdirs() }
    }

    /** B5/B22/A7: one scan fills every per-type cache from the files in a folder; locked PDFs are marked; images are counted apart. */
    @Test
    fun fetchDocumentFilesFillsThePerTypeLists() {
        val pdf = writePdf(File(folder, "report.pdf"), null)
        // With a password, writePdf produces an encrypted file, which the scan is expected to flag
        // through isLock.
        val locked = writePdf(File(folder, "secret.pdf"), "pw")
        val docx = File(folder, "letter.docx").also { f -> XWPFDocument().use { d -> d.createParagraph().createRun().setText("Dear"); FileOutputStream(f).use(d::write) } }
        val xlsx = File(folder, "sums.xlsx").also { f -> XSSFWorkbook().use { w -> w.createSheet("S").createRow(0).createCell(0).setCellValue(1.0); FileOutputStream(f).use(w::write) } }
        val txt = File(folder, "notes.txt").apply { writeText("hello") }
        // The PNG holds a single byte, not a real image; the test still expects it counted under
        // "IMG" and absent from every document list.
        File(folder, "photo.png").writeBytes(byteArrayOf(1))
        // A file whose stored viewed date no format reads (the day as the lists show it), listed first, costs no other file.
        val odd = File(folder, "zz.txt").apply { writeText("odd") }
        // The assertions below keep the count at five with zz.txt in no list, so this entry with
        // an unreadable stored date must not stop the other files from being listed.
        AppDatabase.getInstance(context).bookmarkDao().save(BookmarkEntity().apply { path = odd.path; hasDate = true; date = "16/12/2026" })
        // Files in the app's hidden working folder are not listed.
        File(AppUtil.getHiddenDocsDirectory(), "temp.txt").apply { parentFile!!.mkdirs(); writeText("x") }

        var all: List<String>? = null
        // The list is read right after the call with no looper idling, so the test relies on the
        // callback having already run; if it has not, all!! throws.
        AppUtil.fetchDocumentFiles(context, "All") { list -> all = list.map { it.mediaPath } }

        // Comparing as sets leaves the order of each list unchecked.
        fun paths(list: List<com.ralroVo.documentreaderapp.ui.model.MediaData>?) = list!!.map { it.mediaPath }.toSet()
        assertEquals(setOf(pdf.path, locked.path), paths(MediaCache.pdfFiles))
        assertEquals(setOf(docx.path), paths(MediaCache.docFiles))
        assertEquals(setOf(xlsx.path), paths(MediaCache.excelFiles))
        assertEquals(setOf(txt.path), paths(MediaCache.txtFiles))
        assertEquals(setOf(pdf.path, locked.path, docx.path, xlsx.path, txt.path), all!!.toSet())
        // allFiles holds the five documents only; the PNG appears only through
        // getFileCount("IMG").
        assertEquals(5, MediaCache.allFiles!!.size)
        assertEquals(5, AppUtil.getFileCount(context, "All"))
        assertEquals(1, AppUtil.getFileCount(context, "IMG"))
        val byPath = MediaCache.pdfFiles!!.associateBy { it.mediaPath }
        assertTrue(byPath.getValue(locked.path).isLock)
        assertFalse(byPath.getValue(pdf.path).isLock)
    }

    /** C9/B23: a bookmark and a view go into the store and come back on the file; removing the recent keeps the bookmark. */
    @Test
    fun bookmarkAndRecentRoundTripThroughTheStore() {
        val txt = File(folder, "diary.txt").apply { writeText("today") }
        val store = BookmarkManager.getInstance(context)

        // The assertions that follow show this one call both marks the file as bookmarked and
        // records it as recently viewed.
        store.updateBookmark(txt.path, "label", true, true)

        assertTrue(txt.path in store.getRecentPaths())
        val viewed = AppUtil.buildMediaDataFromPath(context, txt.path)
        assertTrue(viewed.isBookmark)
        // lastViewed is in epoch milliseconds and was set by the update, so it must lie within the
        // last minute.
        assertTrue(System.currentTimeMillis() - viewed.lastViewed in 0..60_000)

        // Removing the recent clears lastViewed to 0 but leaves isBookmark set, so the two flags
        // are cleared independently.
        store.removeRecent(txt.path)

        assertFalse(txt.path in store.getRecentPaths())
        val after = AppUtil.buildMediaDataFromPath(context, txt.path)
        assertTrue(after.isBookmark)
        assertEquals(0L, after.lastViewed)
    }

    /**
     * Writes a one-page PDF with iText; with a password, the same bytes serve as user and owner
     * password, with 128-bit standard encryption and printing allowed.
     */
    private fun writePdf(file: File, password: String?): File {
        val document = Document()
        val writer = PdfWriter.getInstance(document, FileOutputStream(file))
        if (password != null) {
            writer.setEncryption(password.toByteArray(), password.toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128)
        }
        document.open()
        document.add(Paragraph("Page one"))
        document.close()
        return file
    }
}
