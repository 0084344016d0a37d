/*
 * Drives the OCR and code-scanning screens of MainActivity under Robolectric, starting from the
 * camera fragment opened by the "OCR Reader" tool. The tests capture or pick an image to reach
 * OCRFragment, feed recognised text blocks to its result handler, and pass hand-made camera frames
 * holding a QR code to the analyzer. They also save a scanned code as a PDF and check the page
 * size and the intents that open it. The tests reach one another's screens only through the
 * fragment in R.id.fragmentContainerView and the dialogs and started activities Robolectric
 * records.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.ImageFormat
import android.media.Image
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.itextpdf.text.pdf.PdfReader
import host.ShadowPdfDocument
import host.TestState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import pdfhelpers.StorageUtil
import java.io.File
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class OcrQrTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by camera(), which each test calls first.
     */
    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment now in the container; the !! fails the test if the container is empty.
     */
    private fun current(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!

    /**
     * Starts MainActivity on the "OCR Reader" tool and drains the main looper, so the camera setup
     * posted at start has run before the fragment is used.
     */
    private fun camera(): OCRCustomCameraFragment {
        val intent = Intent(app, MainActivity::class.java).putExtra("tool", "OCR Reader")
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return current() as OCRCustomCameraFragment
    }

    /**
     * Clicks a view in the fragment and drains the main looper, so any fragment change it posts
     * has happened before the next check.
     */
    private fun click(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /** A camera frame whose luminance plane shows a QR code of [text]; [closed] notes its closing. */
    private fun qrFrame(text: String, closed: MutableList<Boolean>): ImageProxy {
        // Encodes the text as a 200×200 module matrix.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // The bytes are a row-major grid, index i being x = i % 200 and y = i / 200 (i = 401 is x
        // 1, y 2); a set module becomes 0 (black), a clear one becomes -1, that is 0xFF (white).
        val luminance = ByteArray(200 * 200) { if (matrix[it % 200, it / 200]) 0 else -1 }
        // Row stride 200 and pixel stride 1 describe the tightly packed luminance bytes, which are
        // the only plane supplied.
        val plane = object : Image.Plane() {
            override fun getRowStride() = 200
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
        // Reports YUV_420_888 at 200×200, so the frame's size and format match the luminance
        // plane.
        val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = 200
            override fun getHeight() = 200
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf(plane)
            override fun close() {}
        }
        // Every close adds true to the list, which lets the test count how many frames were
        // closed.
        return object : ImageProxy {
            override fun getImage() = image
            override fun getImageInfo() = object : ImageInfo {
                override fun getRotationDegrees() = 0
                override fun getTimestamp() = 0L
            }
            override fun getWidth() = 200
            override fun getHeight() = 200
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun close() { closed.add(true) }
        }
    }

    /** F20: the camera is bound on start (CameraStartRunnable 10); a capture and a gallery pick open the OCR result. */
    @Test
    fun captureAndGalleryPickOpenTheOcrResult() {
        val camera = camera()
        // Both are set once the camera has been bound at start.
        assertNotNull(camera.imageCapture)
        assertNotNull(camera.cameraInfo)
        // A capture replaces the camera with OCRFragment, passing the saved image's URI as
        // "imageUri"; the file must not be empty.
        click(camera, R.id.captureButton)
        // The single-argument getParcelable is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        assertEquals(camera.imageUri, (current() as OCRFragment).requireArguments().getParcelable<Uri>("imageUri"))
        assertTrue(File(camera.imageUri!!.path!!).length() > 0)

        // Back pops OCRFragment so the camera is current again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        click(camera, R.id.galleryButton)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        // Copies the captured file into filesDir, overwriting any earlier copy, and returns it as
        // the pick result, so the URI the OCR screen receives can be checked.
        val picked = Uri.fromFile(File(camera.imageUri!!.path!!).copyTo(File(app.filesDir, "picked.jpg"), true))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        @Suppress("DEPRECATION")
        assertEquals(picked, (current() as OCRFragment).requireArguments().getParcelable<Uri>("imageUri"))
    }

    /** F21: the recognised blocks (none here: the "no text" string) fill the result; edit enables it; back returns to the camera. */
    @Test
    fun ocrResultShowsTheTextAndEditAndBackWork() {
        val camera = camera()
        click(camera, R.id.captureButton)
        val result = current() as OCRFragment
        val binding = result.requireBinding()
        // With no recognised blocks the result shows the no_text_found string, and the action
        // button reads as copy.
        assertEquals(app.getString(R.string.no_text_found), binding.resultText.text.toString())
        assertEquals(View.VISIBLE, binding.actionButton.visibility)
        assertEquals(app.getString(R.string.ocr_copy), binding.actionButton.text.toString())

        // Each block's text is written followed by a newline, so blocks a and b give "a\nb\n".
        FragmentResultHandler(result, 1)(FirebaseVisionText("", listOf(FirebaseVisionText.TextBlock("a"), FirebaseVisionText.TextBlock("b"))))
        assertEquals("a\nb\n", binding.resultText.text.toString())
        // The edit field stays disabled until the edit button is clicked.
        assertFalse(binding.resultEditText.isEnabled)
        click(result, R.id.editButton)
        assertTrue(binding.resultEditText.isEnabled)
        click(result, R.id.backButton)
        // The identity check shows that back returns to the same camera instance, not a new one.
        assertTrue(current() === camera)
    }

    /** F22: in QR mode a frame's QR code opens the code's screen; barcode mode skips QR codes; each frame is closed. */
    @Test
    fun qrModeOpensTheScannedCodeAndBarcodeModeSkipsIt() {
        val camera = camera()
        // Reads CameraX's private analyzer field by reflection, so frames can be passed to the
        // analyzer directly; it breaks if that field is renamed.
        val analyzer = ImageAnalysis::class.java.getDeclaredField("analyzer").apply { isAccessible = true }
        val closed = mutableListOf<Boolean>()
        // In barcode mode the QR frame must not leave the camera screen.
        click(camera, R.id.barCode)
        (analyzer.get(camera.imageAnalysis) as ImageAnalysis.Analyzer).analyze(qrFrame("https://example.com", closed))
        idle()
        assertTrue(current() === camera)
        // In QR mode the same frame must open QrBarcodeScanFragment with codeType "qrCode" and the
        // decoded text.
        click(camera, R.id.qrCode)
        (analyzer.get(camera.imageAnalysis) as ImageAnalysis.Analyzer).analyze(qrFrame("https://example.com", closed))
        idle()
        val code = current() as QrBarcodeScanFragment
        assertEquals("qrCode", code.codeType)
        assertEquals("https://example.com", code.binding!!.codeText.text.toString())
        // Both frames were closed, one in each mode.
        assertEquals(listOf(true, true), closed)
    }

    /** F23: the named save draws the code, heading and text on one A4 page; Open (dialog and screen) shows that PDF. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShadowPdfDocument::class])
    fun savedCodeBecomesAnA4PdfThatOpens() {
        // Resets shared test state here because this class has no @Before step.
        TestState.reset()
        // The output folder is a public one; FileProvider's "external" root must hold it, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath())
        val camera = camera()
        // Passes the code straight to the result path, without the analyzer.
        camera.handleResult("1234567890", "barCode")
        idle()
        val code = current() as QrBarcodeScanFragment
        click(code, R.id.saveButton)
        val nameDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        nameDialog.inputEditText!!.setText("code")
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick()
        idle()

        // The file takes the typed name under the output directory.
        assertEquals(StorageUtil.getOutputDirectory() + "code.pdf", code.pdfPath)
        val reader = PdfReader(code.pdfPath)
        assertEquals(1, reader.numberOfPages)
        // A4 is 595×842 points, so a page height of 842 means an A4 page.
        assertEquals(842f, reader.getPageSize(1).height)
        // The saved dialog's view is a TextView; clicking it starts a chooser whose EXTRA_INTENT
        // is an ACTION_VIEW intent for application/pdf.
        val saved = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(saved).view as TextView).performClick()
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        click(code, R.id.openPdfButton)
        // The screen's Open button must offer the same file URI as the dialog.
        assertEquals(view.data, shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data)
    }
}
