package com.tools.camscanner.landing.ui

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity
import java.io.File

/**
 * What is about to be shared or exported: "title", the files ("hashset") and their Uris
 * ("shareList"); the share button sends the files, the PDF buttons ask for a name (PdfNameDialog)
 * or a name and password (PdfPasswordDialog) and share the images as one PDF.
 */
class ShareDetailsActivity : ScannerBaseActivity() {
    private lateinit var root: LinearLayout
    var files: List<File> = emptyList()

    /** The name of the PDF being written, as typed in the dialog. */
    @JvmField
    var pdfName: String? = null

    /** The images that become the pages of the shared PDF. */
    @JvmField
    var imagePaths: Array<String> = emptyArray()

    /** PdfNameDialog's callback: the PDF goes to [directory]. */
    class NameCallback(@JvmField val activity: ShareDetailsActivity, @JvmField val directory: File) :
        PdfNameDialog.ShareNameCallback

    /** PdfPasswordDialog's callback: the encrypted PDF goes to [directory]. */
    class PasswordCallback(@JvmField val activity: ShareDetailsActivity, @JvmField val directory: File) :
        PdfPasswordDialog.SharePasswordCallback

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    }

    override fun createContentView(): View = root

    override fun initViews() {
        title = intent.getStringExtra("title")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        files = (intent.getSerializableExtra("hashset") as? Collection<File>)?.toList() ?: emptyList()
        imagePaths = files.map { it.path }.toTypedArray()
        files.forEach { file -> root.addView(TextView(this).apply { text = file.name }) }
        root.addView(Button(this).apply {
            setText(R.string.scan_share)
            setOnClickListener { LandingActivity.shareFiles(this@ShareDetailsActivity, files) }
        })
        root.addView(Button(this).apply {
            setText(R.string.itp_create_pdf)
            setOnClickListener { showPdfNameDialog() }
        })
        root.addView(Button(this).apply {
            setText(R.string.itp_password)
            setOnClickListener { showPdfPasswordDialog() }
        })
    }

    /** Shared PDFs are written to the cache (the share provider's cache root). */
    private fun pdfDirectory(): File = File(cacheDir, "shared_pdfs").apply { mkdirs() }

    fun showPdfNameDialog(): PdfNameDialog = PdfNameDialog(this).also {
        it.activity = this
        it.callback = NameCallback(this, pdfDirectory())
        it.show()
    }

    fun showPdfPasswordDialog(): PdfPasswordDialog = PdfPasswordDialog(this).also {
        it.activity = this
        it.callback = PasswordCallback(this, pdfDirectory())
        it.show()
    }
}
