/*
 * Robolectric tests that drive MainActivity's page tools from start to finish. Each test builds
 * real PDFs with iText in the app's files folder and starts MainActivity with a "tool" and a
 * "file_path" extra. It then takes the shown fragment or its single child dialog, clicks through
 * their bindings, and reads the output PDFs back with PdfReader to check page count, order and
 * text. Work that ends off the main thread is awaited by idling the main looper while polling the
 * disk, a toast or a field. ShadowPdfProcessor is swapped in for every test in the class.
 */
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
import app.sheets.MoreOptionsDialog
import app.sheets.PickerBottomSheetFragment
import app.sheets.ReminderDialog
import app.sheets.RenameDialogFragment
import app.fileselection.MediaListAdapter
import app.fileselection.PdfPageAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ClickHandler
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.exceptions.BadPasswordException
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import host.ShadowPdfProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** The page tools run from the tools host: their dialogs, sheets and screens (jobs E*). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfProcessor::class])
class PageToolsTest {
    @org.junit.Before
    fun resetProcessState() = host.TestState.reset()


    /**
     * Fixture PDFs and the outputs the tests check by name (lock_encrypted.pdf, five_edited.pdf,
     * locked_unlocked.pdf) sit side by side in this folder.
     */
    private val dir: File = RuntimeEnvironment.getApplication().filesDir

    /** A PDF whose page n reads texts[n-1] ("Page n" by default). */
    private fun pdf(name: String, pages: Int, password: String? = null, texts: List<String> = (1..pages).map { "Page $it" }): String {
        // Only texts decides how many pages are written; pages matters only through the default
        // texts, so pdf("x.pdf", 2) yields "Page 1" and "Page 2", while texts = listOf("A", "B",
        // "A") yields three pages whatever pages says.
        val path = File(dir, name).path
        val document = Document()
        val writer = PdfWriter.getInstance(document, FileOutputStream(path))
        // The same password serves as user and owner password, with permissions 0 and 128-bit
        // standard encryption, so PdfReader needs it to open the file.
        password?.let { writer.setEncryption(it.toByteArray(), it.toByteArray(), 0, PdfWriter.STANDARD_ENCRYPTION_128) }
        document.open()
        // newPage is called before every text but the first, so each text lands on its own page
        // and no blank page leads.
        texts.forEachIndexed { i, text -> if (i > 0) document.newPage(); document.add(Paragraph(text)) }
        // The file is complete only once the document is closed, which also flushes the writer's
        // stream.
        document.close()
        return path
    }

    private fun pageTexts(path: String, password: String? = null): List<String> {
        // With no password a null owner password is passed; an encrypted file then fails with
        // BadPasswordException, which the lock test relies on.
        val reader = PdfReader(path, password?.toByteArray())
        // Pages are read 1-based, and the reader is closed through also after the list is built,
        // so no reader stays open on a file that a tool later rewrites.
        return (1..reader.numberOfPages).map { PdfTextExtractor.getTextFromPage(reader, it) }.also { reader.close() }
    }

    /**
     * setup() takes the activity through create, start, resume and visible before the test touches
     * it.
     */
    private fun open(tool: String, path: String?): MainActivity = start(tool, path).get()

