/*
 * Runs the scanner's activities end to end under Robolectric with native graphics, so bitmaps and
 * JPEG files are real. Screens are driven through their visible buttons, found by label text. Each
 * next screen is built from the intent the previous one recorded, and results are handed back with
 * receiveResult. A capture joins ExportConfig's pending list and leaves it when it is cropped or
 * dropped. Other tests cover leaving an unexported capture, fitting a 360dp window, and the
 * processing screen's result.
 */
package com.tools.camscanner

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.itextpdf.text.pdf.PdfReader
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.activity.MainActivityV3
import com.tools.camscanner.drive.ui.CloudRetrieveActivity
import com.tools.camscanner.fragment.ViewCaptureDocument
import com.tools.camscanner.landing.ui.PdfNameDialog
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import export.ExportConfig
import org.robolectric.shadows.ShadowDialog
import com.tools.camscanner.activity.ProcessingActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.landing.ui.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun addStorageVolume() {
        // State held across the process is cleared before each test, so no capture left by an
        // earlier test stays in pendingItems.
        host.TestState.reset()
        ExportConfig.pendingItems().clear()
        ShadowEnvironment.addExternalDir("emulated")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches the view tree depth first for the first Button whose text equals the string
     * resource. If no label matches, the !! throws, so a renamed label fails the test here.
     */
    private fun button(root: View, text: Int): Button {
        val label = app.getString(text)
        fun find(v: View): Button? = when {
            v is Button && v.text == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(root)!!
    }

    /** I8/I9/I3/I11: a capture waits for export, is cropped as the next page of "document_dir" and previewed. */
    private fun scanPage(cameraIntent: Intent): Intent {
        val camera = Robolectric.buildActivity(CustomCameraActivity::class.java, cameraIntent).setup().get()
        idle()
        // The camera screen must run with its action bar hidden.
        assertFalse(camera.supportActionBar!!.isShowing)
        button(camera.window.decorView, R.string.scan_capture).performClick()
        idle()
        val nav = (camera.navHost as NavHostFragment).navController
        assertEquals(R.id.scanCaptureDocument, nav.currentDestination!!.id)
        button(camera.window.decorView, R.string.scan_crop).performClick()
        // The crop step is started for a result, and its "file_path" must still be waiting for
        // export until the crop is confirmed.
        val crop = shadowOf(camera).nextStartedActivityForResult
        assertTrue(File(crop.intent.getStringExtra("file_path")!!) in ExportConfig.pendingItems())
        val cropper = Robolectric.buildActivity(CroppingActivityV3::class.java, crop.intent).setup().get()
        button(cropper.window.decorView, R.string.scan_crop).performClick()
        assertTrue(ExportConfig.pendingItems().isEmpty())
        // Handing the cropper's result back to the camera is what makes the camera finish.
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        assertTrue(camera.isFinishing)
        // The cropper starts the preview, and that intent is handed to next().
        return shadowOf(cropper).nextStartedActivity
    }

    /** I10/I14: next on the preview shows the processing screen, then the page's document. */
    private fun next(previewIntent: Intent): LandingActivity {
        assertEquals(CamPreviewActivity::class.java.name, previewIntent.component!!.className)
        val preview = Robolectric.buildActivity(CamPreviewActivity::class.java, previewIntent).setup().get()
        button(preview.window.decorView, R.string.scan_next).performClick()
        // Processing is started for a result. Once the looper idles it finishes by itself, and its
        // result code is relayed to the preview, which then starts the landing screen.
        val processing = shadowOf(preview).nextStartedActivityForResult
        val step = Robolectric.buildActivity(ProcessingActivity::class.java, processing.intent).setup().get()
        idle()
        assertTrue(step.isFinishing)
        shadowOf(preview).receiveResult(processing.intent, shadowOf(step).resultCode, null)
        return Robolectric.buildActivity(LandingActivity::class.java, shadowOf(preview).nextStartedActivity).setup().get()
    }

    /**
     * I7/I12/I13/F11: from the scanner home, two pages are scanned into one document (the landing's
     * retake adds a page), the second turned; saved, exported and made one PDF in page order.
     */
    @Test
    fun scanTwoPagesAndExportInOrder() {
        val home = Robolectric.buildActivity(MainActivityV3::class.java).setup().get()
        // The cloud button must start the cloud screen; the more button then opens a popup whose
        // row, picked by a raw id, has to start the camera.
        button(home.window.decorView, R.string.scan_cloud).performClick()
        assertEquals(CloudRetrieveActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        button(home.window.decorView, R.string.scan_more).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(2131362333)!!.performClick()

        // The camera intent recorded by that popup row feeds the first scan.
        val first = next(scanPage(shadowOf(home).nextStartedActivity))
        // The label reads current page over page count, so one scanned page gives "1/1".
        assertEquals("1/1", first.pageLabel.text.toString())
        button(first.window.decorView, R.string.scan_back).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(first.isFinishing)
        button(first.window.decorView, R.string.scan_retake).performClick()
        val again = shadowOf(first).nextStartedActivity
        // Retake passes the landing screen's folder as "document_dir", so the second capture joins
        // the same document instead of starting a new one.
        assertEquals(first.folder!!.path, again.getStringExtra("document_dir"))

        val landing = next(scanPage(again))
        assertEquals("2/2", landing.pageLabel.text.toString())
        // Rotate acts on the current page, the second one, turning it from taller than wide to
        // wider than tall.
        button(landing.window.decorView, R.string.scan_rotate).performClick()
        button(landing.window.decorView, R.string.scan_save_pdf).performClick()
        button(landing.window.decorView, R.string.scan_export).performClick()
        val share = Robolectric.buildActivity(ShareDetailsActivity::class.java, shadowOf(landing).nextStartedActivity).setup().get()
        button(share.window.decorView, com.example.more_tools.R.string.itp_create_pdf).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PdfNameDialog
        dialog.nameInput.setText("two")
        dialog.findViewById<View>(R.id.btnOk)!!.performClick()

        // The PDF takes its name from the dialog and is written under the share screen's cache as
        // shared_pdfs/two.pdf.
        val reader = PdfReader(File(share.cacheDir, "shared_pdfs/two.pdf").path)
        assertEquals(2, reader.numberOfPages)
        val portrait = (1..2).map { reader.getPageSize(it).run { height > width } }
        // Page 1 is portrait and page 2 landscape, which proves both the page order and the
        // rotation.
        assertEquals(listOf(true, false), portrait)
        share.firstShareOption.performClick()
        button(share.window.decorView, R.string.scan_share).performClick()
        // Sharing goes through a chooser, so the real send intent is wrapped in the chooser's
        // EXTRA_INTENT.
        val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", sent.type)
    }

    /** I9: going up from a capture that waits for export asks first; leaving drops it. */
    @Test
    fun upFromAnUnexportedCaptureAsks() {
        val camera = Robolectric.buildActivity(CustomCameraActivity::class.java).setup().get()
        idle()
        button(camera.window.decorView, R.string.scan_capture).performClick()
        idle()
        // The capture screen is the nav host's primary navigation fragment after the capture
        // click.
        val capture = camera.navHost!!.childFragmentManager.primaryNavigationFragment as ViewCaptureDocument
        ((capture.requireView() as ViewGroup).getChildAt(0) as Toolbar).getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(ExportConfig.pendingItems().isEmpty())
        // The navigation must return to the camera fragment.
        assertEquals(R.id.scanCameraFragment, camera.navHost!!.navController.currentDestination!!.id)
    }

    /** Every shown button of the scanner's screens lies inside a 360dp-wide window. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun buttonsFitA360dpScreen() {
        // One 60 by 80 JPEG serves as the page for every screen in the list.
        val page = File(app.cacheDir, "doc/page_1.jpg").apply { parentFile!!.mkdirs() }
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, page.outputStream())
        // One intent carries every extra that any of the seven screens reads, and it is copied for
        // each screen with setClass.
        val extras = Intent().putExtra("_seclected_dir", page.path).putExtra("file_path", page.path)
            .putExtra("hashset", LinkedHashSet(listOf(page)))
        listOf(MainActivityV3::class.java, CustomCameraActivity::class.java, CroppingActivityV3::class.java,
            CamPreviewActivity::class.java, LandingActivity::class.java, ShareDetailsActivity::class.java,
            CloudRetrieveActivity::class.java).forEach { type ->
            val root = Robolectric.buildActivity(type, Intent(extras).setClass(app, type)).setup().get().window.decorView
            idle()
            fun check(v: View) {
                val r = Rect()
                // getGlobalVisibleRect returns false for a fully clipped view, and a visible width
                // smaller than the view's width means the window edge cuts part of it; only width
                // is compared, not height.
                if (v is Button && v.isShown) assertTrue("${type.simpleName} ${v.text}", v.getGlobalVisibleRect(r) && r.width() == v.width)
                if (v is ViewGroup) (0 until v.childCount).forEach { check(v.getChildAt(it)) }
            }
            check(root)
        }
    }

    /** I14: the processing screen hands RESULT_OK back to its caller and closes. */
    @Test
    fun processingReturnsOk() {
        // The activity is built without an intent or caller and must still finish with RESULT_OK
        // once the looper idles.
        val processing = Robolectric.buildActivity(ProcessingActivity::class.java).setup().get()
        idle()
        assertTrue(processing.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(processing).resultCode)
    }
}
