/*
 * Tests ImageToPdfFragment's options and its conversion output under Robolectric. Before each test
 * the activity is opened on this tool. Options are set either through each option's MaterialDialog
 * or directly on pdfOptions. The convert helper fills the static image list, confirms the name
 * dialog and returns the expected output file, which iText's PdfReader then checks for page count,
 * watermark text and password protection.
 */
package com.example.more_tools.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.itextpdf.text.exceptions.BadPasswordException
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import pdfhelpers.StorageUtil
import java.io.File

/**
 * Native graphics mode makes Bitmap creation and PNG compression produce real pixel data for the
 * converter to read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageToPdfFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in openTool before each test, from the fragment in R.id.fragmentContainerView.
     */
    private lateinit var fragment: ImageToPdfFragment

    @Before
    fun openTool() {
        // Registers an external storage directory named "emulated" with Robolectric before the
        // activity starts.
        ShadowEnvironment.addExternalDir("emulated")
        val intent = Intent(app, MainActivity::class.java).putExtra("tool", "ImageToPdfFragment")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as ImageToPdfFragment
    }

    /**
     * Writes a solid blue PNG of the given size into the cache directory and returns its path; 100
     * is the PNG quality argument.
     */
    private fun image(name: String, width: Int, height: Int): String {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * Clicks the option's view and returns whatever MaterialDialog opened last; a different dialog
     * type fails the cast.
     */
    private fun option(id: Int): MaterialDialog {
        fragment.requireView().findViewById<android.view.View>(id)!!.performClick()
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /**
     * Runs one conversion: the image paths are added to the list, startConversion shows the name
     * prompt, the name is typed and confirmed, and the main looper is drained. The returned path
     * is built by string concatenation, so it relies on the output directory string ending in a
     * separator.
     */
    private fun convert(name: String, vararg images: String): File {
        // convertImages belongs to the class, not to the fragment instance, and addAll appends to
        // whatever it already holds.
        ImageToPdfFragment.convertImages.addAll(images)
        fragment.startConversion()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText(name)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return File(StorageUtil.getOutputDirectory() + name + ".pdf")
    }

    /** F1, F7, F8: margins, page colour, quality and a watermark; two images give two pages with the text. */
    @Test
    fun imagesBecomeOnePagePerImageWithOptions() {
        val margins = option(R.id.optMargins)
        // The bottom margin is left blank; the assertion below expects a blank field to give 0, so
        // the result is 20, 0, 10, 30.
        listOf(R.id.etMarginTop to "20", R.id.etMarginBottom to "", R.id.etMarginLeft to "10", R.id.etMarginRight to "30")
            .forEach { (id, text) -> margins.customView!!.findViewById<EditText>(id)!!.setText(text) }
        margins.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(listOf(20, 0, 10, 30), fragment.pdfOptions.run { listOf(marginTop, marginBottom, marginLeft, marginRight) })

        val colour = option(R.id.optPageColor)
        colour.customView!!.findViewById<ColorPickerView>(R.id.pdfColorPickerView)!!.color = Color.YELLOW
        // With "remember" checked, the chosen colour is stored under DefaultPageColorITP in the
        // default preferences.
        colour.customView!!.findViewById<CheckBox>(R.id.rememberCheckBox)!!.isChecked = true
        colour.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(Color.YELLOW, PreferenceManager.getDefaultSharedPreferences(app).getInt("DefaultPageColorITP", 0))

        val watermark = option(R.id.optWatermark)
        watermark.customView!!.findViewById<EditText>(R.id.watermarkText)!!.setText("CONFIDENTIAL")
        watermark.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(fragment.pdfOptions.watermarkEnabled)
        // Only the text was set, so 50 is the size the watermark gets when none is typed.
        assertEquals(50, fragment.pdfOptions.watermark.textSize)

        // Two images, 40×30 and 30×60, must give two pages, and the watermark text must be on the
        // second page too.
        val pdf = convert("two", image("a.png", 40, 30), image("b.png", 30, 60))
        val reader = PdfReader(pdf.path)
        assertEquals(2, reader.numberOfPages)
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("CONFIDENTIAL"))
        reader.close()

        // The watermark dialog's neutral button switches the watermark off again.
        option(R.id.optWatermark).getActionButton(DialogAction.NEUTRAL).performClick()
        assertFalse(fragment.pdfOptions.watermarkEnabled)
    }

    /** F6: a protected PDF opens only with its password; remove turns the protection off. */
    @Test
    fun passwordProtectsThePdf() {
        // The password is set straight on pdfOptions rather than through its dialog.
        fragment.pdfOptions.password = "s3cret"
        fragment.pdfOptions.passwordProtected = true
        val pdf = convert("locked", image("c.png", 20, 20))
        // Opening without the password must throw BadPasswordException; if the reader opens, the
        // AssertionError fails the test.
        try {
            PdfReader(pdf.path)
            throw AssertionError("opened without the password")
        } catch (expected: BadPasswordException) {
        }
        // With the password given as bytes, the one-page file opens.
        assertEquals(1, PdfReader(pdf.path, "s3cret".toByteArray()).numberOfPages)

        // The password dialog's neutral button clears passwordProtected.
        option(R.id.optPassword).getActionButton(DialogAction.NEUTRAL).performClick()
        assertFalse(fragment.pdfOptions.passwordProtected)
    }
}
