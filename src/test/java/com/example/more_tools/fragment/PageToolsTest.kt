package com.example.more_tools.fragment

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.sheets.ActionDialogFragment
import app.sheets.ChooserDialog
import app.sheets.InputDialogFragment
import app.sheets.MediumQualityFragment
import app.sheets.PickerBottomSheetFragment
import app.sheets.ReminderDialog
import app.sheets.RenameDialogFragment
import app.fileselection.MediaListAdapter
import app.ui.handlers.ClickHandler
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.exceptions.BadPasswordException
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.ralroVo.documentreaderapp.ui.model.MediaData
import host.ShadowPdfProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** The page tools run from the tools host: their dialogs, sheets and screens (jobs E*). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfProcessor::class])
class PageToolsTest {
    @org.junit.Before
    fun resetProcessState() = host.TestState.reset()


    private val dir: File = RuntimeEnvironment.getApplication().filesDir

    /** A PDF whose page n reads texts[n-1] ("Page n" by default). */
    private fun pdf(name: String, pages: Int, password: String? = null, texts: List<String> = (1..pages).map { "Page $it" }): String {
        val path = File(dir, name).path
        val document = Document()
        val writer = PdfWriter.getInstance(document, FileOutputStream(path))
        password?.let { writer.setEncryption(it.toByteArray(), it.toByteArray(), 0, PdfWriter.STANDARD_ENCRYPTION_128) }
        document.open()
        texts.forEachIndexed { i, text -> if (i > 0) document.newPage(); document.add(Paragraph(text)) }
        document.close()
        return path
    }

    private fun pageTexts(path: String, password: String? = null): List<String> {
        val reader = PdfReader(path, password?.toByteArray())
        return (1..reader.numberOfPages).map { PdfTextExtractor.getTextFromPage(reader, it) }.also { reader.close() }
    }

    private fun open(tool: String, path: String): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tool", tool).putExtra("file_path", path)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private inline fun <reified T> MainActivity.screen(): T = supportFragmentManager.fragments.last { it is T } as T

    private inline fun <reified T> androidx.fragment.app.Fragment.dialog(): T = childFragmentManager.fragments.single() as T

    /** E1: the lock dialog wants 4 characters; the typed password locks the copy. */
    @Test
    fun lockDialogLocksWithTheTypedPassword() {
        val activity = open(RemovePagesFragment.LOCK, pdf("lock.pdf", 2))
        val dialog = activity.screen<RemovePagesFragment>().dialog<ReminderDialog>()
        dialog.binding!!.inputField.setText("ab ")
        dialog.binding!!.secondButton.performClick()
        assertEquals(activity.getString(R.string.more_tools_astrisk), ShadowToast.getTextOfLatestToast())

        dialog.binding!!.inputField.setText(" s3cret ")
        dialog.binding!!.secondButton.performClick()
        val locked = File(dir, "lock_encrypted.pdf").path
        idleUntil { runCatching { pageTexts(locked, "s3cret") }.isSuccess }
        assertEquals(listOf("Page 1", "Page 2"), pageTexts(locked, "s3cret"))
        assertTrue(runCatching { PdfReader(locked) }.exceptionOrNull() is BadPasswordException)
    }

    /** E2: the password dialog unlocks with the right password only. */
    @Test
    fun passwordDialogUnlocks() {
        val activity = open(RemovePagesFragment.UNLOCK, pdf("locked.pdf", 2, "pw12"))
        val dialog = activity.screen<RemovePagesFragment>().dialog<InputDialogFragment>()
        dialog.binding!!.inputField.setText("pw12")
        dialog.binding!!.secondButton.performClick()
        assertEquals(listOf("Page 1", "Page 2"), pageTexts(File(dir, "locked_unlocked.pdf").path))
    }

