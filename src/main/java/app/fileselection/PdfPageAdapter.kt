/*
 * Lists PDF pages as grid or list rows. Each row shows a placeholder until a background
 * PageRenderTask draws its page from the shared PdfRenderer. Page indexes come from the given
 * selection or, when that is empty, from the whole document, and are copied into visiblePages,
 * which drives the row count and binding. In grid mode, taps toggle adapter positions in selected
 * and report a copy of the set and its size to the listener; in list mode, a remove button is
 * wired to RowClickListener instead.
 */
package app.fileselection

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import helpers.LayoutInflaterHelper
import app.rows.RowClickListener
import java.lang.ref.WeakReference
import com.ralroVo.pdfreader.R

class PdfPageAdapter(
    val context: Context,
    val pdfRenderer: PdfRenderer,
    val selectedPages: List<Int>,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var bitmapCache: HashMap<Int, Bitmap>? = null

    @JvmField
    var listener: PageSelectionListener? = null

    /**
     * For a 5-page document with an empty selection this is [0, 1, 2, 3, 4]; for [2, 7] the rows
     * show pages 3 and 8.
     */
    @JvmField
    val pages: List<Int> = if (selectedPages.isEmpty()) {
        // No selection given: show every page of the document
        val pageCount = pdfRenderer.pageCount
        val allPages = ArrayList<Int>(pageCount)
        for (index in 0 until pageCount) {
            allPages.add(index)
        }
        allPages
    } else {
        selectedPages
    }

    /**
     * A separate mutable copy of pages; the row count and binding read only this list.
     */
    @JvmField
    val visiblePages: MutableList<Int> = ArrayList<Int>(pages)

    /**
     * LinkedHashSet keeps tap order without duplicates, so the listener receives positions in the
     * order they were picked.
     */
    @JvmField
    val selected: MutableSet<Int> = LinkedHashSet<Int>()

    /**
     * When false, taps on grid rows change nothing and the listener is not called.
     */
    @JvmField
    var selectionMode = true

    inner class PageViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        View.OnLongClickListener {
        @JvmField
        val thumbnail: ImageView
        val pageNumber: TextView

        @JvmField
        val checkBox: ToggleButton?

        init {
            // Any view type other than grid or list throws here, as it does in onCreateViewHolder.
            val thumbnail = when (viewType) {
                VIEW_TYPE_GRID -> itemView.findViewById<ImageView>(R.id.pageThumbnail)
                VIEW_TYPE_LIST -> itemView.findViewById(R.id.pageThumbnailList)
                else -> throw IllegalArgumentException("Invalid view type")
            }
            this.thumbnail = thumbnail

            // Only grid rows have a checkbox; list rows keep it null, and onClick and binding
            // check for that.
            val checkBox = if (viewType == VIEW_TYPE_GRID) itemView.findViewById<ToggleButton?>(R.id.pageCheck) else null
            this.checkBox = checkBox

            val rowLayout = itemView.findViewById<RelativeLayout>(R.id.sheetContent)
            val removeButton = if (viewType == VIEW_TYPE_LIST) itemView.findViewById<ImageView>(R.id.pageRemove) else null
            val pageNumber = when (viewType) {
                VIEW_TYPE_GRID -> itemView.findViewById<TextView>(R.id.pageNumber)
                VIEW_TYPE_LIST -> itemView.findViewById<TextView>(R.id.pageNumber)
                else -> throw IllegalArgumentException("Invalid view type")
            }
            this.pageNumber = pageNumber

            if (viewType == VIEW_TYPE_GRID) {
                // rowLayout is looked up in both layouts, but only grid rows take clicks on it;
                // the ?. calls skip it when the layout lacks that id.
                rowLayout?.setOnClickListener(this)
                rowLayout?.setOnLongClickListener(this)
            } else {
                removeButton?.setOnClickListener(RowClickListener(1, this, this@PdfPageAdapter))
            }
        }

        override fun onClick(v: View) {
            // The position is read at tap time, so it matches the row's current place, not the one
            // it was bound at.
            val position = getAdapterPosition()
            if (selectionMode) {
                val isSelected = selected.contains(position)

                if (isSelected) {
                    selected.remove(position)
                    if (checkBox != null) {
                        checkBox.isChecked = false
                    }
                } else {
                    selected.add(position)
                    if (checkBox != null) {
                        checkBox.isChecked = true
                    }
                }

                // The row rebinds after the set changes, so onBindViewHolder redraws the checkbox
                // from selected.
                this@PdfPageAdapter.notifyItemChanged(position)
                if (listener != null) {
                    // The listener gets a copy, so it cannot change selected through the list it
                    // receives.
                    listener!!.onSelectionChanged(ArrayList<Int>(selected))
                }
                if (listener != null) {
                    listener!!.onCountChanged(selected.size)
                }
            }
        }

        override fun onLongClick(v: View): Boolean {
            // Returning false leaves the long press unconsumed.
            return false
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the constructor's viewType, so one adapter shows only grid rows or only
        // list rows.
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            VIEW_TYPE_GRID -> LayoutInflaterHelper.inflate(
                parent,
                R.layout.item_pdf_page_grid,
                parent,
                false
            )
            VIEW_TYPE_LIST -> LayoutInflaterHelper.inflate(
                parent,
                R.layout.item_pdf_page_list,
                parent,
                false
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return PageViewHolder(view, viewType)
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PageViewHolder
        val pageIndex = this@PdfPageAdapter.visiblePages.get(position)

        val imageView = vh.thumbnail
        // The tag records the page this view was bound to, and the placeholder replaces any bitmap
        // left from an earlier page before rendering starts.
        imageView.setTag(pageIndex)
        imageView.setImageBitmap(null as Bitmap?)
        imageView.setImageResource(R.drawable.page_placeholder) // Placeholder

        val transparent = ContextCompat.getColor(this@PdfPageAdapter.context, android.R.color.transparent)

        val pageNumber = vh.pageNumber
        pageNumber.setBackgroundColor(transparent)
        // The label is the document page, pageIndex plus one, not the row position.
        pageNumber.text = (pageIndex + 1).toString()

        val checkBox = vh.checkBox
        if (checkBox != null) {
            checkBox.visibility = View.VISIBLE
        }
        // The selection holds adapter positions, as taps and select-all store them.
        if (checkBox != null) {
            checkBox.isChecked = selected.contains(position)
        }

        // The task holds the view only through a weak reference, so a pending render does not keep
        // a detached row alive; tasks run in parallel on the shared thread pool.
        PageRenderTask(
            this@PdfPageAdapter,
            pageIndex,
            WeakReference<ImageView?>(imageView)
        ).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            this@PdfPageAdapter.pdfRenderer
        )

        Log.d("bindViewHolder", "Local : called")
    }

    override fun getItemCount(): Int {
        return this@PdfPageAdapter.visiblePages.size
    }

    interface PageSelectionListener {
        fun onCountChanged(count: Int)

        fun onSelectionChanged(selected: List<Int>)
    }

    companion object {
        private const val VIEW_TYPE_GRID: Int = 0
        private const val VIEW_TYPE_LIST: Int = 1
    }
}
