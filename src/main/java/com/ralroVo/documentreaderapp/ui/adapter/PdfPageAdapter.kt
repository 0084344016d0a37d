package com.ralroVo.documentreaderapp.ui.adapter

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralroVo.documentreaderapp.R
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.math.abs

/**
 * Renders each page of the PdfRenderer into a bitmap on the thread pool and keeps the results by
 * page index.
 */
class PdfPageAdapter(private val renderer: PdfRenderer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var bitmapCache: HashMap<Int, Bitmap?>? = null

    override fun getItemCount(): Int = renderer.pageCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PageViewHolder -> {
                val pageIndex: Int = position

                val imageView = holder.image
                // The tag records which page this view is waiting for. onPostExecute drops a
                // result once a recycled view has been rebound to another page.
                imageView.tag = pageIndex
                imageView.setImageBitmap(null)
                imageView.setImageResource(R.drawable.page_placeholder)
                // A weak reference, so a finished task does not keep a discarded view alive.
                val imageViewRef = WeakReference(imageView)
                RenderPageTask(this, pageIndex, imageViewRef).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    renderer
                )
            }
        }
    }

    class RenderPageTask(
        private val pdfAdapter: PdfPageAdapter,
        private val pageIndex: Int,
        private val imageViewRef: WeakReference<ImageView>
    ) :
        AsyncTask<PdfRenderer, Void, Bitmap?>() {

        override fun doInBackground(vararg params: PdfRenderer): Bitmap? {
            val renderer = params[0]
            var bitmap: Bitmap? = null


            var cache = pdfAdapter.bitmapCache?.get(pageIndex)
            if (cache == null) {
                // PdfRenderer allows only one page open at a time, so concurrent tasks take turns
                // on the renderer.
                // The cache is created and filled under the same lock, so tasks running side by
                // side neither build two maps nor write into one at once.
                synchronized(renderer) {
                    try {
                        val page = renderer.openPage(pageIndex)
                        // The page is closed even when drawing it fails, so the next page can open.
                        try {
                            // Page size is in points at 72 per inch, scaled here to 220 dpi. A 612x792
                            // point page becomes 1870x2420 pixels.
                            val width = (page.width * 220) / 72 // 72 dpi is the default
                            val height = (page.height * 220) / 72
                            val pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            bitmap = pageBitmap
                        } finally {
                            page.close()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    if (pdfAdapter.bitmapCache == null) {
                        pdfAdapter.bitmapCache = HashMap<Int, Bitmap?>()
                    }
                    // A failed render stores null. A later get then returns null again, so that page
                    // is rendered afresh on its next bind.
                    pdfAdapter.bitmapCache?.put(pageIndex, bitmap)
                    // Only the pages next to this one stay cached; the others are drawn again when
                    // they come back into view.
                    pdfAdapter.bitmapCache?.keys?.removeAll { abs(it - pageIndex) > CACHED_PAGE_RADIUS }
                }
                cache = bitmap
            }


            return cache
        }

        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            // A null result leaves the placeholder image in place.
            if (result != null) {

                val imageView: ImageView? = imageViewRef.get()
                if (imageView != null && imageView.tag == pageIndex) { // Check if the tag matches
                    imageView.setImageBitmap(result)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.preview_page_item, parent, false)
        return PageViewHolder(itemView)
    }

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(R.id.thumbnail)
    }

    companion object {
        /** How many pages on each side of the last one drawn keep their bitmaps. */
        const val CACHED_PAGE_RADIUS = 1
    }


}
