/*
 * Shows the chosen image paths as numbered thumbnails followed by one add tile, and passes the
 * whole list to the callback each time an image row binds. Row taps, removal and the add tile go
 * to separate listener classes; the add tile uses ActionClickListener2 kind 0, which requires
 * listener to be an ImageToPdfFragment.
 */
package app.fileselection

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.ralroVo.pdfreader.R

class ImageListAdapter(
    val context: Context,
    val items: ArrayList<String>,
    val listener: ImageListListener,
    val callback: (List<String>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ImageListListener

    override fun getItemViewType(position: Int): Int {
        // Position items.size is the add tile: with 3 paths, positions 0 to 2 are images and 3 is
        // the tile, and an empty list shows only the tile.
        return if (position == items.size) VIEW_TYPE_ADD else VIEW_TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

        if (viewType == VIEW_TYPE_IMAGE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_selected_image, parent, false)
            return ImageViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_add_image, parent, false)
            return AddImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_IMAGE) {
            val imageHolder = holder as ImageViewHolder?
            val imagePath = items.get(position)

            imageHolder!!.itemView.setOnClickListener(ActionClickListener3(imagePath, 0))

            imageHolder.removeButton.setOnClickListener(ToolClickListener(0, this, imageHolder))

            // Set page number
            val pageNum = (holder.getAdapterPosition() + 1).toString()
            // The number is the holder's adapter position plus one, so the first row reads 1.
            imageHolder.pageNumber.text = pageNum

            // Load thumbnail
            val glide = Glide.with(context).`as`(Drawable::class.java)
            val thumbnail = glide.load(imagePath)
            thumbnail
                .centerCrop()
                .into(imageHolder.thumbnail)

            // This runs on every image bind, not only on changes, so scrolling can report the same
            // list many times.
            callback.invoke(items)
        }
    }

    override fun getItemCount(): Int {
        val itemCount = items.size + 1 // +1 for "Add" button
        return itemCount
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.imageThumb)

        @JvmField
        val removeButton: ImageView = itemView.findViewById<ImageView>(R.id.pageRemove)

        @JvmField
        val pageNumber: TextView = itemView.findViewById<TextView>(R.id.pageNumberText)
    }

    inner class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The tile's listener is set once per holder rather than on bind, because the tile has
            // no per-row data.
            itemView.setOnClickListener(ActionClickListener2(this@ImageListAdapter, 0))
        }
    }

    companion object {
        /**
         * The add tile is type 0 and images are type 1; onCreateViewHolder treats any type other
         * than 1 as the tile.
         */
        private const val VIEW_TYPE_IMAGE = 1
        private const val VIEW_TYPE_ADD = 0
    }
}
