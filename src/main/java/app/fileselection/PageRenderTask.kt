package app.fileselection

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.AsyncTask
import android.widget.ImageView
import java.lang.ref.WeakReference

/**
 * Renders one page of the adapter's PDF to a thumbnail in the background, keeps it in the
 * adapter's cache and shows it if the image view still shows that page.
 */
class PageRenderTask(
    private val adapter: PdfPageAdapter,
    private val pageIndex: Int,
    private val imageView: WeakReference<ImageView?>
) : AsyncTask<PdfRenderer, Void, Bitmap?>() {

    override fun doInBackground(vararg renderers: PdfRenderer): Bitmap? {
        adapter.bitmapCache?.get(pageIndex)?.let { return it }
        val renderer = renderers[0]
        // The renderer opens one page at a time.
        val bitmap = try {
            synchronized(renderer) {
                renderer.openPage(pageIndex).use { page ->
                    Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // The screen closed the renderer while this page waited: there is nothing to draw.
            return null
        }
        synchronized(adapter) {
            (adapter.bitmapCache ?: HashMap<Int, Bitmap>().also { adapter.bitmapCache = it })[pageIndex] = bitmap
        }
        return bitmap
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        val view = imageView.get() ?: return
        if (bitmap != null && view.tag == pageIndex) view.setImageBitmap(bitmap)
    }
}
