package com.tools.camscanner.cropper.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.viewpager.widget.PagerAdapter
import app.actions.ActionRunnable
import app.fileselection.ActionClickListener
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import androidx.viewpager.widget.ViewPager
import com.canhub.cropper.CropImageView
import com.wang.avi.AVLoadingIndicatorView
import com.tools.camscanner.R
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.landing.ui.LandingActivity
import export.ExportConfig
import java.io.File
import java.io.FileOutputStream

/**
 * Crops and rotates a picture. Started with "file_path" (a new capture, selectContent 5): the crop
 * becomes the next page of the "document_dir" folder, or the first of a new document folder, and
 * opens in CamPreviewActivity; the page's path goes back as "file_path". Started with "_seclected_dir" and "_from_where"=true (a page of a
 * document): the crop replaces that page.
 */
class CroppingActivityV3 : ScannerBaseActivity() {
    /** The cropper's panels: crop, rotate (a pager of the pages) and adjust (filter strength). */
    class Binding(
        val progressView: AVLoadingIndicatorView, val imageView: ImageView, val cropImageView: CropImageView,
        val filterImageView: ImageView, val seekBar: SeekBar, val adjustLayout: LinearLayout,
        val cropLayout: LinearLayout, val rotateLayout: LinearLayout, val viewPager: ViewPager
    )

    private lateinit var root: LinearLayout
    lateinit var cropImageView: CropImageView
    lateinit var binding: Binding
    private lateinit var cropButton: View
    var bitmap: Bitmap? = null
    var pages: MutableList<Bitmap> = ArrayList()
    var scanMode: String = ""
    var isRotated = false
    var isEdited = false
    var pendingRotate = false
    var filePath: String? = null
    var isImageAccepted = true
    var isCropping = false
    var isRotating = false
    var isProcessing = false

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        cropImageView = CropImageView(this)
        val fill = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        fun panel() = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val cropLayout = panel().apply { addView(cropImageView, fill) }
        val rotateLayout = panel().apply { visibility = View.GONE }
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        val imageView = ImageView(this)
        rotateLayout.addView(pager, fill)
        val adjustLayout = panel().apply { visibility = View.GONE }
        val filterImageView = ImageView(this)
        val seekBar = SeekBar(this)
        adjustLayout.addView(filterImageView, fill)
        adjustLayout.addView(seekBar)
        val progressView = AVLoadingIndicatorView(this)
        root.addView(progressView)
        root.addView(cropLayout, fill)
        root.addView(rotateLayout, fill)
        root.addView(adjustLayout, fill)
        binding = Binding(progressView, imageView, cropImageView, filterImageView, seekBar, adjustLayout, cropLayout, rotateLayout, pager)
        val bar = ArrayList<View>()
        fun button(text: Int, click: View.OnClickListener) = bar.add(Button(this).apply {
            setText(text)
            setOnClickListener(click)
        })
        button(R.string.scan_rotate, ActionClickListener(this, 15))
        button(R.string.scan_back, ClickHandler2(this, 22))
        button(R.string.scan_share, app.ui.handlers.ClickHandler(this, 20))
        button(R.string.scan_crop, ClickListener(this, 19))
        cropButton = bar.last()
        button(R.string.scan_retake, ClickHandler(this, 17))
        root.addView(buttonRows(this, bar))
    }

    override fun createContentView(): View = root

    override fun initViews() {
        filePath = intent.getStringExtra("file_path") ?: intent.getStringExtra("_seclected_dir")
        bitmap = BitmapFactory.decodeFile(filePath)
        scanMode = ExportConfig.exportType ?: ""
        // Any ActionRunnable kind without its own case shows the picture in the cropper's views.
        root.post(ActionRunnable(10, this, bitmap))
    }

    fun hideCropOverlay() {
        cropImageView.isShowCropOverlay = false
    }

    fun updateToolbar() {
        title = getString(if (isRotated) R.string.scan_rotate else R.string.scan_crop)
    }

    /** Cropping waits while a page is being processed. */
    fun updateButtons() {
        cropButton.isEnabled = !isProcessing
    }

    /** Shows the pages in the rotate panel (from the loaded picture when [fresh] or none are there yet). */
    fun setupPager(viewPager: ViewPager, fresh: Boolean) {
        if (fresh || pages.isEmpty()) {
            pages = listOfNotNull(bitmap).toMutableList()
        }
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun getItemPosition(item: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                ImageView(container.context).apply { setImageBitmap(pages[position]) }.also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    /** Turns page [index] a quarter turn; the crop then works on the turned page. */
    fun rotatePage(index: Int) {
        val page = pages.getOrNull(index) ?: return
        pages[index] = turned(page)
        pendingRotate = false
        binding.viewPager.adapter?.notifyDataSetChanged()
        showBitmap(pages[index])
    }

    /** Shows [turnedBitmap] in the crop, original and filter views. */
    fun showBitmap(turnedBitmap: Bitmap) {
        bitmap = turnedBitmap
        cropImageView.setImageBitmap(turnedBitmap)
        binding.imageView.setImageBitmap(turnedBitmap)
        binding.filterImageView.setImageBitmap(turnedBitmap)
    }

    fun onCropClick(view: View) {
        val cropped = cropImageView.getCroppedImage() ?: return
        val fromDocument = intent.getBooleanExtra("_from_where", false)
        val page = if (fromDocument) File(filePath!!) else {
            // A new page joins the document the camera was opened from, else starts a new one.
            val folder = intent.getStringExtra("document_dir")?.let { File(it) }?.takeIf { it.isDirectory }
                ?: File(scannerDir, docScanPrefix + System.currentTimeMillis()).apply { mkdirs() }
            // Named by time, so the pages sort in the order they were taken.
            File(folder, "page_" + System.currentTimeMillis() + ".jpg")
        }
        FileOutputStream(page).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (!fromDocument) {
            // The capture is no longer waiting to be exported: its page is in the document.
            ExportConfig.pendingItems().remove(File(filePath!!))
            startActivity(Intent(this, CamPreviewActivity::class.java)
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

        @JvmStatic
        fun turned(bitmap: Bitmap): Bitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(90f) }, true)
    }
}
