/*
 * Feeds a RecyclerView of image thumbnails that starts with one header row. Adapter position 0 is
 * the header, and position p greater than 0 shows images[p-1], so every index into images is one
 * less than the adapter position. Selection state is stored on each ImageItem's isSelected, not in
 * the adapter. Row taps, long presses and overlay taps are handled by small listener objects
 * created at bind time with the image index. ImageViewHolder.toggleSelection and updateSelection
 * both report the selected paths to SelectionListener.
 */
package app.fileselection

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.more_tools.fragment.PermissionAction
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.pdfreader.R

class ImageAdapter(
    private val context: Context,
    var images: List<ImageItem>,
    val clickAction: PermissionAction,
    val listener: SelectionListener
) :androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * When true, every bound row shows its selection overlay. In this file it is only ever set to
     * true.
     */
    var selectionMode = false

    /**
     * onSelectionChanged receives one path per selected image, in images order. onItemClicked
     * receives a copy of images and the image index, not the adapter position.
     */
    interface SelectionListener {
        fun onSelectionChanged(selected: List<String>)
        fun onItemClicked(items: ArrayList<ImageItem>, position: Int)
    }

    companion object {
        private val TYPE_HEADER = 0
        private val TYPE_ITEM = 1
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty images list still produces one row.
        return images.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_images_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val imageHolder = holder as ImageViewHolder
            // Example: adapter position 3 shows images[2].
            val image = images[position - 1]

            // Visibility is set on every bind, so changing selectionMode takes effect only after
            // the rows are rebound.
            imageHolder.overlay.visibility = if (selectionMode) View.VISIBLE else View.GONE

            Glide.with(context)
                .load(image.uri)
                .centerCrop()
                .into(imageHolder.thumbnail)

            imageHolder.selectBox.setChecked(image.isSelected)

            // Listeners are rebuilt on each bind, each holding the image index (position - 1).
            imageHolder.itemView.setOnClickListener(ItemClickListener(this, position - 1))

            // Action 0 makes the overlay tap toggle this image through the holder.
            imageHolder.overlay.setOnClickListener(IndexClickListener(position - 1, 0, imageHolder))

            imageHolder.itemView.setOnLongClickListener(ItemLongClickListener(this, imageHolder, position - 1))

        } else {
            holder as HeaderViewHolder
            // Code 0 makes a header tap invoke clickAction.
            holder.itemView.setOnClickListener(ActionClickListener(this, 0))
        }
    }

    inner class ImageViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.imageThumb)
        val selectBox: ToggleButton = view.findViewById(R.id.pageCheck)
        val overlay: LinearLayout = view.findViewById(R.id.selectionOverlay)

        /**
         * The argument is an image index. The changed row is therefore notified at index + 1
         * because of the header.
         */
        fun toggleSelection(position: Int) {
            images[position].isSelected = !images[position].isSelected
            notifyItemChanged(position + 1)

            // A selected image is identified by filePath when it is non-null, and by its URI
            // string otherwise.
            val selectedPaths = images.filter { it.isSelected }
                .map { it.filePath ?: it.uri.toString() }

            listener.onSelectionChanged(selectedPaths)
        }
    }

    inner class HeaderViewHolder (view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val headerText: TextView = view.findViewById(R.id.headerText)
    }


    fun updateSelection(selectedPaths: ArrayList<String>?) {
        Log.d("selectedImagesUpdate", "Global: $selectedPaths")
        // Null or empty input returns at once, leaving current selections and selectionMode
        // unchanged.
        if(selectedPaths==null || selectedPaths.isEmpty()){
           return
        }
        selectionMode=true
        notifyDataSetChanged()

        // Clearing every flag first ensures that only the given paths end up selected.
        images.forEach { it.isSelected = false }

        // A path selects the first image whose URI string or filePath equals it. Paths with no
        // match are ignored.
        selectedPaths.forEach { path ->
            images.find { it.uri.toString() == path || it.filePath == path }?.isSelected = true
        }

        val currentSelected = images.filter { it.isSelected }
            .map { it.filePath ?: it.uri.toString() }

        // List equality checks both order and content. For example, given [b, a] with images
        // ordered a, b, the result is [a, b], so the listener is notified. An unmatched path also
        // leads to a notification.
        if (currentSelected != selectedPaths) {
            listener.onSelectionChanged(currentSelected)
        }

        Log.d("selectedImages", "Global: $currentSelected")
        Log.d("selectedImages", "Local: $selectedPaths")
        // Rows are rebound again now that the isSelected values have changed.
        notifyDataSetChanged()
    }

}
