package com.tools.camscanner.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.tools.camscanner.R
import com.tools.camscanner.base.ScanPrefs
import com.tools.camscanner.base.ScannerBaseActivity
import export.ExportConfig
import com.tools.camscanner.landing.ui.LandingActivity
import java.io.File

/** A captured page ("_seclected_dir") before it joins its document; next opens the document. */
class CamPreviewActivity : ScannerBaseActivity() {
    private lateinit var root: LinearLayout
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
    }

    override fun createContentView(): View = root

    override fun initViews() {
        camPrefs = ScanPrefs(this)
        imageFile = intent.getStringExtra("_seclected_dir")?.let { File(it) }
        currentFile = imageFile
        selectedDir = imageFile?.parentFile
        selectedFolder = selectedDir
        imageFiles = listOfNotNull(imageFile)
        // The document's PDF, as the landing screen saves it beside the page folder.
        pdfFile = selectedDir?.let { File(it.parentFile, it.name + ".pdf") }
        pdfFile?.let { sharePaths.add(Uri.fromFile(it).toString()) }
        root.addView(ImageView(this).apply { setImageBitmap(BitmapFactory.decodeFile(imageFile?.absolutePath)) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = LinearLayout(this)
        fun button(text: Int, click: View.OnClickListener) = bar.addView(Button(this).apply {
            setText(text)
            setOnClickListener(click)
        })
        button(R.string.scan_open_folder, ClickListener(this, 17))
        button(R.string.scan_export, ClickHandler(this, 16))
        button(R.string.scan_crop, ClickHandler2(this, 20))
        button(R.string.scan_share, app.ui.handlers.ClickHandler(this, 17))
        root.addView(bar)
    }

    fun handleNextClick() {
        val file = imageFile ?: return
        startActivity(Intent(this, LandingActivity::class.java)
            .putExtra("_seclected_dir", file.absolutePath)
            .putExtra("_selected_folder_name", selectedDir?.name)
            .putExtra("_from_where", true))
        finish()
    }
}
