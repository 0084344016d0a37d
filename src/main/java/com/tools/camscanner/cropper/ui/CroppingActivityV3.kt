package com.tools.camscanner.cropper.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.canhub.cropper.CropImageView
import com.tools.camscanner.R
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.landing.ui.LandingActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Crops and rotates a picture. Started with "file_path" (a new capture, selectContent 5): the crop
 * becomes the first page of a new document folder, which opens in LandingActivity, and the page's
 * path goes back as "file_path". Started with "_seclected_dir" and "_from_where"=true (a page of a
 * document): the crop replaces that page.
 */
class CroppingActivityV3 : ScannerBaseActivity() {
    private lateinit var root: LinearLayout
    lateinit var cropImageView: CropImageView
    var filePath: String? = null
    var isImageAccepted = true
    var isCropping = false
    var isRotating = false
    var isProcessing = false

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        cropImageView = CropImageView(this)
        root.addView(cropImageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = LinearLayout(this)
        fun button(text: Int, click: (View) -> Unit) = bar.addView(Button(this).apply {
            setText(text)
            setOnClickListener(click)
        })
        button(R.string.scan_rotate) { cropImageView.rotateImage(90) }
        button(R.string.scan_back) { onBackClick(it) }
        button(R.string.scan_share) { onShareImage(it) }
        button(R.string.scan_crop) { onCropClick(it) }
        button(R.string.scan_retake) { retake() }
        root.addView(bar)
    }

    override fun createContentView(): View = root

    override fun initViews() {
        filePath = intent.getStringExtra("file_path") ?: intent.getStringExtra("_seclected_dir")
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(filePath))
    }

    fun onCropClick(view: View) {
        val cropped = cropImageView.getCroppedImage() ?: return
        val fromDocument = intent.getBooleanExtra("_from_where", false)
        val page = if (fromDocument) File(filePath!!) else {
            val folder = File(scannerDir, docScanPrefix + System.currentTimeMillis()).apply { mkdirs() }
            File(folder, "page_1.jpg")
        }
        FileOutputStream(page).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (!fromDocument) {
            startActivity(Intent(this, LandingActivity::class.java)
                .putExtra("_seclected_dir", page.absolutePath)
                .putExtra("_selected_folder_name", page.parentFile!!.name)
                .putExtra("_from_where", true))
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("file_path", page.absolutePath))
        finish()
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onShareImage(view: View?) {
        LandingActivity.shareFiles(this, listOf(File(filePath!!)))
    }

    /** Back to the camera for another picture. */
    fun retake() {
        isImageAccepted = false
        startActivity(Intent(this, CustomCameraActivity::class.java)
            .putExtra("file_path", filePath).putExtra("fromRetake", true))
        finish()
    }

    companion object {
        @JvmStatic
        var cropFlag: Int = 0
    }
}
