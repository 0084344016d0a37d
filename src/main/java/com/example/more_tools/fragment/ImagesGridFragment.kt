/*
 * Lists the media-store images in a three-column grid, keeps the chosen ones in the
 * activity-scoped SharedViewModel, and lets the user add picked pictures or delete the chosen
 * ones. onViewCreated loads the images into the images list, passes that list to ImageAdapter and
 * observes the view model's selection. Taps in the grid come back through onSelectionChanged,
 * which refreshes the counter and sends a copy of the selection to the view model. Results from
 * the full-screen viewer and from the picker arrive in onActivityResult, which edits images in
 * place and sends the selection again. Each image is keyed by its file path, or by its Uri string
 * when it has no path.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.ImageAdapter
import app.ui.click.ClickHandler
import com.app.filemanager.ui.activity.ZoomCollageActivity
import com.example.more_tools.R
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.viewModel.SharedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import picker.ImagePicker
import java.io.File

/**
 * The device's images in a grid with multi-select (SharedViewModel holds the selection of images
 * to PDF), the picker behind the header, and delete of the selected images.
 */
class ImagesGridFragment : Fragment(), ImageAdapter.SelectionListener {
    /** The next selection update came from this grid and is already shown. */
    var ignoreNextUpdate = false
    /**
     * Null until onViewCreated builds it, so the result handlers and deleteDialogBlock reach it
     * through ?.
     */
    var imageAdapter: ImageAdapter? = null
    val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * The grid's rows, passed as this list object to ImageAdapter; every change to it below is
     * followed by notifyDataSetChanged.
     */
    val images = ArrayList<ImageItem>()
    private var countView: TextView? = null
    private var deleteButton: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_images_grid, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countView = view.findViewById(R.id.selectionCount)
        deleteButton = view.findViewById(R.id.gridDelete)
        // The fragment can outlive its view, so the list is emptied before reloading to avoid
        // doubled rows when the view is rebuilt.
        images.clear()
        images.addAll(loadImages())
        val adapter = ImageAdapter(requireContext(), images, PermissionRequestAction(this, 0), this)
        imageAdapter = adapter
        view.findViewById<RecyclerView>(R.id.imagesGrid)!!.apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.gridBack)!!.setOnClickListener(ClickHandler(this, 3))
        view.findViewById<View>(R.id.gridDone)!!.setOnClickListener { close() }
        deleteButton!!.setOnClickListener { confirmDelete() }
        // The observer is bound to the view's lifecycle and ends with the view; every selection
        // value goes to FragmentResultCallback 1, including one this grid has just set.
        sharedViewModel.selectedImagesUris.observe(viewLifecycleOwner) { selected: ArrayList<String> ->
            FragmentResultCallback(this, 1).invoke(selected)
        }
    }

    /** Back to images to PDF: the grid was opened with or without a back stack entry. */
    private fun close() {
        val manager = parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack()
        else manager.beginTransaction().remove(this).commit()
    }

    /** The images of the media store, newest first. */
    private fun loadImages(): List<ImageItem> {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)
        val result = ArrayList<ImageItem>()
        // A null cursor leaves the result empty, and use closes the cursor even if reading fails;
        // DATE_ADDED DESC puts the newest images first.
        requireContext().contentResolver.query(uri, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) {
                // Indexes 0, 1 and 2 follow the order of columns; a null display name becomes an
                // empty string, while a null DATA path stays null.
                result.add(ImageItem(ContentUris.withAppendedId(uri, it.getLong(0)), it.getString(1) ?: "", it.getString(2)))
            }
        }
        return result
    }

    override fun onSelectionChanged(selected: List<String>) {
        updateSelectionCount(selected.size, selected.isNotEmpty())
        // The flag is raised before the view model is told about the new selection.
        ignoreNextUpdate = true
        sharedViewModel.setSelectedImages(ArrayList(selected))
    }

    /** The tapped image opens full screen among the others; a delete there comes back as "media_deleted". */
    override fun onItemClicked(items: ArrayList<ImageItem>, position: Int) {
        // The same key rule as the selection uses: the path when known, otherwise the Uri string.
        val paths = items.mapTo(ArrayList()) { it.filePath ?: it.uri.toString() }
        val intent = Intent(requireContext(), ZoomCollageActivity::class.java)
            .putStringArrayListExtra("image_paths", paths).putExtra("selectedindex", position)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, ZOOM_REQUEST)
    }

    fun updateSelectionCount(count: Int, selecting: Boolean) {
        countView?.text = getString(R.string.itp_images_selected, count)
        deleteButton?.visibility = if (selecting) View.VISIBLE else View.GONE
    }

    private fun confirmDelete() {
        // The selection is copied now, so the dialog acts on what was selected when it opened; a
        // null value counts as no selection.
        val selected = ArrayList(sharedViewModel.selectedImagesUris.value.orEmpty())
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.itp_delete_images)
            .setPositiveButton(R.string.delete) { _, _ -> MultiActionCallback(0, this, selected).invoke(true) }
            .setNegativeButton(R.string.scan_cancel, null)
            .show()
    }

    /** Picked images join the grid, selected. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        (activity as? com.example.more_tools.activity.MainActivity)?.isPickingImage = false
        if (requestCode == ZOOM_REQUEST && resultCode == Activity.RESULT_OK) {
            // A result without "media_deleted" stops here and leaves the grid unchanged.
            val deleted = data?.getStringExtra("media_deleted") ?: return
            images.removeIf { ImagePathPredicate(deleted).invoke(it) || it.uri.toString() == deleted }
            imageAdapter?.notifyDataSetChanged()
            // Sends the keys of the selected items that remain, which updates the counter and the
            // view model.
            onSelectionChanged(images.filter { it.isSelected }.map { it.filePath ?: it.uri.toString() })
            return
        }
        if (requestCode != ImagePicker.REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        for (uri in ImagePicker.pickedUris(data)) {
            // File Uris are keyed by their path and other Uris by their string, matching how
            // media-store items are keyed.
            val key = if (uri.scheme == "file") uri.path!! else uri.toString()
            // A picture is added only if no row matches it, and it goes at the top; only file Uris
            // get a filePath.
            if (images.none { PathOrBarcodeCallback(key, 0).invoke(it) == true || it.uri == uri }) {
                images.add(0, ImageItem(uri, uri.lastPathSegment ?: "", if (uri.scheme == "file") key else null))
            }
            // This finds either the existing row or the one just added, so first always finds a
            // match; a Uri picked twice is marked only once.
            images.first { it.filePath == key || it.uri == uri }.isSelected = true
        }
        // Turns on selection mode so the new selection is shown.
        imageAdapter?.selectionMode = true
        imageAdapter?.notifyDataSetChanged()
        onSelectionChanged(images.filter { it.isSelected }.map { it.filePath ?: it.uri.toString() })
    }

    companion object {
        const val ZOOM_REQUEST = 7301

        /** Deletes the selected images (paths or content Uris), then drops them from the grid. */
        @JvmStatic
        fun deleteDialogBlock(fragment: ImagesGridFragment, selected: ArrayList<*>): suspend CoroutineScope.() -> Unit = {
            val resolver = fragment.requireContext().contentResolver
            for (item in selected) {
                val key = item.toString()
                // Keys that start with "content:" are deleted through the content resolver; any
                // other key is treated as a file path.
                if (key.startsWith("content:")) resolver.delete(android.net.Uri.parse(key), null, null)
                else File(key).delete()
            }
            withContext(Dispatchers.Main) {
                // The grid is edited on the main thread because it drives the adapter; each key
                // removes the rows that match it by path or by Uri string.
                for (item in selected) {
                    val key = item.toString()
                    fragment.images.removeIf { ImagePathPredicate(key).invoke(it) || it.uri.toString() == key }
                }
                // Empties the shared selection once the deleted rows are gone.
                fragment.sharedViewModel.setSelectedImages(ArrayList<String>())
                fragment.imageAdapter?.notifyDataSetChanged()
            }
        }
    }
}
