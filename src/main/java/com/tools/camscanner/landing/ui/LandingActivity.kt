package com.tools.camscanner.landing.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener2
import app.fileselection.ActionClickListener3
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import com.tools.camscanner.R
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.base.ScannerDialogHelper
import java.io.File
import java.io.FileOutputStream

/**
 * A document's pages: the images in the folder of "_seclected_dir" (a page or the folder itself),
 * titled "_selected_folder_name". Pages can be deleted, rotated and shared; submit saves them as
 * one PDF beside the folder.
 */
class LandingActivity : ScannerBaseActivity(), ScannerDialogHelper.Listener {
    private lateinit var root: LinearLayout
    lateinit var pageView: ImageView
    lateinit var pageLabel: TextView
    var pages: MutableList<File> = ArrayList()
    var current = 0
    var pdfFile: File? = null
    var folder: File? = null

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        pageLabel = TextView(this)
        root.addView(pageLabel)
        pageView = ImageView(this)
        root.addView(pageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = ArrayList<View>()
        fun button(text: Int, click: View.OnClickListener) = bar.add(Button(this).apply {
            setText(text)
            setOnClickListener(click)
        })
        button(R.string.scan_delete, ActionClickListener(this, 16))
        button(R.string.scan_back, ActionClickListener2(this, 11))
        button(R.string.scan_rotate, ActionClickListener3(this, 11))
        button(R.string.scan_share) { shareFiles(this, pages) }
        button(R.string.scan_save_pdf, ClickHandler(this, 20))
        button(R.string.scan_retake, ClickHandler2(this, 26))
        button(R.string.scan_export, ClickListener(this, 21))
        root.addView(buttonRows(this, bar))
    }

    override fun createContentView(): View = root

    override fun initViews() {
        val selected = File(intent.getStringExtra("_seclected_dir") ?: return)
        folder = if (selected.isDirectory) selected else selected.parentFile
        title = intent.getStringExtra("_selected_folder_name") ?: folder?.name
        pages = (folder?.listFiles { f -> f.extension.lowercase() in IMAGE_TYPES } ?: emptyArray())
            .sortedBy { it.name }.toMutableList()
        current = pages.indexOf(selected).coerceAtLeast(0)
        showPage()
    }

    fun showPage() {
        if (pages.isEmpty()) {
            pageView.setImageDrawable(null)
            pageLabel.text = ""
            return
        }
        current = current.coerceIn(0, pages.size - 1)
        pageView.setImageBitmap(BitmapFactory.decodeFile(pages[current].absolutePath))
        pageLabel.text = "${current + 1}/${pages.size}"
    }

    fun deleteClicked(view: View?) {
        if (pages.isEmpty()) return
        pages.removeAt(current).delete()
        if (pages.isEmpty()) finish() else showPage()
    }

    /** Leaving pages that are not saved as a PDF yet asks first (ScannerDialogHelper). */
    fun backClicked(view: View) {
        if (pdfFile == null && pages.isNotEmpty()) {
            ScannerDialogHelper(ScannerDialogHelper.Host(this, this)).show(getString(R.string.unsaved_changes_message))
        } else {
            finish()
        }
    }

    /** Cancel on the leave prompt: the document stays open. */
    override fun onResult(result: String) {}

    /** Turns the shown page a quarter turn clockwise and writes it back. */
    fun rotateClicked(view: View) {
        val page = pages.getOrNull(current) ?: return
        val bitmap = BitmapFactory.decodeFile(page.absolutePath) ?: return
        val turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(90f) }, true)
        FileOutputStream(page).use { turned.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        showPage()
    }

    /** Saves the pages as "<folder>.pdf" beside the folder, one page per image at its size. */
    fun submitClicked(view: View) {
        val dir = folder ?: return
        if (pages.isEmpty()) return
        val pdf = File(dir.parentFile, dir.name + ".pdf")
        writePdf(pages, pdf)
        pdfFile = pdf
        showToast(getString(R.string.scan_pdf_saved))
    }

    /** Back to the camera: the page taken there joins this document. */
    fun retakeClicked(view: View) {
        startActivity(Intent(this, CustomCameraActivity::class.java).putExtra("fromRetake", true)
            .putExtra("document_dir", folder?.path))
        finish()
    }

    /** Hands the pages, in the document's order, and the saved PDF (if any) to the share screen. */
    fun onExportClicked(view: View) {
        val files = pages + listOfNotNull(pdfFile)
        val intent = Intent(this, ShareDetailsActivity::class.java)
        intent.putExtra("shareList", ArrayList(files.map { android.net.Uri.fromFile(it) }))
        intent.putExtra("hashset", LinkedHashSet(files))
        intent.putExtra("SELECTED_FOLDER_NAME", folder?.name)
        intent.putExtra("title", "Export")
        startActivity(intent)
    }

    companion object {
        val IMAGE_TYPES = setOf("jpg", "jpeg", "png")

        /** Writes the images into [pdf], one page per image at its size. */
        fun writePdf(pages: List<File>, pdf: File) {
            val document = Document()
            PdfWriter.getInstance(document, FileOutputStream(pdf))
            for ((index, page) in pages.withIndex()) {
                val image = Image.getInstance(page.absolutePath)
                document.setPageSize(Rectangle(image.width, image.height))
                if (index == 0) document.open() else document.newPage()
                image.setAbsolutePosition(0f, 0f)
                document.add(image)
            }
            document.close()
        }

        /** Sends the files through the app's FileProvider. */
        fun shareFiles(activity: Activity, files: List<File>, type: String = "image/*") {
            if (files.isEmpty()) return
            val uris = ArrayList(files.map { FileProvider.getUriForFile(activity, activity.packageName + ".provider", it) })
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType(type)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.scan_share)))
        }
    }
}
