/*
 * Shows a scanned code's text and draws the code again with ZXing: a QR code when codeType is
 * "qrCode", otherwise a Code 128 barcode. The views are looked up once into Binding, which lives
 * from onCreateView to onDestroyView. Save asks for a name and hands it to FragmentResultHandler.
 * onPdfSaved then reveals the open button and shows the saved path.
 */
package com.example.more_tools.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/**
 * A scanned QR code or barcode ("code", "codeType" = "qrCode"/"barCode"): the code drawn again
 * with its text, which can be saved as an A4 PDF.
 */
class QrBarcodeScanFragment : Fragment() {
    /**
     * The !! makes a missing view id fail as soon as the layout is inflated, not at first use.
     */
    class Binding(root: View) {
        @JvmField val root: View = root
        @JvmField val codeContainer: FrameLayout = root.findViewById(R.id.codeContainer)!!
        @JvmField val codeImage: ImageView = root.findViewById(R.id.codeImage)!!
        @JvmField val codeText: TextView = root.findViewById(R.id.codeText)!!
        @JvmField val saveButton: View = root.findViewById(R.id.saveButton)!!
        @JvmField val openPdfButton: View = root.findViewById(R.id.openPdfButton)!!
    }

    @JvmField var binding: Binding? = null
    @JvmField var codeType: String = "qrCode"
    @JvmField var pdfPath: String? = null
    /**
     * Created in onAttach, so it already exists when onViewCreated and the save handlers run.
     */
    lateinit var fileUtils: FileUtils

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fileUtils = FileUtils(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.fragment_qr_code, container, false))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = arguments?.getString("code").orEmpty()
        // A missing "codeType" argument keeps the "qrCode" default.
        codeType = arguments?.getString("codeType") ?: codeType
        binding!!.codeText.text = code
        // An empty code is not drawn, because ZXing's encoders reject empty contents.
        if (code.isNotEmpty()) binding!!.codeImage.setImageBitmap(drawCode(code))
        binding!!.saveButton.setOnClickListener { askPdfName() }
        binding!!.openPdfButton.setOnClickListener(FragmentClickListener3(this, 2))
    }

    /** Asks the PDF's name; OK writes the code's page under it (FragmentResultHandler 2). */
    fun askPdfName() {
        // The third input argument (false) disables empty input, so the name handed to
        // FragmentResultHandler is never empty.
        MaterialDialog.Builder(requireContext())
            .title(R.string.ocr_save_pdf)
            .input(getString(R.string.excel_pdf_name), "", false) { _, input -> FragmentResultHandler(this, 2)(input.toString()) }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the binding is cleared, onPdfSaved's binding?. skips the button instead of touching
        // a destroyed view.
        binding = null
    }

    /** The code as black modules on white: a QR code, or a Code 128 barcode. */
    fun drawCode(text: String): Bitmap {
        val qr = codeType == "qrCode"
        // The sizes passed in are minimums; ZXing can return a larger matrix, which is why the
        // bitmap below takes its size from the matrix.
        val matrix = MultiFormatWriter().encode(
            text, if (qr) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128, if (qr) 400 else 600, if (qr) 400 else 200,
        )
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // One setPixel per module pixel, so a 400 × 400 QR matrix takes 160,000 calls.
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }

    /** Tells where the PDF went; Open shows it, Close only closes (DismissDialogClickListener). */
    fun onPdfSaved(path: String) {
        // The open button is hidden until a PDF has been saved.
        binding?.openPdfButton?.visibility = View.VISIBLE
        val open = TextView(requireContext())
        open.setText(R.string.open_pdf)
        // The padding values are raw pixels, not dp.
        open.setPadding(48, 24, 48, 24)
        open.setOnClickListener(ActionClickListener(0, this, path))
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pdf_saved)
            .setMessage(path)
            .setView(open)
            .setNegativeButton(R.string.close, DismissDialogClickListener())
            .show()
    }
}