    private fun start(tool: String, path: String?): ActivityController<MainActivity> {
        // The extras pick the tool screen and its file; a null path, as in the search test, opens
        // a tool with no file.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tool", tool).putExtra("file_path", path)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Polls up to 400 rounds of 50 ms, about 20 seconds, idling the main looper each round so
     * callbacks posted by background work run. On timeout it returns silently, and the test then
     * fails at its next assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * The last matching fragment is taken, so when one screen is pushed over another (grid, then
     * selected pages) the newest wins; none at all throws NoSuchElementException.
     */
    private inline fun <reified T> MainActivity.screen(): T = supportFragmentManager.fragments.last { it is T } as T

    /**
     * single() demands exactly one child fragment, and the reified cast fails with
     * ClassCastException if that child has another type.
     */
    private inline fun <reified T> androidx.fragment.app.Fragment.dialog(): T = childFragmentManager.fragments.single() as T

    /** E1: the lock dialog wants 4 characters; the typed password locks the copy. */
    @Test
    fun lockDialogLocksWithTheTypedPassword() {
        val activity = open(RemovePagesFragment.LOCK, pdf("lock.pdf", 2))
        val dialog = activity.screen<RemovePagesFragment>().dialog<ReminderDialog>()
        // Three characters fall short of the four the dialog wants, so the click must only raise
        // the toast and write nothing.
        dialog.binding!!.inputField.setText("ab ")
        dialog.binding!!.secondButton.performClick()
        assertEquals(activity.getString(R.string.more_tools_astrisk), ShadowToast.getTextOfLatestToast())

        // The surrounding spaces must not end up in the password, because the copy is then opened
        // with "s3cret".
        dialog.binding!!.inputField.setText(" s3cret ")
        dialog.binding!!.secondButton.performClick()
        // The output takes the input's base name plus "_encrypted".
        val locked = File(dir, "lock_encrypted.pdf").path
        // Locking ends asynchronously; the wait lasts until the file opens with the password, so a
        // half-written file is not read.
        idleUntil { runCatching { pageTexts(locked, "s3cret") }.isSuccess }
        assertEquals(listOf("Page 1", "Page 2"), pageTexts(locked, "s3cret"))
        // Opening without the password must fail, which shows the copy is really encrypted and not
        // a plain copy.
        assertTrue(runCatching { PdfReader(locked) }.exceptionOrNull() is BadPasswordException)
    }

    /** E2: the password dialog unlocks with the right password; a file without one is told so, no progress left. */
    @Test
    fun passwordDialogUnlocks() {
        // The first round uses an unencrypted file and the second a file locked with "pw12"; both
        // are named locked.pdf, so the second overwrites the first.
        for (locked in listOf(false, true)) {
            // takeIf yields null in the unlocked round, so pdf() skips encryption.
            val activity = open(RemovePagesFragment.UNLOCK, pdf("locked.pdf", 2, "pw12".takeIf { locked }))
            val dialog = activity.screen<RemovePagesFragment>().dialog<InputDialogFragment>()
            dialog.binding!!.inputField.setText("pw12")
            dialog.binding!!.secondButton.performClick()
            // The locked round is checked only after the loop, through its output file.
            if (locked) continue
            assertEquals(activity.getString(R.string.pdf_not_locked), ShadowToast.getTextOfLatestToast())
            // The not-locked path must leave no progress dialog showing.
            assertFalse(activity.dialog?.isShowing == true)
        }
        // The unlocked copy is named locked_unlocked.pdf and must open with no password.
        assertEquals(listOf("Page 1", "Page 2"), pageTexts(File(dir, "locked_unlocked.pdf").path))
    }

    /** E4: the range dialog removes the typed pages; a page outside the file is told as a bad range. */
    @Test
    fun rangeDialogRemovesPages() {
        val path = pdf("five.pdf", 5)
        val activity = open(RemovePagesFragment.REMOVE_PAGES, path)
        val screen = activity.screen<RemovePagesFragment>()
        // Page 9 lies past the five pages, so the range is refused.
        screen.dialog<ReminderDialog>().binding!!.run { inputField.setText("9"); secondButton.performClick() }
        // Idling lets the snackbar be shown before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.invalid_page_range), snackbar.text.toString())
        // Offering the same file again makes the screen show a fresh range dialog, which is
        // fetched anew below.
        screen.onPathSelected(path)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.dialog<ReminderDialog>()
        // Removing 2, 4 and 5 from five pages leaves pages 1 and 3; the padding spaces must be
        // tolerated.
        dialog.binding!!.inputField.setText(" 2,4-5 ")
        dialog.binding!!.secondButton.performClick()
        // The output is read right after the click with no wait, so in this setup the removal is
        // finished by the time the click returns.
        assertEquals(listOf("Page 1", "Page 3"), pageTexts(File(dir, "five_edited.pdf").path))

        // A file the tool cannot read (a locked one) leaves no progress on screen.
        screen.onPathSelected(pdf("closed.pdf", 2, "pw12"))
        // The locked file replaces the open one, and the dialog for it is fetched after idling.
        shadowOf(Looper.getMainLooper()).idle()
        screen.dialog<ReminderDialog>().binding!!.run { inputField.setText("1"); secondButton.performClick() }
        assertFalse(activity.dialog?.isShowing == true)
    }

    /** E5: the compress sheet saves only with a name and a quality, asking for the one missing; medium writes "<name>_edited50.pdf". */
    @Test
    fun compressSheetNeedsAQuality() {
        // Medium quality adds "50" after "_edited", giving big_edited50.pdf for big.pdf.
        val activity = open(RemovePagesFragment.COMPRESS, pdf("big.pdf", 3))
        val sheet = activity.screen<RemovePagesFragment>().dialog<MediumQualityFragment>()
        val output = File(dir, "big_edited50.pdf")
        // Saving with no quality picked yet must only raise this toast.
        sheet.binding!!.secondButton.performClick()
        assertEquals(activity.getString(R.string.passwordNotMatched), ShadowToast.getTextOfLatestToast())
        sheet.binding!!.toggleOne.performClick()
        // With a quality chosen, a blank name is refused on the input field itself, and nothing is
        // written.
        sheet.binding!!.inputField.setText(" ")
        sheet.binding!!.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.enter_file_name), sheet.binding!!.inputField.error)
        assertFalse(output.exists())

