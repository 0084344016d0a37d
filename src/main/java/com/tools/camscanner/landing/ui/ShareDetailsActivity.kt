package com.tools.camscanner.landing.ui

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener2
import app.fileselection.ActionClickListener3
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity
import java.io.File

/**
 * What is about to be shared or exported: "title", the files ("hashset") and their Uris
 * ("shareList"); the PDF buttons ask for a name (PdfNameDialog) or a name and password
 * (PdfPasswordDialog) and share the images as one PDF. One of four share modes is chosen (1 PDF, 2 PDF with password, 3 images, 4 the
 * files as they are); the share button sends the files in that mode.
 */
class ShareDetailsActivity : ScannerBaseActivity() {
    class Binding(val root: LinearLayout, val firstOptionText: TextView, val secondOptionText: TextView)

    lateinit var binding: Binding
    var files: List<File> = emptyList()
    var shareMode = 0
    var optionSelected = false
    lateinit var shareOptionsLayout: LinearLayout
    lateinit var firstShareOption: CompoundButton
    lateinit var secondShareOption: CompoundButton
    lateinit var thirdShareOption: CompoundButton
    lateinit var fourthShareOption: CompoundButton
    lateinit var optionToggle: CompoundButton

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
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val optionRow = LinearLayout(this)
        val first = TextView(this).apply { setText(R.string.scan_option_original) }
        val second = TextView(this).apply { setText(R.string.scan_option_compressed) }
        optionToggle = Switch(this)
        // Any ClickHandler2 kind above 26 is the share screen's option toggle.
        optionToggle.setOnClickListener(ClickHandler2(this, 27))
        optionRow.addView(first)
        optionRow.addView(optionToggle)
        optionRow.addView(second)
        root.addView(optionRow)
        shareOptionsLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        fun option(text: Int) = CheckBox(this).apply { setText(text) }.also { shareOptionsLayout.addView(it) }
        firstShareOption = option(R.string.scan_share_pdf)
        secondShareOption = option(R.string.scan_share_pdf_password)
        thirdShareOption = option(R.string.scan_share_images)
        fourthShareOption = option(R.string.scan_share_files)
        firstShareOption.setOnClickListener(ActionClickListener(this, 17))
        secondShareOption.setOnClickListener(ActionClickListener2(this, 12))
        thirdShareOption.setOnClickListener(ActionClickListener3(this, 12))
        fourthShareOption.setOnClickListener(ClickListener(this, 22))
        root.addView(shareOptionsLayout)
        binding = Binding(root, first, second)
    }

    override fun createContentView(): View = binding.root

    override fun initViews() {
        title = intent.getStringExtra("title")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        files = (intent.getSerializableExtra("hashset") as? Collection<File>)?.toList() ?: emptyList()
        imagePaths = files.filter { it.extension.lowercase() in LandingActivity.IMAGE_TYPES }
            .map { it.absolutePath }.toTypedArray()
        files.forEach { file -> binding.root.addView(TextView(this).apply { text = file.name }) }
        val buttons = arrayListOf<View>(Button(this).apply {
            setText(R.string.scan_back)
            setOnClickListener(ActionClickListener(this@ShareDetailsActivity, 14))
        }, Button(this).apply {
            setText(R.string.scan_share)
            setOnClickListener { share() }
        })
        // A PDF of the images is offered only when there are images to put in it.
        if (imagePaths.isNotEmpty()) {
            buttons.add(Button(this).apply {
                setText(R.string.itp_create_pdf)
                setOnClickListener { showPdfNameDialog() }
            })
            buttons.add(Button(this).apply {
                setText(R.string.itp_password)
                setOnClickListener { showPdfPasswordDialog() }
            })
        }
        binding.root.addView(buttonRows(this, buttons))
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

    /** Shows the chosen mode's option as the checked one. */
    fun applyMode() {
        listOf(firstShareOption, secondShareOption, thirdShareOption, fourthShareOption)
            .getOrNull(shareMode - 1)?.isChecked = true
    }

    /**
     * Mode 1 sends one PDF of the images (named [pdfName], else the folder's name), or the PDFs
     * handed on when there are no images; mode 2 asks a name and password (PdfPasswordDialog) for one
     * protected PDF of the images; mode 3 the images; the others the files, typed by what they are.
     */
    fun share() {
        if (shareMode == 2 && imagePaths.isNotEmpty()) {
            showPdfPasswordDialog()
            return
        }
        if (shareMode == 1 && imagePaths.isNotEmpty()) {
            val first = File(imagePaths[0])
            val pdf = File(first.parentFile, (pdfName ?: first.parentFile!!.name) + ".pdf")
            LandingActivity.writePdf(imagePaths.map { File(it) }, pdf)
            LandingActivity.shareFiles(this, listOf(pdf), "application/pdf")
        } else if (shareMode == 1) {
            LandingActivity.shareFiles(this, files.filter { it.extension.equals("pdf", true) }, "application/pdf")
        } else if (shareMode == 3 && imagePaths.isNotEmpty()) {
            LandingActivity.shareFiles(this, imagePaths.map { File(it) })
        } else {
            LandingActivity.shareFiles(this, files, mimeType(files))
        }
    }

    /** The share type: a PDF type for PDFs only, an image type for images only, else any type. */
    private fun mimeType(files: List<File>): String = when {
        files.all { it.extension.equals("pdf", true) } -> "application/pdf"
        files.all { it.extension.lowercase() in LandingActivity.IMAGE_TYPES } -> "image/*"
        else -> "*/*"
    }
}
