/*
 * Stamps a watermark onto a copy of a PDF. The dialog's views are read into a ColorState, and one
 * Font is built from it. Each page of the source is then drawn over through a PdfStamper into a
 * new file. After that, the dialog closes, a toast names the output and the list is refreshed.
 */
package actions

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.adapter.ViewFilesAdapter
import com.example.more_tools.util.ColorPickerState
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import java.io.File
import java.io.FileOutputStream

/**
 * The watermark dialog's OK: writes the text (font family, style, colour, size) across every page
 * into "<name>_watermarked.pdf" beside the file, then the list is read again.
 */
class RenameClickListener(
    private val state: ColorPickerState,
    private val text: EditText,
    private val fontFamily: Spinner,
    private val fontStyle: Spinner,
    private val rotation: EditText,
    private val size: EditText,
    private val colorPicker: ColorPickerView,
    private val filePath: String,
    private val adapter: ViewFilesAdapter,
    private val dialog: MaterialDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The state's own ColorState is reused when present, so the choices are written back into
        // it; otherwise a fresh one is filled.
        val watermark = state.colorState ?: pdfmodel.ColorState()
        watermark.text = text.text.toString()
        // The spinner's items must be Font.FontFamily values, or the cast throws.
        watermark.fontFamily = fontFamily.selectedItem as Font.FontFamily
        watermark.fontStyle = ColorPickerState.parseStyle(fontStyle.selectedItem.toString())
        // An empty or non-numeric size falls back to 50.
        watermark.textSize = size.text.toString().toIntOrNull() ?: 50
        val c = colorPicker.color
        // Only red, green and blue are carried over, so the picker colour's alpha is dropped.
        watermark.color = BaseColor(android.graphics.Color.red(c), android.graphics.Color.green(c), android.graphics.Color.blue(c))
        // The angle is in degrees; blank or invalid input gives 0, which is horizontal text.
        val angle = rotation.text.toString().toFloatOrNull() ?: 0f
        // Only a lowercase trailing ".pdf" is stripped: "/a/b.pdf" gives "/a/b_watermarked.pdf",
        // but "/a/b.PDF" gives "/a/b.PDF_watermarked.pdf".
        val out = File(filePath.removeSuffix(".pdf") + "_watermarked.pdf")
        val reader = PdfReader(filePath)
        val stamper = PdfStamper(reader, FileOutputStream(out))
        val font = Font(watermark.fontFamily, watermark.textSize.toFloat(), watermark.fontStyle, watermark.color)
        // PdfReader numbers pages from 1, so the range is inclusive.
        for (page in 1..reader.numberOfPages) {
            val box = reader.getPageSize(page)
            // The text is centred on the page box's midpoint; a 595 by 842 box at the origin gives
            // (297.5, 421).
            ColumnText.showTextAligned(stamper.getOverContent(page), Element.ALIGN_CENTER, Phrase(watermark.text, font),
                (box.left + box.right) / 2, (box.top + box.bottom) / 2, angle)
        }
        // Closing the stamper writes the output, and it needs the reader still open.
        stamper.close()
        reader.close()
        dialog.dismiss()
        Toast.makeText(state.context, out.name, Toast.LENGTH_SHORT).show()
        adapter.emptyListener.onFilesChanged()
    }
}
