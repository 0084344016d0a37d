/*
 * Builds a PDF from a list of images, one A4 page per image, with optional password, watermark,
 * page colour, margins and JPEG quality. The selection lives in the activity-scoped
 * SharedViewModel, and an observer mirrors it into the thumbnail strip and pendingImages.
 * startConversion copies convertImages into imageUris and asks for a file name. processImage then
 * re-encodes each image into the cache directory in turn, collecting paths in imagePaths, before
 * createPdf writes the document. The preview and crop screens receive the current list and, on
 * RESULT_OK, put their returned list back into the view model.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ResultDispatcher
import app.fileselection.ImageListAdapter
import app.ui.click.ClickHandler
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.activity.CropImageActivity
import com.example.more_tools.activity.PreviewActivity
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfPageEventHelper
import com.itextpdf.text.pdf.PdfWriter
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.documentreaderapp.ui.viewModel.SharedViewModel
import pdfhelpers.StorageUtil
import pdfmodel.ColorState
import pdfmodel.ImageToPdfState
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Images to PDF: the chosen images (SharedViewModel) become one A4 page each, with the options
 * password, watermark, page colour, margins and JPEG quality. The "selectedImagesUriList" argument
 * starts the selection.
 */
class ImageToPdfFragment : Fragment(), ImageListAdapter.ImageListListener {
    @JvmField
    var pdfOptions = ImageToPdfState()
    lateinit var preferences: SharedPreferences
    lateinit var convertButton: View
    val imagesViewModel: SharedViewModel by activityViewModels()

    @JvmField
    var processingImages = false
    @JvmField
    var imageIndex = 0
    @JvmField
    var pageColor = Color.WHITE
    @JvmField
    var marginTop = 0
    @JvmField
    var marginBottom = 0
    @JvmField
    var marginLeft = 0

    /** The options dialog that is open (the margins dialog), null once it is cancelled. */
    @JvmField
    var pendingAction: MaterialDialog? = null

    /** True once the image picker was opened. */
    @JvmField
    var launched = false

    @JvmField
    var fileName = "IMG_To_PDF"

