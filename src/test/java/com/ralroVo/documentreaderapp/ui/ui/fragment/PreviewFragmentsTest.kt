/*
 * Robolectric tests that drive the document readers and tool screens as a user would, then check
 * what each screen shows and which intents it starts. Each test builds a real activity and opens a
 * file from the document list, the recent tab or a fragment's arguments. Input files are written
 * into a Download folder on the emulated external storage before each test, and everything on that
 * storage is deleted after it. Work that runs off the main thread is awaited by waitUntil, which
 * polls a condition while draining the main looper, so an assertion runs only after a background
 * load and its main-thread follow-up have both finished.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.app.AppOpsManager
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sheets.InputDialogFragment
import cache.MediaCache
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.itextpdf.text.Document
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.squareup.picasso.PicassoProvider
import database.BookmarkManager
import host.HostMediaProvider
import host.ShadowPdfProcessor
import java.io.File
import java.io.FileOutputStream
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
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
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppOpsManager
import org.robolectric.shadows.ShadowEnvironment
import sheets.UnsavedChangesSheet

/**
 * ShadowPdfProcessor replaces the PDF processor class for every test here, so whatever the readers
 * get from PDF processing comes from that shadow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfProcessor::class])
class PreviewFragmentsTest {
    /**
     * The Robolectric application, read once per test instance; JUnit makes a new instance for
     * each test method.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The Download folder where each test writes its input files; it is created again in setUp.
     */
    private lateinit var folder: File

    @Before
    fun setUp() {
        // Gives the shadow environment an external storage directory, so the Download folder below
        // can be created on it.
        ShadowEnvironment.addExternalDir("emulated")
        // Grants the manage-external-storage app op to this process, so code that checks that
        // permission sees it as allowed.
        Shadow.extract<ShadowAppOpsManager>(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED
        )
        // Runs before any activity or list fragment is built in a test, so the provider is in
        // place when they first load files.
        HostMediaProvider.install()
        host.TestState.reset()
        // mkdirs also creates missing parents; its false result when the folder already exists is
        // ignored.
        folder = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }
    }

    @After
    fun tearDown() {
        // Clears the whole external storage directory, not only Download; listFiles gives null
        // when the directory is missing, which the safe call turns into doing nothing.
        Environment.getExternalStorageDirectory().listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Polls every 20 ms for up to 10 seconds. The sleep lets background threads make progress, and
     * idling the main looper applies whatever they posted. A condition that is already true
     * returns at once, and one still false after the deadline fails with "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the document list and taps the file's row, as a user does; returns the reader shown. */
    private inline fun <reified T : Fragment> openFromList(file: File): T {
        // Starts the reader activity with the pageToOpen extra set to All; setup drives it through
        // create, start and resume.
        val activity = Robolectric.buildActivity(DocReaderMainActivity::class.java,
            Intent(app, DocReaderMainActivity::class.java).putExtra("pageToOpen", "All")).setup().get()
        val list = activity.currentListFragment()!!
        // Each call has exactly one file in the folder, so a count of one means the list has
        // loaded it; the Word and PowerPoint test deletes its first file and clears
        // MediaCache.allFiles before its second call so that this still holds.
        waitUntil { list.adapter?.itemCount == 1 }
        val rows = list.binding.rvFileList
        // A RecyclerView in a test has no parent to lay it out, so it is measured and laid out by
        // hand; without this, findViewHolderForAdapterPosition returns null and the !! throws.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Runs the navigation that the click posted.
        shadowOf(Looper.getMainLooper()).idle()
        // T is reified, so this cast is checked here, and a different reader fragment fails with
        // ClassCastException.
        val reader = activity.navHostFragment.childFragmentManager.primaryNavigationFragment as T
        // Opening a row must also record its path among the recent paths.
        assertTrue(BookmarkManager.getInstance(app).getRecentPaths().contains(file.path))
        return reader
    }

    /** D1/D2: a PDF picked in the list opens in the PDF reader with one row per page, each drawn; only the pages next to the last one drawn stay cached. */
    @Test
    fun pdfFromTheListShowsItsPages() {
        val file = File(folder, "six.pdf")
        // Writes six A7 pages, calling newPage before each paragraph; the test then expects six
        // page rows.
        Document(PageSize.A7).also { PdfWriter.getInstance(it, FileOutputStream(file)); it.open(); (1..6).forEach { n -> it.newPage(); it.add(Paragraph("page $n")) }; it.close() }
        val reader = openFromList<PdfPreviewFragment>(file)
        val pages = reader.binding.pagesRecycler
        // One adapter row per page.
        assertEquals(6, pages.adapter!!.itemCount)
        assertEquals("six.pdf", reader.binding.titleText.text.toString())

        // bitmapCache is a private field of PdfPageAdapter, so it is read by reflection; drawn()
        // returns its keys, or an empty set while the field is still null.
        val cache = com.ralroVo.documentreaderapp.ui.adapter.PdfPageAdapter::class.java.getDeclaredField("bitmapCache").apply { isAccessible = true }
        fun drawn() = (cache.get(pages.adapter) as Map<*, *>?)?.keys ?: emptySet<Any>()
        // Scrolled through every page, then left until each page's drawing has ended.
        for (page in 0 until 6) {
            pages.scrollToPosition(page)
            // The manual layout at 300 px high binds only the rows near the page just scrolled to.
            pages.measure(0, 0); pages.layout(0, 0, 1000, 300)
        }
        // AsyncTask's shared pool; the wait below treats drawing as finished once this pool has no
        // running or queued task.
        val pool = android.os.AsyncTask.THREAD_POOL_EXECUTOR as java.util.concurrent.ThreadPoolExecutor
        // drawn().isNotEmpty() keeps the wait from passing before any drawing task has been
        // queued.
        waitUntil { pool.activeCount == 0 && pool.queue.isEmpty() && drawn().isNotEmpty() }
        // After all six pages were scrolled through, at most three entries may remain in the
        // cache.
        assertTrue(drawn().size <= 3)
    }

    /** D6/D7: a workbook shows its first sheet's cells; the picker shows another sheet; a tap marks a cell. */
    @Test
    fun workbookShowsCellsAndSheetsSwitch() {
        val file = File(folder, "book.xlsx")
        XSSFWorkbook().use { book ->
            book.createSheet("First").createRow(0).apply { createCell(0).setCellValue("A1"); createCell(1).setCellValue(2.5) }
            book.createSheet("Second").createRow(0).createCell(0).setCellValue("other")
            FileOutputStream(file).use { book.write(it) }
        }
        val reader = openFromList<ExcelPreviewFragment>(file)
        // The test waits until the background load has set sheetNames.
        waitUntil { reader.sheetNames != null }
        assertEquals(listOf("First", "Second"), reader.sheetNames)
        // Row 0 of the adapter holds First's cells in column order.
        assertEquals(listOf("A1", "2.5"), reader.adapter.rows[0].map { it.value })
        val grid = reader.binding.cellsRecycler
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        // Position 1 is the second cell of row 0, the one whose selected flag is awaited next.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { reader.adapter.rows[0][1].selected }
        // Calls the sheet picker's callback directly with index 1, the second sheet, instead of
        // opening the popup.
        PageNumberClickListener(reader, android.widget.PopupWindow(app), 0).invoke(1)
        // No wait comes before this check, so the cells must be replaced during the call above.
        assertEquals("other", reader.adapter.rows[0][0].value)
        assertEquals("Second", reader.binding.sheetButton.text.toString())
    }

    /** D9/D14: a text file shows as written, markup included; "save as" writes it under the new name and goes back to the list; a name that cannot be written keeps the screen. */
    @Test
    fun textShowsAsWrittenAndSaveAsWritesANewFile() {
        // The text holds markup characters and a line break, and it must come back as written, not
        // read as HTML.
        val file = File(folder, "notes.txt").apply { writeText("a <b> & c\nsecond line") }
        val reader = openFromList<TextXmlPreviewFragment>(file)
        waitUntil { reader.binding.contentText.text.isNotEmpty() }
        // trimEnd allows trailing whitespace that the view may add.
        assertEquals("a <b> & c\nsecond line", reader.binding.contentText.text.toString().trimEnd())
        val host = reader.requireActivity() as DocReaderMainActivity
        // Calls the save-as result directly with a name that points into a folder that does not
        // exist.
        TextXmlPreviewFragment.onTextResult(reader, "no/such")
        shadowOf(Looper.getMainLooper()).idle()
        // The reader is still resumed, so a failed write does not navigate away.
        assertTrue(reader.isResumed)
        TextXmlPreviewFragment.onTextResult(reader, "copy")
        // The copy goes to the docs reader directory, with .txt added to the typed name.
        val saved = File(AppUtil.getDocsReaderDirectory(), "copy.txt")
        waitUntil { saved.exists() }
        assertEquals("a <b> & c\nsecond line", saved.readText().trimEnd())
        // After the write succeeds, navigation moves to savedFragment.
        waitUntil { host.navHostFragment.navController.currentDestination?.id == R.id.savedFragment }
    }

    /** D13: loading is no edit; a typed edit makes system back ask, and the sheet's Save writes the edited text. */
    @Test
    fun editedTextAsksBeforeLeavingAndSaves() {
        val file = File(folder, "todo.txt").apply { writeText("milk") }
        val reader = openFromList<TextXmlPreviewFragment>(file)
        waitUntil { reader.binding.contentText.text.isNotEmpty() }
        // Filling the view from the file must not count as an edit.
        assertFalse(reader.hasUnsavedChanges)
        (reader.binding.contentText as EditText).text.append("bread")
        // System back goes through the dispatcher, where the reader shows the sheet instead of
        // leaving.
        reader.requireActivity().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is added to the reader's child fragment manager under this tag.
        val sheet = reader.childFragmentManager.findFragmentByTag("UnsavedChangesSheet") as UnsavedChangesSheet
        // The sheet's root children are read by index: index 1 is used as the name field and index
        // 2 as the save button.
        val buttons = (sheet.requireView() as ViewGroup).children.toList()
        (buttons[1] as EditText).setText("todo2")
        buttons[2].performClick()
        // Save writes a new file named after the typed name.
        val saved = File(AppUtil.getDocsReaderDirectory(), "todo2.txt")
        waitUntil { saved.exists() }
        // append adds no line break, so "milk\nbread" means the loaded text was "milk" followed by
        // a line break.
        assertEquals("milk\nbread", saved.readText())
    }

    /** D19/D21/D22: the result screen names the output, shares it to the picked app and opens it in the reader. */
    @Test
    fun resultScreenSharesToThePickedAppAndOpensTheFile() {
        val file = File(folder, "small.pdf")
        Document().also { PdfWriter.getInstance(it, FileOutputStream(file)); it.open(); it.add(Paragraph("x")); it.close() }
        // The tools module's MainActivity, driven by hand through create, start and resume.
        val host = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().get()
        val screen = PdfShareGenericFragment().apply {
            // The operation name and file path arrive as arguments; the title is expected from the
            // matching string resource.
            arguments = bundleOf("operation_name" to "Compress PDF", "file_path" to file.path)
        }
        // commitNow attaches the fragment synchronously, so its binding exists on the next line.
        host.supportFragmentManager.beginTransaction().replace(com.example.more_tools.R.id.fragmentContainerView, screen).commitNow()
        // The file name is filled in after a load, which the wait lets finish.
        waitUntil { screen.binding.fileNameText.text.isNotEmpty() }
        assertEquals(app.getString(R.string.compress_pdf), screen.binding.titleButton.text.toString())
        val grid = screen.binding.shareRecycler
        grid.measure(0, 0); grid.layout(0, 0, 1000, 300)
        // Tapping row 0 of the share grid starts a chooser that wraps the real share intent in
        // EXTRA_INTENT.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chooser = shadowOf(host).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The wrapped intent targets row 0's app package and streams a Uri that ends with the
        // file's name.
        assertEquals("com.whatsapp", share.`package`)
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString().endsWith("small.pdf"))
        // The action button opens the file in the reader and finishes the tools activity.
        screen.binding.actionButton.performClick()
        // This start happens asynchronously, so the wait peeks at it without consuming it.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val open = shadowOf(host).nextStartedActivity
        assertEquals(DocReaderMainActivity::class.java.name, open.component!!.className)
        assertEquals(file.path, open.getStringExtra("file_path"))
        assertTrue(host.isFinishing)
    }

    /** D15: the result's images page one by one with the counter "i of n". */
    @Test
    fun imagesPageOneByOneWithTheirCounter() {
        // Three small files; only their names and paths are checked.
        val items = (1..3).map { i ->
            val file = File(folder, "page$i.png").apply { writeBytes(ByteArray(8)) }
            ImageItem(android.net.Uri.fromFile(file), file.name, file.path)
        }
        val host = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().get()
        val preview = ImagesPreviewFragment().apply {
            // selectedPosition 0 starts the pager at the first image.
            arguments = bundleOf("allImagesList" to ArrayList(items), "selectedPosition" to 0)
        }
        host.supportFragmentManager.beginTransaction().replace(com.example.more_tools.R.id.fragmentContainerView, preview).commitNow()
        assertEquals("1 of 3", preview.binding.titleText.text.toString())
        // Setting currentItem jumps straight to the last page, and the title must follow without
        // any looper idle.
        preview.binding.viewPager.currentItem = 2
        assertEquals("3 of 3", preview.binding.titleText.text.toString())
        // currentFile follows the pager position.
        assertEquals("page3.png", preview.currentFile!!.name)
    }

    /** D1: a Word and a PowerPoint file picked in the list show their text in the docs reader. */
    @Test
    fun wordAndPowerPointShowTheirText() {
        val docx = File(folder, "letter.docx")
        XWPFDocument().use { it.createParagraph().createRun().setText("Dear reader"); FileOutputStream(docx).use(it::write) }
        val word = openFromList<DocsPreviewFragment>(docx)
        waitUntil { word.textView.text.isNotEmpty() }
        assertEquals("Dear reader", word.textView.text.toString().trim())
        // The first file is deleted and the media cache cleared, so the second list load again
        // holds exactly one file.
        docx.delete()
        MediaCache.allFiles = null
        val pptx = File(folder, "talk.pptx")
        XMLSlideShow().use { it.createSlide().createTextBox().setText("First slide"); FileOutputStream(pptx).use(it::write) }
        val slides = openFromList<DocsPreviewFragment>(pptx)
        waitUntil { slides.textView.text.isNotEmpty() }
        assertEquals("First slide", slides.textView.text.toString().trim())
    }

    /** D17: an image's To PDF opens Images to PDF with that image; back returns to the image. */
    @Test
    fun imageToPdfOpensImagesToPdfWithIt() {
        val image = File(folder, "photo.png").apply { writeBytes(ByteArray(8)) }
        // Sets up Picasso's content provider before the image preview is built.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // selectedMedia holds the image that the activity previews when it is started with the
        // flag below.
        MediaCache.selectedMedia = AppUtil.buildMediaDataFromPath(app, image.path)
        val host = Robolectric.buildActivity(DocReaderMainActivity::class.java,
            Intent(app, DocReaderMainActivity::class.java).putExtra("PREVIEW FROM RECENT OR FILE MANAGER", true)).setup().get()
        val preview = host.navHostFragment.childFragmentManager.primaryNavigationFragment as ImagesPreviewFragment
        preview.binding.toPdfButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tool fragment goes into frameLayout of the activity's own fragment manager, outside
        // the nav host.
        val tool = host.supportFragmentManager.findFragmentById(R.id.frameLayout) as ImageToPdfFragment
        // The view model's selection holds the image path as a string.
        assertEquals(listOf(image.path), tool.imagesViewModel.selectedImagesUris.value)
        host.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back removes the tool from frameLayout and leaves navigation on the image preview.
        assertEquals(null, host.supportFragmentManager.findFragmentById(R.id.frameLayout))
        assertEquals(R.id.imagesPreviewFragment, host.navHostFragment.navController.currentDestination?.id)
    }

    /** D23: the result screen's back arrow pops it, and leaves the tools when nothing is under it. */
    @Test
    fun resultBackArrowPopsThenLeaves() {
        val host = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().get()
        val under = Fragment()
        host.supportFragmentManager.beginTransaction().replace(com.example.more_tools.R.id.fragmentContainerView, under).commitNow()
        val screen = PdfShareGenericFragment()
        host.supportFragmentManager.beginTransaction().replace(com.example.more_tools.R.id.fragmentContainerView, screen)
            .addToBackStack(null).commit()
        // commit is asynchronous, and idling the looper runs it.
        shadowOf(Looper.getMainLooper()).idle()
        screen.binding.backButton.performClick()
        assertTrue(under.isResumed)
        assertFalse(host.isFinishing)
        val root = PdfShareGenericFragment()
        // Replaced with commitNow and no back stack entry, so nothing is under this screen and the
        // arrow finishes the activity.
        host.supportFragmentManager.beginTransaction().replace(com.example.more_tools.R.id.fragmentContainerView, root).commitNow()
        root.binding.backButton.performClick()
        assertTrue(host.isFinishing)
    }

    /** A one-page PDF in the folder that opens only with the password. */
    private fun lockedPdf(name: String, password: String): File = File(folder, name).also { file ->
        Document().also {
            // The same bytes serve as user and owner password, with a permissions argument of 0
            // and 128-bit standard encryption.
            PdfWriter.getInstance(it, FileOutputStream(file)).setEncryption(password.toByteArray(), password.toByteArray(), 0, PdfWriter.STANDARD_ENCRYPTION_128)
            it.open(); it.add(Paragraph("one")); it.close()
        }
    }

    /**
     * B9/E2/E3: a locked PDF of the list opens "Display Locked Pdf": a wrong password is refused, the
     * right one shows the pages over the list, and back shows the list's rows again.
     */
    @Test
    fun lockedPdfFromTheListAsksItsPassword() {
        val file = lockedPdf("secret.pdf", "pw12")
        val controller = Robolectric.buildActivity(DocReaderMainActivity::class.java,
            Intent(app, DocReaderMainActivity::class.java).putExtra("pageToOpen", "All")).setup()
        val reader = controller.get()
        val list = reader.currentListFragment()!!
        waitUntil { list.adapter?.itemCount == 1 }
        list.binding.rvFileList.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a locked file starts the tools activity instead of navigating inside the reader.
        val toolIntent = shadowOf(reader).nextStartedActivity
        assertEquals("Display Locked Pdf", toolIntent.getStringExtra("tool"))
        // The started intent is fed to a new tools MainActivity to carry on the flow.
        val tools = Robolectric.buildActivity(MainActivity::class.java, toolIntent).setup().get()
        // The last RemovePagesFragment added is the screen that asks for the password.
        val screen = tools.supportFragmentManager.fragments.last { it is RemovePagesFragment } as RemovePagesFragment
        fun typePassword(password: String) {
            // The password dialog is the newest InputDialogFragment in the screen's child fragment
            // manager, and its second button confirms.
            val dialog = screen.childFragmentManager.fragments.last { it is InputDialogFragment } as InputDialogFragment
            dialog.binding!!.inputField.setText(password)
            dialog.binding!!.secondButton.performClick()
        }
        typePassword("nope")
        shadowOf(Looper.getMainLooper()).idle()
        // A wrong password shows the wrong_password text in a snackbar.
        assertEquals(app.getString(R.string.wrong_password),
            tools.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // Selecting the path again brings back a dialog for the second try.
        screen.onPathSelected(file.path)
        shadowOf(Looper.getMainLooper()).idle()
        typePassword("pw12")
        waitUntil { shadowOf(tools).peekNextStartedActivity() != null }
        // The right password starts an activity, and its intent is handed back to the reader
        // through newIntent.
        controller.newIntent(shadowOf(tools).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        val pdf = reader.navHostFragment.childFragmentManager.primaryNavigationFragment as PdfPreviewFragment
        // The one-page file gives one row.
        assertEquals(1, pdf.binding.pagesRecycler.adapter!!.itemCount)
        // Back leaves the PDF reader, and the list must show its one row again.
        reader.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil { list.binding.rvFileList.adapter?.itemCount == 1 }
    }

    /** C4: a locked PDF of the recent tab opens "Display Locked Pdf" on that file. */
    @Test
    fun lockedPdfFromTheRecentTabAsksItsPassword() {
        val file = lockedPdf("recent.pdf", "pw")
        val main = Robolectric.buildActivity(com.ralroVo.pdfreader.ui.activity.MainActivity::class.java).setup().get()
        // Records the file as viewed, so the recent tab lists it.
        BookmarkManager.getInstance(app).updateBookmark(file.path, "Bookmark", false, true)
        // A fresh cache holding only this file.
        MediaCache.allFiles = ArrayList()
        MediaCache.addMediaInfo(main, file.path)
        // Bottom bar child 1 is the tab that the next wait expects to show RecentFilesFragment.
        main.binding.bottomBar.getChildAt(1).performClick()
        waitUntil { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.firstOrNull() is RecentFilesFragment }
        val recent = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as RecentFilesFragment
        waitUntil { recent.adapter?.itemCount == 1 }
        val rows = recent.binding.recyclerView
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the locked row starts the tools activity, with the tool name and file path as
        // extras.
        val toolIntent = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toolIntent.component!!.className)
        assertEquals("Display Locked Pdf", toolIntent.getStringExtra("tool"))
        assertEquals(file.path, toolIntent.getStringExtra("file_path"))
    }
}
