/*
 * Tests the PDF tool screens of the tools module end to end under Robolectric. Each tool is opened
 * through open(), which starts MainActivity with the "tool" and "file_path" extras and expects
 * exactly one fragment in it. Input files are made in the app's files directory with iText or
 * Apache POI, and the outputs are checked by reading them back with PdfReader and
 * PdfTextExtractor. Dialogs are reached as ShadowDialog's latest dialog, so every step acts on
 * whichever dialog was shown last. host.TestState.reset() runs before every test.
 */
package com.example.more_tools

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import animation.PdfFileManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.fragment.AddImagesFragment
import com.example.more_tools.fragment.AddTextFragment
import com.example.more_tools.fragment.DialogActionCallback
import com.example.more_tools.fragment.ExceltoPdfFragment
import com.example.more_tools.fragment.ExtractTextFragment
import com.example.more_tools.fragment.HistoryFragment
import com.example.more_tools.fragment.InvertPdfFragment
import com.example.more_tools.fragment.SettingsFragment
import com.example.more_tools.fragment.ViewFilesFragment
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfhelpers.StorageUtil
import prefs.PreferenceStore
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConvertToolsTest {
    @org.junit.Before
    fun resetProcessState() = host.TestState.reset()

    /**
     * The files the tests make go in the application's files directory.
     */
    private val dir: File = RuntimeEnvironment.getApplication().filesDir

    /**
     * Writes a PDF of one paragraph, one page long, and returns its path.
     */
    private fun pdf(name: String, text: String): String {
        val path = File(dir, name).path
        val document = Document()
        PdfWriter.getInstance(document, FileOutputStream(path))
        document.open()
        document.add(Paragraph(text))
        document.close()
        return path
    }

    /**
     * Returns one string per page, in page order, and closes the reader once the text is taken.
     */
    private fun texts(path: String): List<String> {
        val reader = PdfReader(path)
        return (1..reader.numberOfPages).map { PdfTextExtractor.getTextFromPage(reader, it) }.also { reader.close() }
    }

    /**
     * single() fails the test if the activity holds no fragment or more than one, so each tool
     * must open exactly one screen.
     */
    private inline fun <reified T : Fragment> open(tool: String, path: String?): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tool", tool).putExtra("file_path", path)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.single() as T
    }

    /**
     * Only the newest dialog is returned, so a dialog opened by a button becomes the target of
     * every later lookup.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** F13: the name watcher takes only a non-blank name; OK writes every sheet's cells into the PDF. */
    @Test
    fun excelBecomesAPdfUnderTheTypedName() {
        val xlsx = File(dir, "sheet.xlsx")
        XSSFWorkbook().use { book ->
            val row = book.createSheet("Prices").createRow(0)
            row.createCell(0).setCellValue("Apples")
            row.createCell(1).setCellValue(42.0)
            FileOutputStream(xlsx).use { book.write(it) }
        }
        val fragment = open<ExceltoPdfFragment>("Excel to PDF", xlsx.path)
        fragment.openNameDialog()
        val dialog = latestDialog()
        val ok = dialog.getActionButton(DialogAction.POSITIVE)
        // Input of spaces only counts as blank: OK stays disabled and fileName stays unset.
        dialog.inputEditText!!.setText("   ")
        assertFalse(ok.isEnabled)
        assertNull(fragment.fileName)
        dialog.inputEditText!!.setText("prices")
        assertTrue(ok.isEnabled)
        ok.performClick()

        // The typed name plus ".pdf" is placed in the output directory.
        assertEquals(StorageUtil.getOutputDirectory() + "prices.pdf", fragment.filePath)
        val text = texts(fragment.filePath).single()
        // The sheet name "Prices" must appear as well as the cell values, and the number 42.0 must
        // print so that its text contains "42".
        assertTrue(text, text.contains("Prices") && text.contains("Apples") && text.contains("42"))
    }

    /** F14 and F24: the text file's lines become the PDF, and the history lists the PDFs made by operation. */
    @Test
    fun textBecomesAPdfAndTheHistoryListsIt() {
        val txt = File(dir, "notes.txt").apply { writeText("first line\nsecond line\n") }
        val fragment = open<TextToPdfFragment>("Text to PDF", txt.path)
        // Calling createPdf directly skips the name dialog.
        fragment.createPdf("notes")
        // The trailing newline of the text file adds no extra line: the single page reads back as
        // the two lines.
        assertEquals(listOf("first line\nsecond line"), texts(fragment.filePath))

        val history = open<HistoryFragment>("History", null)
        // Filtering by "Printed" must give nothing, because the only entry this test makes is a
        // creation.
        history.HistoryFilterTask(history.activity).execute(arrayOf("Printed"))
        // Nothing signals when the task is done, so the loop idles the main looper 100 times with
        // 20 ms sleeps, about 2 seconds, to let its result arrive.
        for (i in 1..100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(history.historyList.isEmpty())
        history.LoadHistoryTask(history.activity).execute()
        for (i in 1..100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // A history entry reads as the file name, a dash, then the operation.
        assertTrue(history.historyList.toString(), history.historyList.contains("notes.pdf — Created"))
    }

    /** F14: the screen's rows and buttons: colours from their pickers, blank name ignored, a taken name asks, cancel, back. */
    @Test
    fun textToPdfScreenNamesColoursCancelsAndLeaves() {
        val txt = File(dir, "memo.txt").apply { writeText("hello") }
        val fragment = open<TextToPdfFragment>("Text to PDF", txt.path)
        val view = fragment.requireView()
        // Measuring and laying out by hand creates the view holders for rows 1 and 2.
        val rows = view.findViewById<RecyclerView>(R.id.excelOptions)!!.apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        // Opens a row's colour dialog, sets the picker (blue for row 1, yellow otherwise), sets
        // the remember box and confirms. It returns the colour the picker kept, so the callers
        // compare against that value.
        fun pickColor(row: Int, remember: Boolean): Int {
            rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            val picker = latestDialog().customView!!.findViewById<ColorPickerView>(R.id.colorPicker)!!
            picker.color = if (row == 1) Color.BLUE else Color.YELLOW
            latestDialog().customView!!.findViewById<CheckBox>(R.id.rememberColor)!!.isChecked = remember
            latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
            return picker.color
        }
        // Row 1 is the font colour, not remembered; row 2 is the page colour, remembered under
        // "DefaultPageColorTTP".
        assertEquals(pickColor(1, false), fragment.textOptions.fontColor)
        val page = pickColor(2, true)
        assertEquals(page, fragment.textOptions.pageColor)
        assertEquals(page, PreferenceStore(fragment.requireContext()).sharedPreferences.getInt("DefaultPageColorTTP", 0))

        val convert = view.findViewById<Button>(R.id.convertButton)!!
        // Every call opens a new name dialog from the convert button.
        fun name(text: String) {
            convert.performClick()
            latestDialog().inputEditText!!.setText(text)
            latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        }
        name("   ")
        // A blank name writes nothing, so filePath stays empty.
        assertEquals("", fragment.filePath)
        // An existing memo.pdf makes the next name ask before overwriting, so filePath is still
        // empty after it.
        val out = File(StorageUtil.getOutputDirectory(), "memo.pdf").apply { parentFile!!.mkdirs(); writeText("old") }
        name("memo")
        assertEquals("", fragment.filePath)
        // Confirming the overwrite prompt replaces the "old" content with the converted text.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(out.path, fragment.filePath)
        assertEquals(listOf("hello"), texts(out.path))

        convert.performClick()
        // NEUTRAL on the name dialog cancels: the options are deselected and a snackbar shows
        // selection_cancelled.
        latestDialog().getActionButton(DialogAction.NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.textOptions.isSelected)
        val snackbar = fragment.requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        assertEquals(fragment.getString(R.string.selection_cancelled), snackbar.text.toString())

        view.findViewById<View>(R.id.textToPdfBack)!!.performClick()
        // The back control finishes the hosting activity.
        assertTrue(fragment.requireActivity().isFinishing)
    }

    /** F16: the typed text goes on a new last page; a taken name asks for the name again (DialogActionCallback 1). */
    @Test
    fun addTextAppendsAPageAndATakenNameIsAskedAgain() {
        val source = pdf("letter.pdf", "Dear reader")
        val fragment = open<AddTextFragment>("Add Text", source)
        // currentText is read from the class, not the fragment instance, and has to be set before
        // createPdf to fill the new page.
        AddTextFragment.currentText = "Added words"
        fragment.createPdf("letter_text")
        // The source page stays first, and the added text comes out as a second page of its own.
        assertEquals(listOf("Dear reader", "Added words"), texts(fragment.outputPath))

        // letter_text.pdf now exists, so typing that same name leads to the overwrite prompt.
        fragment.openPdfNameDialog()
        val nameDialog = latestDialog()
        nameDialog.inputEditText!!.setText("letter_text")
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick()
        // Confirming the prompt must open a new name dialog: the latest dialog differs from the
        // first one and has an input field.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(latestDialog() !== nameDialog && latestDialog().inputEditText != null)
    }

    /** F17: each image becomes one more page; "no" on the overwrite prompt asks again (DialogActionCallback 0). */
    @Test
    fun addImagesAppendsOnePagePerImage() {
        val source = pdf("album.pdf", "Cover")
        val image = File(dir, "red.png")
        FileOutputStream(image).use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val fragment = open<AddImagesFragment>("Add Images", source)
        // imagePaths is kept on the class, so it is cleared first to hold only this image.
        AddImagesFragment.imagePaths.clear()
        AddImagesFragment.imagePaths.add(image.path)
        fragment.createPdf("album_images")
        // One cover page plus one image page makes two pages.
        assertEquals(2, PdfReader(fragment.outputPath).numberOfPages)

        // The negative answer comes from a callback built with kind 0 and a dialog that is never
        // shown; it must open a dialog with a name input.
        DialogActionCallback(fragment, 0).onClick(MaterialDialog.Builder(fragment.requireContext()).build(), DialogAction.NEGATIVE)
        assertTrue(latestDialog().inputEditText != null)
    }

    /** F18 and F19: the inverted copy keeps its pages under a difference blend; extracted text lands in a .txt. */
    @Test
    fun invertAndExtractText() {
        val source = pdf("plain.pdf", "Hello text")
        val invert = open<InvertPdfFragment>("Invert PDF", source)
        invert.invert()
        val reader = PdfReader(invert.outputPath)
        // Reads the ExtGState resources of page 1; single() needs exactly one graphics state, and
        // its blend mode must be Difference.
        val states = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.EXTGSTATE)
        val state = states.getAsDict(states.keys.single())
        assertEquals(PdfName("Difference"), state.getAsName(PdfName.BM))

        val extract = open<ExtractTextFragment>("Extract Text", source)
        extract.extractText("plain")
        // The page's text is followed by one newline.
        assertEquals("Hello text\n", File(extract.textPath).readText())
    }

    /** F27: the font dialog stores the checked family; the page-number dialog stores, then clears, the style. */
    @Test
    fun toolSettingsStoreFontAndPageNumberStyle() {
        val settings = open<SettingsFragment>("Tool Settings", null)
        settings.showFontDialog()
        val fonts = latestDialog()
        val group = fonts.customView!!.findViewById<RadioGroup>(R.id.fontsRadioGroup)!!
        // The radio button is found by its label, so a change in the order of the fonts still
        // finds COURIER.
        val courier = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "COURIER" }
        group.check(courier.id)
        fonts.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("COURIER", settings.preferences!!.getString("DefaultFontFamily", null))
        assertEquals("COURIER", settings.requireView().findViewById<TextView>(R.id.fontFamilyValue)!!.text.toString())

        // Runs twice: with remember set the style is stored, then without it the same key must be
        // removed, not left over from the first pass.
        for (remember in listOf(true, false)) {
            settings.showPageNumberDialog()
            val style = latestDialog()
            style.customView!!.findViewById<RadioGroup>(R.id.pageNumberGroup)!!.check(R.id.xOfN)
            style.customView!!.findViewById<CheckBox>(R.id.rememberStyle)!!.isChecked = remember
            style.getActionButton(DialogAction.POSITIVE).performClick()
            assertEquals(if (remember) "pg_num_style_x_of_n" else null, settings.preferences!!.getString("pref_page_number_style", null))
        }
    }

    /** F26: the confirmed rows go at once (every one of them); the files go when the snackbar closes, unless undone. */
    @Test
    fun deletedRowsGoWithTheirFilesUnlessUndone() {
        val out = File(StorageUtil.getOutputDirectory()).apply { mkdirs() }
        val made = listOf("a.pdf", "b.pdf", "c.pdf").map { File(out, it).apply { writeText("x") } }
        val fragment = open<ViewFilesFragment>("View Files", null)
        assertEquals(listOf("a.pdf", "b.pdf", "c.pdf"), fragment.files.map { it.file.name })

        // Rows 1 and 2 are chosen, then the AlertDialog confirmation is accepted.
        fragment.adapter.deleteFiles(arrayListOf(1, 2))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The rows leave the list as soon as the confirmation is handled, while the files are
        // still on disk.
        assertEquals(listOf("a.pdf"), fragment.files.map { it.file.name })
        // Five seconds of looper time let the snackbar time out; only then are b.pdf and c.pdf
        // deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(true, false, false), made.map { it.exists() })

        fragment.adapter.deleteFiles(arrayListOf(0))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.files.isEmpty())
        // Undo on the snackbar puts the row back, and a.pdf is still on disk after the timeout.
        fragment.requireActivity().findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(made[0].exists())
        assertEquals(listOf("a.pdf"), fragment.files.map { it.file.name })
    }

    /** F28: the temp folder is emptied; the files of the given extensions are collected, subfolders too. */
    @Test
    fun pdfFileManagerClearsTempAndCollectsFiles() {
        @Suppress("DEPRECATION")
        val temp = File(android.os.Environment.getExternalStorageDirectory(), "PDF Converter/temp").apply { mkdirs() }
        File(temp, "old.jpg").writeText("x")
        PdfFileManager.clearTempDirectory()
        assertEquals(0, temp.list()!!.size)

        val root = File(dir, "docs").apply { File(this, "sub").mkdirs() }
        listOf("a.pdf", "b.txt", "sub/c.pdf").forEach { File(root, it).writeText("x") }
        val manager = PdfFileManager(RuntimeEnvironment.getApplication())
        // collectFiles walks into subfolders: sub/c.pdf is found, while b.txt is skipped by its
        // extension.
        manager.collectFiles(root, listOf(".pdf"))
        @Suppress("UNCHECKED_CAST")
        assertEquals(setOf("a.pdf", "c.pdf"), (manager.results as List<String>).map { File(it).name }.toSet())
        // getAppDirectory must return a folder that exists.
        assertTrue(PdfFileManager.getAppDirectory().isDirectory)
    }
}
