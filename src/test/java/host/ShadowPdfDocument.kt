package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Test host stand-in for the device's PDF writer (PdfDocument, native Skia), which Robolectric does
 * not have. Each page is drawn on a bitmap of the page's size; writeTo puts each bitmap on a page
 * of that size with iText.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = ArrayList<Pair<PdfDocument.PageInfo, Bitmap>>()

    @Implementation
    protected fun __constructor__() {
    }

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        pages.add(info to bitmap)
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        return page.apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        val document = Document()
        PdfWriter.getInstance(document, out)
        pages.forEachIndexed { i, (info, bitmap) ->
            document.setPageSize(Rectangle(info.pageWidth.toFloat(), info.pageHeight.toFloat()))
            document.setMargins(0f, 0f, 0f, 0f)
            if (i == 0) document.open() else document.newPage()
            val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            document.add(Image.getInstance(png.toByteArray()).apply { scaleAbsolute(info.pageWidth.toFloat(), info.pageHeight.toFloat()) })
        }
        document.close()
    }

    @Implementation
    protected fun close() {
    }
}
