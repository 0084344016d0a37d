/*
 * Exercises the PDF tools on real files written with iText into the app's files folder: lock,
 * unlock, page removal, compression, split and PDF to image. pdf() writes uncompressed pages whose
 * text starts "Page n", and pageTexts() reads that prefix back, so page count and order can be
 * checked as text. Some tests call FileActions directly. Others start MainActivity with "tool" and
 * "file_path" extras and run the fragment's task, then poll the main looper up to 400 times, 50 ms
 * apart (about 20 s), because results arrive asynchronously. Outputs are looked up beside the
 * input, under names with a suffix such as _encrypted, _unlocked, _edited or _edited50.
 */
package pdftools

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.fragment.PdfLockTask
import com.example.more_tools.fragment.RemovePagesFragment
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.exceptions.BadPasswordException
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import host.ShadowPdfProcessor
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.example.more_tools.fragment.PdfToImageFragment
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class FileActionsTest {
    /**
     * Inputs are written here, and every output the tests check is looked up in this same folder.
     */
    private val dir: File = RuntimeEnvironment.getApplication().filesDir

    /** A PDF whose page n reads "Page n", uncompressed. */
    private fun pdf(name: String, pages: Int, password: String? = null): String {
        val path = File(dir, name).path
        val document = Document()
        val writer = PdfWriter.getInstance(document, FileOutputStream(path))
        // Level 0 keeps the content streams plain. Together with the 200 repeats of filler, this
        // makes pages large enough for the compress test to shrink.
        writer.compressionLevel = 0
        // The same bytes serve as user and owner password, with permissions 0 and 128-bit standard
        // encryption. Opening the file without the password throws BadPasswordException.
        password?.let { writer.setEncryption(it.toByteArray(), it.toByteArray(), 0, PdfWriter.STANDARD_ENCRYPTION_128) }
        document.open()
        for (i in 1..pages) {
            // A new page comes before every page but the first, so n pages are written with no
            // blank one.
            if (i > 1) document.newPage()
            document.add(Paragraph("Page $i " + "filler text ".repeat(200)))
        }
        document.close()
        return path
    }

    private fun pageTexts(path: String): List<String> {
        val reader = PdfReader(path)
        // Keeps the text before " filler"; for example, "Page 3 filler text ..." becomes "Page 3".
        return (1..reader.numberOfPages).map { PdfTextExtractor.getTextFromPage(reader, it).substringBefore(" filler") }
            .also { reader.close() }
    }

    /** E1 and E3: the ReminderDialog password locks the file; the reader asks that password of the locked copy. */
    @Test
    fun lockTaskWritesAFileThatOpensOnlyWithThePassword() {
        val path = pdf("lock.pdf", 2)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tool", RemovePagesFragment.LOCK).putExtra("file_path", path)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as RemovePagesFragment

        // Runs the lock task on the test thread with the fragment's callbacks, then idles so
        // anything it posted runs.
        PdfLockTask(RemovePagesFragment.RemovePagesCallbacks(fragment), path, "s3cret").run()
        shadowOf(Looper.getMainLooper()).idle()

        val locked = File(dir, "lock_encrypted.pdf").path
        // runCatching captures the failure of opening without a password, so its type can be
        // checked.
        assertTrue(runCatching { PdfReader(locked) }.exceptionOrNull() is BadPasswordException)
        assertEquals(2, PdfReader(locked, "s3cret".toByteArray()).numberOfPages)

        var opened: Intent? = null
        // Waits for the reader screen to be started; the loop stops at the first intent recorded.
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(activity).nextStartedActivity
            if (opened != null) break
            Thread.sleep(50)
        }
        assertEquals(DocReaderMainActivity::class.java.name, opened!!.component!!.className)
        assertEquals(locked, opened.getStringExtra("file_path"))
        assertTrue(opened.getBooleanExtra("locked_pdf", false))
        assertTrue(activity.isFinishing)
        // The reader asks the password of the encrypted copy first, as for a locked PDF of a list.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated")
        val reader = Robolectric.buildActivity(DocReaderMainActivity::class.java, opened).setup().get()
        // For the locked copy, the reader starts the DISPLAY_LOCKED tool on the same path, which
        // is the password request.
        val asked = shadowOf(reader).nextStartedActivity
        assertEquals(RemovePagesFragment.DISPLAY_LOCKED, asked.getStringExtra("tool"))
        assertEquals(locked, asked.getStringExtra("file_path"))
    }

    /** E2: only the right password unlocks; the copy opens without one. */
    @Test
    fun removePasswordNeedsTheRightPassword() {
        val path = pdf("locked.pdf", 2, "pw12")
        // Built with null, since these calls are tested without a screen.
        val actions = FileActions(null)
        assertTrue(actions.isPasswordProtected(path))
        // A wrong password returns false. The right one returns true and writes
        // locked_unlocked.pdf, which opens with no password and keeps both pages in order.
        assertFalse(actions.removePassword(path, null, arrayOf("nope")))
        assertTrue(actions.removePassword(path, null, arrayOf("pw12")))
        val unlocked = File(dir, "locked_unlocked.pdf").path
        assertFalse(actions.isPasswordProtected(unlocked))
        assertEquals(listOf("Page 1", "Page 2"), pageTexts(unlocked))
    }

    /** E4: the typed ranges are removed; a page outside the file is refused. */
    @Test
    fun removePagesDropsTheRanges() {
        val path = pdf("five.pdf", 5)
        val actions = FileActions(null)
        // Page 6 of a 5-page file is refused with false. "2, 4-5", with a space and a dash,
        // removes pages 2, 4 and 5, so pages 1 and 3 remain in five_edited.pdf.
        assertFalse(actions.removePages(path, arrayOf("6")))
        assertTrue(actions.removePages(path, arrayOf("2, 4-5")))
        assertEquals(listOf("Page 1", "Page 3"), pageTexts(File(dir, "five_edited.pdf").path))
    }

    /** E5: the quality sheet's SaveTask writes a smaller copy with the same pages. */
    @Test
    fun compressWritesASmallerFile() {
        val path = pdf("big.pdf", 3)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tool", RemovePagesFragment.COMPRESS).putExtra("file_path", path)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as RemovePagesFragment
        // The quality 50 passed below appears in this name and in the toast checked later.
        val output = File(dir, "big_edited50.pdf")

        // The toast marks completion, so the loop polls for it rather than for the file.
        fragment.settings.SaveTask(path, output.path, 50, fragment).execute()
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(50)
        }
        assertEquals("Compress PDF: " + output.path, ShadowToast.getTextOfLatestToast())
        assertEquals(3, PdfReader(output.path).numberOfPages)
        // Passes only if the copy is strictly smaller while keeping all 3 pages.
        assertTrue(output.length() < File(path).length())
    }

    /** E10/E15: split ranges give the pages in the chosen order. */
    @Test
    fun splitCopiesThePagesInRangeOrder() {
        val path = pdf("split.pdf", 4)
        val output = File(dir, "part.pdf").path
        // "3,1-2" over 4 pages copies page 3 then pages 1 and 2, following the range string rather
        // than file order; page 4 is left out.
        FileActions(null).splitPdf(path, arrayOf("3,1-2"), output)
        assertEquals(listOf("Page 3", "Page 1", "Page 2"), pageTexts(output))
    }

    /** E21, D19, D22: a locked PDF with its typed password gives one image per page, shown on the result screen, whose button previews them until back. */
    @Test
    @Config(shadows = [ShadowPdfProcessor::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pdfToImageWritesOneImagePerPage() {
        // Picasso's provider is registered before the screens start. ShadowPdfProcessor supplies
        // page counts and sizes and draws white pages.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val path = pdf("pictures.pdf", 3, "pw34")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tool", "PdfToImageFragment").putExtra("file_path", path)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as PdfToImageFragment

        // The file is locked, so the tool first opens a password dialog; typing pw34 and pressing
        // the positive action starts conversion.
        val password = ShadowDialog.getLatestDialog() as MaterialDialog
        password.inputEditText!!.setText("pw34")
        password.getActionButton(DialogAction.POSITIVE).performClick()
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.convertedImages.isNotEmpty()) break
            Thread.sleep(50)
        }
        // One PNG per page, named <base>_<page>.png counting from 1, and each file must be
        // non-empty.
        assertEquals(listOf("pictures_1.png", "pictures_2.png", "pictures_3.png"), fragment.convertedImages.map { it.displayName })
        assertTrue(fragment.convertedImages.all { File(it.filePath!!).length() > 0 })
        // Idles again so the result fragment tagged "findThisFragment" is in place; it shows the
        // first image's name.
        shadowOf(Looper.getMainLooper()).idle()
        val result = activity.supportFragmentManager.findFragmentByTag("findThisFragment") as PdfShareGenericFragment
        assertEquals("pictures_1.png", result.binding.fileNameText.text.toString())
        // The action button opens ImagesPreviewFragment with all 3 images. Back then removes it
        // and leaves the result fragment resumed.
        result.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, (activity.supportFragmentManager.fragments.last() as ImagesPreviewFragment).imageList!!.size)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.supportFragmentManager.fragments.any { it is ImagesPreviewFragment })
        assertTrue(result.isResumed)
    }
}