    private var optionsView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The page colour starts from "DefaultPageColorITP" (white if unset); the quality comes
        // from "DefaultCompression" (100 if unset) and is kept as a string.
        pageColor = preferences.getInt("DefaultPageColorITP", Color.WHITE)
        pdfOptions.qualityString = preferences.getInt("DefaultCompression", 100).toString()
        // An argument list replaces the shared selection when the fragment is created; without
        // one, the view model's existing selection stands.
        arguments?.getStringArrayList("selectedImagesUriList")?.let { imagesViewModel.setSelectedImages(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_to_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        optionsView = view
        convertButton = view.findViewById<View>(R.id.convertButton)!!
        val strip = view.findViewById<RecyclerView>(R.id.selectedImagesList)!!
        strip.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val stripAdapter = ImageListAdapter(requireContext(), ArrayList(), this) { FragmentResultCallback(this, 0).invoke(it) }
        strip.adapter = stripAdapter
        convertButton.setOnClickListener(ClickHandler(this, 2))
        view.findViewById<View>(R.id.selectImages)!!.setOnClickListener { ResultDispatcher(this, 0).onAction() }
        // Observing with the view's lifecycle owner stops updates when the view is destroyed, and
        // a new view receives the current value again.
        imagesViewModel.selectedImagesUris.observe(viewLifecycleOwner) { images: ArrayList<String> ->
            pendingImages = ArrayList(images)
            // The strip is reloaded only when its contents differ from the new list by list
            // equality, so receiving the same list again does not redraw it.
            if (stripAdapter.items != images) {
                stripAdapter.items.clear()
                stripAdapter.items.addAll(images)
                stripAdapter.notifyDataSetChanged()
            }
        }
        view.findViewById<View>(R.id.optPassword)!!.setOnClickListener { showPasswordDialog() }
        view.findViewById<View>(R.id.optWatermark)!!.setOnClickListener { showWatermarkDialog() }
        view.findViewById<View>(R.id.optPageColor)!!.setOnClickListener { showPageColorDialog() }
        view.findViewById<View>(R.id.optMargins)!!.setOnClickListener { showMarginsDialog() }
        view.findViewById<View>(R.id.optQuality)!!.setOnClickListener { showQualityDialog() }
        view.findViewById<View>(R.id.optPreview)!!.setOnClickListener { openImagesScreen(PreviewActivity::class.java, PREVIEW_REQUEST) }
        view.findViewById<View>(R.id.optCrop)!!.setOnClickListener { openImagesScreen(CropImageActivity::class.java, CROP_REQUEST) }
        refreshOptions()
    }

    /** Shows the state of each option beside its name. */
    fun refreshOptions() {
        // Returns early until onViewCreated has stored the view.
        val view = optionsView ?: return
        fun label(id: Int, name: Int, value: String) {
            view.findViewById<TextView>(id)!!.text = getString(name) + ": " + value
        }
        val on = getString(R.string.itp_on)
        val off = getString(R.string.itp_off)
        label(R.id.optPassword, R.string.itp_password, if (pdfOptions.passwordProtected) on else off)
        label(R.id.optWatermark, R.string.itp_watermark, if (pdfOptions.watermarkEnabled) on else off)
        // Quality shows the stored string, or nothing when it is null.
        label(R.id.optQuality, R.string.itp_quality, pdfOptions.qualityString.orEmpty())
    }

    fun onCompressionChanged() = refreshOptions()

    /** Converts the images added to convertImages, after asking for the file name. */
    fun startConversion() {
        // The list is copied before convertImages is cleared, so the run keeps its images while
        // the handoff list is emptied.
        imageUris = ArrayList(convertImages)
        convertImages.clear()
        // With nothing handed over, a toast appears and no dialog opens.
        if (imageUris.isEmpty()) {
            Toast.makeText(requireContext(), R.string.itp_no_images_selected, Toast.LENGTH_SHORT).show()
            return
        }
        // alwaysCallInputCallback updates fileName on every edit, so the positive callback sees
        // the current text; the field starts with "IMG_To_PDF" or the last name used.
        MaterialDialog.Builder(requireContext())
            .title(R.string.itp_create_pdf)
            .input(getString(R.string.itp_pdf_file_name), fileName, false) { _, input -> fileName = input.toString() }
            .alwaysCallInputCallback()
            .positiveText(R.string.itp_ok)
            .onPositive(ImageToPdfColorCallback(this, 0))
            .show()
    }

    /**
     * Re-encodes one image as JPEG at the chosen quality, then goes on with the next; after the
     * last one the PDF is written.
     */
    fun processImage(uri: Uri) {
        val context = requireContext()
        // Index 0 marks the first image of a run, so paths left from an earlier run are dropped.
        if (imageIndex == 0) imagePaths.clear()
        // A Uri with no scheme or a "file" scheme is read straight from its path; any other goes
        // through the content resolver.
        val input = if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path!!)
        else context.contentResolver.openInputStream(uri)!!
        // use closes the stream after decoding; BitmapFactory returns null for data it cannot
        // decode.
        val bitmap = input.use { BitmapFactory.decodeStream(it) }
        // A missing or non-numeric quality falls back to 100, the top of JPEG's 0–100 scale.
        val quality = pdfOptions.qualityString?.toIntOrNull() ?: 100
        // The cache name carries the index, so image 0 goes to image_to_pdf_0.jpg and a later run
        // overwrites the files at the same indices.
        val image = File(context.cacheDir, "image_to_pdf_$imageIndex.jpg")
        FileOutputStream(image).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        imagePaths.add(image.path)
        imageIndex++
        if (imageIndex < imageUris.size) {
            // Each call handles one image and then calls itself for the next, so three images make
            // three nested calls before the PDF is written.
            processImage(Uri.parse(imageUris[imageIndex]))
        } else {
            processingImages = false
            // The output is the output directory plus fileName plus ".pdf"; FileOutputStream
            // replaces an existing file of that name.
            val path = createPdf(StorageUtil.getOutputDirectory() + fileName + ".pdf")
            // The media scan makes the new file visible to other apps that query media storage.
            AppUtil.scanMediaStorage(context)
            Toast.makeText(context, "IMG To PDF: $path", Toast.LENGTH_LONG).show()
        }
    }

