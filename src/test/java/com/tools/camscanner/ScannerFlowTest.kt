package com.tools.camscanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.itextpdf.text.pdf.PdfReader
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.activity.ProcessingActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.landing.ui.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScannerFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun addStorageVolume() {
        ShadowEnvironment.addExternalDir("emulated")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun button(root: View, text: Int): Button {
        val label = app.getString(text)
        fun find(v: View): Button? = when {
            v is Button && v.text == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(root)!!
    }

    /**
     * I1/I2/I3/I8/I9/I11/I12: capture a placeholder picture, crop and rotate it, see the page in the
     * landing screen and save it as a one-page PDF; the camera closes with the page's path.
     */
    @Test
    fun captureCropLandAndSavePdf() {
        val camera = Robolectric.buildActivity(CustomCameraActivity::class.java).setup().get()
        idle()
        val nav = (camera.navHost as NavHostFragment).navController
        assertEquals(R.id.scanCameraFragment, nav.currentDestination!!.id)
        assertFalse(camera.supportActionBar!!.isShowing)

        button(camera.window.decorView, R.string.scan_capture).performClick()
        idle()
        assertEquals(R.id.scanCaptureDocument, nav.currentDestination!!.id)
        button(camera.window.decorView, R.string.scan_crop).performClick()

        val cropIntent = shadowOf(camera).nextStartedActivityForResult
        assertEquals(5, cropIntent.intent.getIntExtra("selectContent", 0))
        val captured = File(cropIntent.intent.getStringExtra("file_path")!!)
        assertTrue(captured.length() > 0)

        val cropper = Robolectric.buildActivity(CroppingActivityV3::class.java, cropIntent.intent).setup().get()
        button(cropper.window.decorView, R.string.scan_rotate).performClick()
        button(cropper.window.decorView, R.string.scan_crop).performClick()
        assertTrue(cropper.isFinishing)
        val result = shadowOf(cropper).resultIntent
        val page = File(result.getStringExtra("file_path")!!)
        assertTrue(page.exists())

        shadowOf(camera).receiveResult(cropIntent.intent, Activity.RESULT_OK, result)
        assertTrue(camera.isFinishing)
        assertEquals(page.path, shadowOf(camera).resultIntent.getStringExtra("file_path"))

        val landingIntent = shadowOf(cropper).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landingIntent.component!!.className)
        val landing = Robolectric.buildActivity(LandingActivity::class.java, landingIntent).setup().get()
        assertNotNull(landing.pageView.drawable)
        assertEquals("1/1", landing.pageLabel.text.toString())

        button(landing.window.decorView, R.string.scan_save_pdf).performClick()
        val pdf = File(page.parentFile!!.parentFile, page.parentFile!!.name + ".pdf")
        assertEquals(pdf, landing.pdfFile)
        assertEquals(1, PdfReader(pdf.path).numberOfPages)
    }

    /** I14: the processing screen hands RESULT_OK back to its caller and closes. */
    @Test
    fun processingReturnsOk() {
        val processing = Robolectric.buildActivity(ProcessingActivity::class.java).setup().get()
        idle()
        assertTrue(processing.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(processing).resultCode)
    }
}