        sheet.binding!!.inputField.setText("big")
        // Picking the second toggle must uncheck the first, so only one quality is ever active.
        sheet.binding!!.toggleTwo.performClick()
        assertFalse(sheet.binding!!.toggleOne.isChecked)
        sheet.binding!!.secondButton.performClick()
        // Polls for a toast whose text starts with "Compress"; the earlier toast keeps the latest
        // one non-null while waiting.
        idleUntil { ShadowToast.getTextOfLatestToast().startsWith("Compress") }
        // Compression must keep all three pages.
        assertEquals(3, PdfReader(output.path).numberOfPages)
    }

    /** E8, E15, E16: split opens the pages, counted in the title; save as writes the pages left, in their order, to the output folder; save writes them over the file. */
    @Test
    fun splitSavesTheChosenPagesUnderANewName() {
        val activity = open("SplitFilesFragment", pdf("split.pdf", 3))
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.screen<SelectedPdfPagesFragment>()
        // The split path arrives with isModifyPdf false, unlike the grid path in
        // pageGridSelectsAllAndSaves.
        assertFalse(pages.isModifyPdf)
        assertEquals(activity.getString(R.string.selected_pages_label) + " (3)", pages.binding.titleText.text)
        // Indices are 0-based and their order is kept: [2, 0] saves page 3, then page 1, and the
        // title count drops from 3 to 2.
        pages.onSelectionChanged(listOf(2, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.selected_pages_label) + " (2)", pages.binding.titleText.text)

        pages.binding.doneTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Done opens the action dialog; its left button is save as and its right button is save.
        val save = pages.dialog<ActionDialogFragment>()
        save.binding!!.leftButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The name chooser is a child of the action dialog, not of the screen.
        val chooser = save.dialog<ChooserDialog>()
        chooser.binding!!.titleView.setText("part")
        chooser.binding!!.rightButton.performClick()
        // The typed "part" gets ".pdf" and is saved into StorageUtil's output folder, not into
        // dir.
        val part = File(pdfhelpers.StorageUtil.getOutputDirectory(), "part.pdf")
        idleUntil { part.exists() }
        assertEquals(listOf("Page 3", "Page 1"), pageTexts(part.path))

        // Save writes the pages left over the original, and no copy stays beside it.
        val original = pdf("whole.pdf", 3)
        val again = open("SplitFilesFragment", original).screen<SelectedPdfPagesFragment>()
        // Keeping only index 1 must leave "Page 2" alone in the file.
        again.onSelectionChanged(listOf(1))
        again.binding.doneTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        again.dialog<ActionDialogFragment>().binding!!.rightButton.performClick()
        // runCatching covers reads made while the file is being rewritten; the wait ends once one
        // page is left.
        idleUntil { runCatching { pageTexts(original) }.getOrNull()?.size == 1 }
        assertEquals(listOf("Page 2"), pageTexts(original))
        // Only whole.pdf may start with "whole", so any working copy must be gone once the save
        // ends.
        assertEquals(listOf("whole.pdf"), dir.list()!!.filter { it.startsWith("whole") })
    }

    /** E17: back asks first; confirming leaves the tools, which lets go of the file the pages were drawn from. */
    @Test
    fun backAsksBeforeLeaving() {
        // The controller is kept so the test can destroy the activity itself afterwards.
        val controller = start("SplitFilesFragment", pdf("leave.pdf", 2))
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.screen<SelectedPdfPagesFragment>()
        // The adapter's renderer is captured before leaving, since the screen is gone by the time
        // it is checked.
        val renderer = (pages.requireView().findViewById<RecyclerView>(R.id.pdfRecyclerView).adapter as PdfPageAdapter).pdfRenderer
        // This click must not finish the activity; it only opens the RenameDialogFragment that
        // asks first.
        ClickHandler(pages, 6).onClick(View(activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // The right button confirms and finishes the activity.
        pages.dialog<RenameDialogFragment>().binding!!.rightButton.performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        // The test takes IllegalStateException on use as proof that the renderer was closed during
        // teardown.
        assertTrue(runCatching { renderer.pageCount }.exceptionOrNull() is IllegalStateException)
    }

    /** E18: the page grid selects every page and saves them on to the select-pages screen. */
    @Test
    fun pageGridSelectsAllAndSaves() {
        // "Modify PDF" opens the page grid rather than the split pages screen.
        val activity = open("Modify PDF", pdf("grid.pdf", 3))
        val grid = activity.screen<PdfPagesGridFragment>()
        grid.requireView().requireViewById<View>(R.id.gridSelectAll).performClick()
        // The grid's selection holds 0-based page indices.
        assertEquals(setOf(0, 1, 2), grid.pdfGridAdapter.selected)
        grid.requireView().requireViewById<View>(R.id.gridSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.screen<SelectedPdfPagesFragment>()
        assertTrue(pages.isModifyPdf)
        // Saving passes the indices in page order as "selected_pages", with isModifyPdf true.
        assertEquals(arrayListOf(0, 1, 2), pages.requireArguments().getIntegerArrayList("selected_pages"))
    }

    /** E19: the grid converts only the picked pages to images, shown on the result screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pageGridConvertsThePickedPages() {
        // Native graphics mode lets the page render into a real bitmap, so the written PNG has
        // bytes.
        val activity = open("Modify PDF", pdf("pics.pdf", 3))
        val grid = activity.screen<PdfPagesGridFragment>()
        // Index 1 is the second page, so the image is named pics_2.png with a 1-based page number.
        grid.pdfGridAdapter.selected.add(1)
        grid.requireView().requireViewById<View>(R.id.gridConvert).performClick()
        // The result screen is found by its tag "findThisFragment" once the conversion ends.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("findThisFragment") != null }
        val images = activity.screen<PdfShareGenericFragment>().requireArguments().getParcelableArrayList<ImageItem>("selected_images_data")!!
        assertEquals(listOf("pics_2.png"), images.map { it.displayName })
        assertTrue(File(images[0].filePath!!).length() > 0)
    }

    /** E9: the file menu's split shows the split sheet, which goes on only for a file of more than one page. */
    @Test
    fun pickerSheetSplitsFilesOfSeveralPages() {
        val activity = open("SplitFilesFragment", pdf("host.pdf", 2))
        // Collects every value the menu's callback hands back across both rounds.
        val chosen = ArrayList<Any?>()
        // A one-page file first, then a three-page one.
        for ((name, count) in listOf("one.pdf" to 1, "three.pdf" to 3)) {
            val media = MediaData().apply { mediaPath = pdf(name, count); mediaTitle = name }
            // The dialog's tag is the file name, so each round finds its own dialog.
            MoreOptionsDialog(activity, media) { chosen.add(it) }.show(activity.supportFragmentManager, name)
            shadowOf(Looper.getMainLooper()).idle()
            // The entry tagged 4 opens the PickerBottomSheetFragment, whose right button goes on.
            activity.supportFragmentManager.findFragmentByTag(name)!!.requireView().findViewWithTag<View>(4).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.fragments.filterIsInstance<PickerBottomSheetFragment>().last().binding!!.rightButton.performClick()
        }
        // The one-page round leaves this toast; the three-page round must not replace it with
        // another.
        assertEquals(activity.getString(R.string.single_page_pdf), ShadowToast.getTextOfLatestToast())
        // Only the three-page round reached the callback, once, with 4.
        assertEquals(listOf(4), chosen)
    }

    /** E22: repeated pages are dropped; the open button opens the result; a PDF without one is told so. */
    @Test
    fun duplicatePagesAreRemoved() {
        // Pages read "A", "B", "A", so the third page repeats the first.
        val activity = open("RemoveDuplicatePagesFragment", pdf("dup.pdf", 3, texts = listOf("A", "B", "A")))
        val screen = activity.screen<RemoveDuplicatePagesFragment>()
        // outputPath is read right after open with no wait, and the first "A" and "B" are kept in
        // order.
        assertEquals(listOf("A", "B"), pageTexts(screen.outputPath!!))
        screen.requireView().requireViewById<View>(R.id.pickerAction).performClick()
        // The open action starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        val single = open("RemoveDuplicatePagesFragment", pdf("once.pdf", 2)).screen<RemoveDuplicatePagesFragment>()
        // With no repeats, the message is shown in the fileName view.
        assertEquals(activity.getString(R.string.no_duplicate_pages), single.requireView().requireViewById<TextView>(R.id.fileName).text)
    }

    /** E11, E12: the merge list counts the files and enables merging from two on; the typed name joins their pages. */
    @Test
    fun mergeListCountsTheFiles() {
        // m1 has one page and m2 two, so merging m1 then m2 gives Page 1, Page 1, Page 2.
        val activity = open("MergeFilesFragment", pdf("m1.pdf", 1))
        val merge = activity.screen<MergeFilesFragment>()
        // The second file is added as though picked, bringing the count to 2.
        merge.onPathSelected(pdf("m2.pdf", 2))
        merge.requireView().requireViewById<View>(R.id.pickerAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.screen<MergeFilesListFragment>()
        assertEquals(activity.getString(R.string.selected_files_label) + " : 2", list.requireView().requireViewById<TextView>(R.id.toolTitle).text)
        list.requireView().requireViewById<View>(R.id.pickerAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        merge.dialog<ChooserDialog>().binding!!.run { titleView.setText("joined"); rightButton.performClick() }
        // mergedPath is set only once the merge has written its file.
        idleUntil { merge.mergedPath != null }
        assertEquals(listOf("Page 1", "Page 1", "Page 2"), pageTexts(merge.mergedPath!!))
        shadowOf(Looper.getMainLooper()).idle()
        // The result screen receives the merged path as "file_path".
        assertEquals(merge.mergedPath, activity.screen<PdfShareGenericFragment>().requireArguments().getString("file_path"))
    }

    /** E8, E11, E21: the search icon opens each picker's search bar; Cancel closes it and shows the title again. */
    @Test
    fun searchCancelClosesTheSearchBar() {
        for (tool in listOf("SplitFilesFragment", "MergeFilesFragment", "PdfToImageFragment")) {
            // No file is passed, so the last fragment is the tool's picker.
            val view = open(tool, null).supportFragmentManager.fragments.last().requireView()
            view.requireViewById<View>(R.id.pickerSearchIcon).performClick()
            assertEquals(View.GONE, view.requireViewById<View>(R.id.titleLayout).visibility)
            view.requireViewById<View>(R.id.pickerSearchClose).performClick()
            // After cancel the search bar is gone and the title shows again.
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.searchLayout, R.id.titleLayout).map { view.requireViewById<View>(it).visibility })
        }
    }

    /** E14: the picker rows report the tapped path; merge picks several (not a locked one), split one without checkbox. */
    @Test
    fun pickerRowsReportTheTappedPath() {
        val activity = open("SplitFilesFragment", pdf("rows.pdf", 2))
        val files = listOf("r1.pdf", "r2.pdf").map { name -> MediaData().apply { mediaPath = pdf(name, 1); mediaTitle = name } }
        // The second file is locked, which merge must refuse to select.
        files[1].isLock = true
        val tapped = ArrayList<String>()
        val listener = object : MediaListAdapter.OnItemActionListener {
            override fun onCountChanged(count: Int) = Unit
            override fun onPathSelected(path: String) { tapped.add(path) }
        }
        for (source in listOf("MergeFilesFragment", "SplitFilesFragment")) {
            // Each source gets a fresh adapter over its own copy of the list, so selection does
            // not carry over.
            val adapter = MediaListAdapter(activity, ArrayList(files), source, listener)
            val parent = androidx.recyclerview.widget.RecyclerView(activity).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity) }
            // Rows are created and bound by hand, with no layout pass.
            val rows = (0..1).map { i -> adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) } }
            // Both rows are tapped, row 0 first.
            rows.forEach { it.itemView.performClick() }
            assertEquals(if (source == "SplitFilesFragment") View.GONE else View.VISIBLE, (rows[0] as MediaListAdapter.MediaViewHolder).checkBox.visibility)
            // Merge selects only row 0 because row 1 is locked; split keeps one selection, so the
            // later tap on row 1 wins.
            assertEquals(if (source == "SplitFilesFragment") setOf(1) else setOf(0), adapter.selectedPositions)
        }
        // Merge reports r1 but not the locked r2; split reports r1, then r2.
        assertEquals(listOf(files[0].mediaPath, files[0].mediaPath, files[1].mediaPath), tapped)
    }

    /** F30: the number sheet stores the wheel's number and hands it on. */
    @Test
    fun numberSheetStoresTheNumber() {
        val activity = open("SplitFilesFragment", pdf("wheel.pdf", 2))
        var chosen = 0
        // The callback records the number the sheet hands back.
        val sheet = picker.ShareSheetFragment { chosen = it }
        sheet.show(activity.supportFragmentManager, "wheel")
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the root's second child must hand 5 to the callback and store 5 under
        // "number_picker"; the 0 default on read makes a missing write fail.
        sheet.binding!!.root.getChildAt(1).performClick()
        assertEquals(5, chosen)
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("number_picker", 0))
    }
}