    /** E4: the range dialog removes the typed pages. */
    @Test
    fun rangeDialogRemovesPages() {
        val activity = open(RemovePagesFragment.REMOVE_PAGES, pdf("five.pdf", 5))
        val dialog = activity.screen<RemovePagesFragment>().dialog<ReminderDialog>()
        dialog.binding!!.inputField.setText(" 2,4-5 ")
        dialog.binding!!.secondButton.performClick()
        assertEquals(listOf("Page 1", "Page 3"), pageTexts(File(dir, "five_edited.pdf").path))
    }

    /** E5: the compress sheet saves only with a quality; medium writes "<name>_edited50.pdf". */
    @Test
    fun compressSheetNeedsAQuality() {
        val activity = open(RemovePagesFragment.COMPRESS, pdf("big.pdf", 3))
        val sheet = activity.screen<RemovePagesFragment>().dialog<MediumQualityFragment>()
        val output = File(dir, "big_edited50.pdf")
        sheet.binding!!.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.binding!!.inputField.error != null)
        assertFalse(output.exists())

        sheet.binding!!.toggleOne.performClick()
        sheet.binding!!.toggleTwo.performClick()
        assertFalse(sheet.binding!!.toggleOne.isChecked)
        sheet.binding!!.secondButton.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(3, PdfReader(output.path).numberOfPages)
    }

    /** E8, E15, E16: split opens the pages; save as writes the pages left, in their order. */
    @Test
    fun splitSavesTheChosenPagesUnderANewName() {
        val activity = open("SplitFilesFragment", pdf("split.pdf", 3))
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("storage_location", dir.path + "/").commit()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.screen<SelectedPdfPagesFragment>()
        assertFalse(pages.isModifyPdf)
        pages.onSelectionChanged(listOf(2, 0))

        pages.binding.doneTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val save = pages.dialog<ActionDialogFragment>()
        save.binding!!.leftButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = save.dialog<ChooserDialog>()
        chooser.binding!!.titleView.setText("part")
        chooser.binding!!.rightButton.performClick()
        idleUntil { File(dir, "part.pdf").exists() }
        assertEquals(listOf("Page 3", "Page 1"), pageTexts(File(dir, "part.pdf").path))
    }

    /** E17: back asks first; confirming leaves the tools. */
    @Test
    fun backAsksBeforeLeaving() {
        val activity = open("SplitFilesFragment", pdf("leave.pdf", 2))
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.screen<SelectedPdfPagesFragment>()
        ClickHandler(pages, 6).onClick(View(activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        pages.dialog<RenameDialogFragment>().binding!!.rightButton.performClick()
        assertTrue(activity.isFinishing)
    }

    /** E18: the page grid selects every page and saves them on to the select-pages screen. */
    @Test
    fun pageGridSelectsAllAndSaves() {
        val activity = open("Modify PDF", pdf("grid.pdf", 3))
        val grid = activity.screen<PdfPagesGridFragment>()
        grid.requireView().requireViewById<View>(R.id.gridSelectAll).performClick()
        assertEquals(setOf(0, 1, 2), grid.pdfGridAdapter.selected)
        grid.requireView().requireViewById<View>(R.id.gridSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.screen<SelectedPdfPagesFragment>()
        assertTrue(pages.isModifyPdf)
        assertEquals(arrayListOf(0, 1, 2), pages.requireArguments().getIntegerArrayList("selected_pages"))
    }

    /** E19: the grid converts only the picked pages to images. */
    @Test
    fun pageGridConvertsThePickedPages() {
        val activity = open("Modify PDF", pdf("pics.pdf", 3))
        val grid = activity.screen<PdfPagesGridFragment>()
        grid.pdfGridAdapter.selected.add(1)
        grid.requireView().requireViewById<View>(R.id.gridConvert).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("PDF To IMG: 1", ShadowToast.getTextOfLatestToast())
        assertTrue(File(com.ralroVo.documentreaderapp.ui.utils.AppUtil.getDocsReaderDirectory(), "pics_images/pics_2.png").exists())
    }

    /** E9: the picker sheet splits only a file of more than one page. */
    @Test
    fun pickerSheetSplitsFilesOfSeveralPages() {
        val activity = open("SplitFilesFragment", pdf("host.pdf", 2))
        val chosen = ArrayList<Int>()
        for ((name, count) in listOf("one.pdf" to 1, "three.pdf" to 3)) {
            val media = MediaData().apply { mediaPath = pdf(name, count); mediaTitle = name }
            val sheet = PickerBottomSheetFragment(media) { chosen.add(it) }
            sheet.show(activity.supportFragmentManager, name)
            shadowOf(Looper.getMainLooper()).idle()
            sheet.binding!!.rightButton.performClick()
        }
        assertEquals(activity.getString(R.string.single_page_pdf), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(4), chosen)
    }

    /** E22: repeated pages are dropped; the open button opens the result. */
    @Test
    fun duplicatePagesAreRemoved() {
        val activity = open("RemoveDuplicatePagesFragment", pdf("dup.pdf", 3, texts = listOf("A", "B", "A")))
        val screen = activity.screen<RemoveDuplicatePagesFragment>()
        assertEquals(listOf("A", "B"), pageTexts(screen.outputPath!!))
        screen.requireView().requireViewById<View>(R.id.pickerAction).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    /** E12: the merge list counts the files and enables merging from two on. */
    @Test
    fun mergeListCountsTheFiles() {
        val activity = open("MergeFilesFragment", pdf("m1.pdf", 1))
        val merge = activity.screen<MergeFilesFragment>()
        merge.selectedFiles.add(pdf("m2.pdf", 2))
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainerView, MergeFilesListFragment(merge)).commitNow()
        val list = activity.screen<MergeFilesListFragment>()
        assertEquals(activity.getString(R.string.selected_files_label) + " : 2", list.requireView().requireViewById<TextView>(R.id.toolTitle).text)
        assertTrue(list.requireView().requireViewById<View>(R.id.pickerAction).isEnabled)
    }

    /** E14: the picker rows report the tapped path; merge picks several (not a locked one), split one without checkbox. */
    @Test
    fun pickerRowsReportTheTappedPath() {
        val activity = open("SplitFilesFragment", pdf("rows.pdf", 2))
        val files = listOf("r1.pdf", "r2.pdf").map { name -> MediaData().apply { mediaPath = pdf(name, 1); mediaTitle = name } }
        files[1].isLock = true
        val tapped = ArrayList<String>()
        val listener = object : MediaListAdapter.OnItemActionListener {
            override fun onCountChanged(count: Int) = Unit
            override fun onPathSelected(path: String) { tapped.add(path) }
        }
        for (source in listOf("MergeFilesFragment", "SplitFilesFragment")) {
            val adapter = MediaListAdapter(activity, ArrayList(files), source, listener)
            val parent = androidx.recyclerview.widget.RecyclerView(activity).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity) }
            val rows = (0..1).map { i -> adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) } }
            rows.forEach { it.itemView.performClick() }
            assertEquals(if (source == "SplitFilesFragment") View.GONE else View.VISIBLE, (rows[0] as MediaListAdapter.MediaViewHolder).checkBox.visibility)
            assertEquals(if (source == "SplitFilesFragment") setOf(1) else setOf(0), adapter.selectedPositions)
        }
        assertEquals(listOf(files[0].mediaPath, files[0].mediaPath, files[1].mediaPath), tapped)
    }

    /** F30: the number sheet stores the wheel's number and hands it on. */
    @Test
    fun numberSheetStoresTheNumber() {
        val activity = open("SplitFilesFragment", pdf("wheel.pdf", 2))
        var chosen = 0
        val sheet = picker.ShareSheetFragment { chosen = it }
        sheet.show(activity.supportFragmentManager, "wheel")
        shadowOf(Looper.getMainLooper()).idle()
        sheet.binding!!.root.getChildAt(1).performClick()
        assertEquals(5, chosen)
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("number_picker", 0))
    }
}
