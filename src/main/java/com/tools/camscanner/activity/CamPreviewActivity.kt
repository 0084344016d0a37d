package com.tools.camscanner.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.tools.camscanner.R
import com.tools.camscanner.base.ScanPrefs
import com.tools.camscanner.base.ScannerBaseActivity
import export.ExportConfig
import com.tools.camscanner.landing.ui.LandingActivity
import java.io.File

/**
 * A cropped page ("_seclected_dir") before it joins its document: back, next (through the
 * processing screen to the document), export, crop again and share.
 */
class CamPreviewActivity : ScannerBaseActivity() {
    private lateinit var root: LinearLayout
    private lateinit var pageView: ImageView
    var imageFile: File? = null
    var pdfFile: File? = null
    var currentFile: File? = null
    var selectedDir: File? = null
    var selectedFolder: File? = null
    var imageFiles: List<File> = emptyList()
    var sharePaths = ArrayList<String>()
    var shareUris = ArrayList<Uri>()
    var isCropping = false
    var exportConfig: ExportConfig? = ExportConfig
    var camPrefs: ScanPrefs? = null

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        pageView = ImageView(this)
    }

    override fun createContentView(): View = root

    override fun initViews() {
        camPrefs = ScanPrefs(this)
        imageFile = intent.getStringExtra("_seclected_dir")?.let { File(it) }
        currentFile = imageFile
        // "_seclected_dir" names the page, as the cropper reads it; its folder is the document.
        selectedDir = imageFile
        selectedFolder = imageFile?.parentFile
        imageFiles = listOfNotNull(imageFile)
        // The document's PDF, as the landing screen saves it beside the page folder; written now
        // when the scan is exported as a PDF, so the export hands on a real file.
        pdfFile = selectedFolder?.let { File(it.parentFile, it.name + ".pdf") }
        pdfFile?.let { sharePaths.add(Uri.fromFile(it).toString()) }
        if (ExportConfig.exportType == getString(R.string.scan_export_pdf)) {
            val pages = selectedFolder?.listFiles { f -> f.extension.lowercase() in LandingActivity.IMAGE_TYPES }
            if (!pages.isNullOrEmpty()) LandingActivity.writePdf(pages.sortedBy { it.name }, pdfFile!!)
        }
        root.addView(pageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = ArrayList<View>()
        fun button(text: Int, click: View.OnClickListener) = bar.add(Button(this).apply {
            setText(text)
            setOnClickListener(click)
        })
        button(R.string.scan_back, app.ui.handlers.ClickHandler(this, 19))
        button(R.string.scan_next, ClickListener(this, 17))
        button(R.string.scan_export, ClickHandler(this, 16))
        button(R.string.scan_crop, ClickHandler2(this, 20))
        button(R.string.scan_share, app.ui.handlers.ClickHandler(this, 17))
        root.addView(buttonRows(this, bar))
    }

    /** Shows the page again: a crop may have replaced it. */
    override fun onResume() {
        super.onResume()
        pageView.setImageBitmap(BitmapFactory.decodeFile(imageFile?.absolutePath))
    }

    /** The page joins its document: the processing screen shows, then the document opens. */
    fun handleNextClick() {
        imageFile ?: return
        processingLauncher.launch(Intent(this, ProcessingActivity::class.java))
    }

    private val processingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val file = imageFile
        if (result.resultCode == RESULT_OK && file != null) {
            startActivity(Intent(this, LandingActivity::class.java)
                .putExtra("_seclected_dir", file.absolutePath)
                .putExtra("_selected_folder_name", selectedFolder?.name)
                .putExtra("_from_where", true))
            finish()
        }
    }
}