    /** One page per processed image, scaled into the margins, on the page colour. */
    private fun createPdf(path: String): String {
        File(path).parentFile?.mkdirs()
        // A copy of the A4 rectangle, so setting its background leaves the shared PageSize.A4
        // constant untouched.
        val page = Rectangle(PageSize.A4)
        // The Android colour int is split into red, green and blue; its alpha is not carried over.
        page.backgroundColor = BaseColor(Color.red(pageColor), Color.green(pageColor), Color.blue(pageColor))
        val options = pdfOptions
        // Margins are in points and are taken from pdfOptions, in the order left, right, top,
        // bottom.
        val document = Document(
            page, options.marginLeft.toFloat(), options.marginRight.toFloat(),
            options.marginTop.toFloat(), options.marginBottom.toFloat()
        )
        val writer = PdfWriter.getInstance(document, FileOutputStream(path))
        val password = options.password
        // Encryption must be set before document.open. The same password bytes serve as both user
        // and owner password, only printing is permitted, and it is applied only when protection
        // is on and a password exists.
        if (options.passwordProtected && password != null) {
            writer.setEncryption(
                password.toByteArray(), password.toByteArray(),
                PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128
            )
        }
        val watermark = options.watermark
        // The page event is registered before open, so every page, including the first, gets the
        // watermark when it ends.
        if (options.watermarkEnabled && watermark != null) writer.pageEvent = WatermarkEvent(watermark)
        document.open()
        for (imagePath in imagePaths) {
            val image = Image.getInstance(imagePath)
            // The box inside the margins: with no margins it is 595 by 842 points, and with 36 on
            // every side it is 523 by 770.
            val width = page.width - document.leftMargin() - document.rightMargin()
            val height = page.height - document.topMargin() - document.bottomMargin()
            image.scaleToFit(width, height)
            // Centres the scaled image inside the margin box, offset from the left and bottom
            // margins.
            image.setAbsolutePosition(
                document.leftMargin() + (width - image.scaledWidth) / 2,
                document.bottomMargin() + (height - image.scaledHeight) / 2
            )
            // An image with an absolute position is drawn at that spot rather than placed in the
            // text flow.
            document.add(image)
            // Each image gets its own page; the empty page left after the last image is not
            // written when the document closes.
            document.newPage()
        }
        document.close()
        return path
    }

    /** Writes the watermark text across the middle of every page. */
    private class WatermarkEvent(val watermark: ColorState) : PdfPageEventHelper() {
        /**
         * onEndPage runs as each page is finished, which puts the watermark on every page.
         */
        override fun onEndPage(writer: PdfWriter, document: Document) {
            // The family falls back to Helvetica when none was chosen; size, style and colour come
            // from the watermark state.
            val font = Font(watermark.fontFamily ?: Font.FontFamily.HELVETICA, watermark.textSize.toFloat(), watermark.fontStyle, watermark.color)
            val size = document.pageSize
            // Drawn on directContentUnder, beneath the image, centred and rotated 45 degrees;
            // margin raises it from the page middle, so a margin of 20 on A4 puts it at y = 441.
            ColumnText.showTextAligned(
                writer.directContentUnder, Element.ALIGN_CENTER, Phrase(watermark.text, font),
                size.width / 2, size.height / 2 + watermark.margin, 45f
            )
        }
    }

    /**
     * Common builder for the option dialogs: a title, a scrollable custom layout and an OK button.
     */
    private fun dialog(title: Int, layout: Int): MaterialDialog.Builder =
        MaterialDialog.Builder(requireContext()).title(title).customView(layout, true).positiveText(R.string.itp_ok)

