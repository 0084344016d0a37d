/*
 * Shows a list of file path strings in a RecyclerView, one row per path. Each row's name,
 * formatted size and last-modified date are read from the file system every time it is bound. Each
 * bind attaches new listeners: the row gets ClickHandler with the path, the thumbnail gets
 * HolderClickListener with the adapter and holder, and the more button gets ClickHandler2 with the
 * adapter, all with kind 2. The list is kept by reference, so later changes to it show only after
 * a notify call.
 */
package app.fileselection

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickHandler
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import listeners.HolderClickListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class SelectedFilesAdapter(
    val context: Activity,
    private val selectedFiles: ArrayList<String>,
    private val listener: SelectionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.iv_file_type_icon)
        val nameText: TextView = view.findViewById(R.id.tv_file_name)
        val sizeText: TextView = view.findViewById(R.id.tv_file_size)
        val moreButton: ImageView = view.findViewById(R.id.iv_more_option)
        val dateText: TextView = view.findViewById(R.id.tv_date)


    }

    override fun getItemCount(): Int {
        return selectedFiles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = selectedFiles[position]
        // onCreateViewHolder only creates FileViewHolder, so this cast holds for every bind.
        holder as FileViewHolder
        holder.itemView.setOnClickListener(
            ClickHandler(
                item,
                2
            )
        )
        holder.thumbnail.setOnClickListener(
            HolderClickListener(
                2,
                this,
                holder
            )
        )
        holder.moreButton.setOnClickListener(
            ClickHandler2(
                this,
                2
            )
        )
        holder.nameText.text = FileUtils.getFileName(item)

        // For a missing file, File.length and lastModified both return 0. The row then shows a
        // zero size and the epoch date, formatted as two-digit day, two-digit month and four-digit
        // year.
        holder.sizeText.text = FileUtils.formatSize(File(item).length())
        val timeMs = File(item).lastModified()
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val formattedDate = sdf.format(java.util.Date(timeMs))

        holder.dateText.text = formattedDate
        Log.d("SelectedImagesAdapter", "Item: $item")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with the parent's layout params but is not attached, because
        // RecyclerView attaches rows itself.
        val view = inflater.inflate(R.layout.file_item, parent, false)
        return FileViewHolder(view)
    }

    interface SelectionListener
}
