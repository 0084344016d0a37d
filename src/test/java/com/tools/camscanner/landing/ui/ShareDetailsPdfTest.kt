package com.tools.camscanner.landing.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import android.widget.TextView
import com.itextpdf.text.exceptions.BadPasswordException
import com.itextpdf.text.pdf.PdfReader
import com.tools.camscanner.R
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareDetailsPdfTest {
    @org.junit.Before
    fun resetProcessState() = host.TestState.reset()


    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: ShareDetailsActivity

    @Before
    fun open() {
        val images = listOf(40 to 30, 30 to 60).mapIndexed { i, (w, h) ->
            File(app.cacheDir, "page$i.png").apply {
                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        val intent = Intent(app, ShareDetailsActivity::class.java).putExtra("hashset", HashSet(images))
        activity = Robolectric.buildActivity(ShareDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * F11: an empty name keeps the dialog open; a name gives one page per image, sized to it,
     * shared. F12: the password PDF opens only with the typed password.
     */
    @Test
    fun nameAndPasswordDialogsShareTheImagesAsPdf() {
        val dialog = activity.showPdfNameDialog()
        dialog.findViewById<TextView>(R.id.btnOk)!!.performClick()
        assertTrue(dialog.isShowing)
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast())
        // A name that cannot be written (a folder that is not there) shares nothing and keeps the dialog.
        dialog.findViewById<EditText>(R.id.etPdfName)!!.setText("no/such")
        dialog.findViewById<TextView>(R.id.btnOk)!!.performClick()
        assertTrue(dialog.isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        dialog.findViewById<EditText>(R.id.etPdfName)!!.setText("shared")
        dialog.findViewById<TextView>(R.id.btnOk)!!.performClick()
        assertFalse(dialog.isShowing)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val reader = PdfReader(File((dialog.callback as ShareDetailsActivity.NameCallback).directory, "shared.pdf").path)
        assertEquals(2, reader.numberOfPages)
        val sizes = activity.imagePaths.map { android.graphics.BitmapFactory.decodeFile(it).run { width to height } }
        assertEquals(sizes, (1..2).map { reader.getPageSize(it).run { width.toInt() to height.toInt() } })

        // F12 (in the same test: FileProvider keeps the share root of the first app it saw): Share in
        // mode 2, "PDF with password", asks through the password dialog
        activity.secondShareOption.performClick()
        buttons(activity)[1].performClick()
        val locked = ShadowDialog.getLatestDialog() as PdfPasswordDialog
        locked.findViewById<EditText>(R.id.password)!!.setText("pw12")
        locked.findViewById<EditText>(R.id.etFileName)!!.setText("no/such")
        locked.findViewById<TextView>(R.id.btnOk)!!.performClick()
        assertTrue(locked.isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        locked.findViewById<EditText>(R.id.etFileName)!!.setText("secret")
        locked.findViewById<TextView>(R.id.btnOk)!!.performClick()
        val path = File((locked.callback as ShareDetailsActivity.PasswordCallback).directory, "secret.pdf").path
        try {
            PdfReader(path)
            throw AssertionError("opened without the password")
        } catch (expected: BadPasswordException) {
        }
        assertEquals(2, PdfReader(path, "pw12".toByteArray()).numberOfPages)
    }

    /** I13: a PDF handed on alone gets no images-to-PDF buttons and goes out as a PDF in modes 1 and 4. */
    @Test
    fun aPdfAloneIsSharedAsPdf() {
        val pdf = File(app.cacheDir, "doc.pdf").apply { writeText("%PDF-1.4") }
        val intent = Intent(app, ShareDetailsActivity::class.java).putExtra("hashset", LinkedHashSet(listOf(pdf)))
        val share = Robolectric.buildActivity(ShareDetailsActivity::class.java, intent).setup().get()
        val labels = buttons(share)
        assertEquals(listOf(R.string.scan_back, R.string.scan_share).map { app.getString(it) }, labels.map { (it as TextView).text })
        for (option in listOf(share.firstShareOption, share.fourthShareOption)) {
            option.performClick()
            labels[1].performClick()
            val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("application/pdf", sent.type)
        }
    }

    /** The screen's buttons (Back, Share, then the PDF buttons), row by row. */
    private fun buttons(share: ShareDetailsActivity) =
        (share.binding.root.getChildAt(share.binding.root.childCount - 1) as ViewGroup)
            .let { rows -> (0 until rows.childCount).flatMap { (rows.getChildAt(it) as ViewGroup).children.toList() } }
}