    private fun showPasswordDialog(): MaterialDialog {
        // autoDismiss(false) keeps the dialog open after a button press, so the listeners set
        // below decide when it closes.
        val dialog = dialog(R.string.itp_password, R.layout.dialog_itp_password)
            .neutralText(R.string.itp_remove).autoDismiss(false).show()
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
            DialogButtonClickListener(this, dialog.customView!!.findViewById<EditText>(R.id.password), dialog, 0)
        )
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(ImageToPdfResetListener(this, dialog, 0))
        return dialog
    }

    private fun showWatermarkDialog(): MaterialDialog {
        val dialog = dialog(R.string.itp_watermark, R.layout.dialog_watermark)
            .neutralText(R.string.itp_remove).autoDismiss(false).show()
        val view = dialog.customView!!
        val font = view.findViewById<Spinner>(R.id.watermarkFont)!!
        // The spinner lists the FontFamily constants, shown by their names.
        font.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, Font.FontFamily.values())
        // A new ColorState goes to the confirm listener together with the views its values are
        // read from.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
            TextStyleConfirmListener(
                this, ColorState(), view.findViewById<EditText>(R.id.watermarkText), font,
                view.findViewById(R.id.watermarkStyle), view.findViewById(R.id.watermarkMargin),
                view.findViewById(R.id.watermarkSize), view.findViewById<ColorPickerView>(R.id.watermarkColor), dialog
            )
        )
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(ImageToPdfResetListener(this, dialog, 1))
        return dialog
    }

    private fun showPageColorDialog(): MaterialDialog {
        val dialog = dialog(R.string.itp_page_color, R.layout.dialog_page_color)
            .onPositive(ImageToPdfColorCallback(this, 1)).show()
        // The picker opens on the current page colour.
        dialog.customView!!.findViewById<ColorPickerView>(R.id.pdfColorPickerView)!!.color = pageColor
        return dialog
    }

    private fun showMarginsDialog(): MaterialDialog {
        val dialog = dialog(R.string.itp_margins, R.layout.dialog_margins)
            .negativeText(R.string.scan_cancel)
            .onPositive(ImageToPdfMarginCallback(this, 0))
            .onNegative(ImageToPdfMarginCallback(this, 1)).show()
        // Stored so that other code can reach the margins dialog while it is open.
        pendingAction = dialog
        return dialog
    }

    private fun showQualityDialog(): MaterialDialog =
        dialog(R.string.itp_quality, R.layout.dialog_compression).onPositive(FragmentCallbackListener(this, 1)).show()

    /** The preview (sort, rearrange) and crop screens take and give back the image list. */
    private fun openImagesScreen(screen: Class<out Activity>, request: Int) {
        // A missing view-model value counts as an empty list, which shows the toast.
        val images = imagesViewModel.selectedImagesUris.value.orEmpty()
        if (images.isEmpty()) {
            Toast.makeText(requireContext(), R.string.itp_no_images_selected, Toast.LENGTH_SHORT).show()
            return
        }
        // Both screens get the list under PreviewActivity.IMAGES; the request code tells their
        // results apart.
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(requireContext(), screen).putStringArrayListExtra(PreviewActivity.IMAGES, ArrayList(images)), request)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val images = data?.getStringArrayListExtra(PreviewActivity.IMAGES)
        // Both request codes are handled the same way; a cancelled screen or a missing list leaves
        // the selection unchanged.
        if (resultCode == Activity.RESULT_OK && images != null) imagesViewModel.setSelectedImages(images)
    }

    /**
     * Companion fields are shared by every instance of this fragment and outlast a recreated one
     * within the process.
     */
    companion object {
        private const val PREVIEW_REQUEST = 1
        private const val CROP_REQUEST = 2

        /** The processed images, page order, of the conversion running. */
        @JvmField
        val imagePaths = ArrayList<String>()

        /** The images (paths or Uris) of the conversion running. */
        @JvmField
        var imageUris: List<String> = ArrayList()

        /** Images handed to the next conversion. */
        @JvmField
        val convertImages = ArrayList<String>()

        /** The current selection, converted by the convert button. */
        @JvmField
        var pendingImages: List<String> = ArrayList()
    }
}
