package host

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import com.itextpdf.text.pdf.PdfReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream

/**
 * Test host stand-in for the device's PDF renderer core (PdfProcessor, native PDFium), which
 * Robolectric does not have. It opens the real file with iText for the page count and page sizes
 * and draws each page as a plain white page.
 */
@Implements(value = PdfProcessor::class, isInAndroidSdk = false)
class ShadowPdfProcessor {
    private var sizes: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__() {
    }

    @Implementation
    protected fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        val reader = PdfReader(FileInputStream(input.fileDescriptor))
        sizes = (1..reader.numberOfPages).map { page ->
            reader.getPageSizeWithRotation(page).let { it.width.toInt() to it.height.toInt() }
        }
        reader.close()
    }

    @Implementation
    protected fun getNumPages(): Int = sizes.size

    @Implementation
    protected fun getPageWidth(page: Int): Int = sizes[page].first

    @Implementation
    protected fun getPageHeight(page: Int): Int = sizes[page].second

    @Implementation
    protected fun retainPage(page: Int) {
    }

    @Implementation
    protected fun releasePage(page: Int) {
    }

    @Implementation
    protected fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, forPrinting: Boolean) {
        bitmap.eraseColor(Color.WHITE)
    }

    @Implementation
    protected fun ensurePdfDestroyed() {
    }
}
