package com.example.more_tools.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.fileselection.MediaListAdapter
import app.ui.handlers.ClickHandler
import app.ui.handlers.ClickListener
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdftools.FileActions
import java.io.File
import java.io.FileOutputStream

/**
 * PDF to images: each page of the "file_path" argument, or of the PDF picked from the list, becomes
 * one PNG in "<DocsReader>/<name>_images/". A locked file is first unlocked with the typed password.
 * The images open on the result screen.
 */
class PdfToImageFragment : Fragment(), MediaListAdapter.OnItemActionListener {
    @JvmField
    val passwordHolder = arrayOfNulls<String>(1)
    lateinit var mActivity: Activity
    var pdfPath: String? = null

    /** The search bar over the file list and the title it replaces. */
    var isSearching = false
    lateinit var searchView: SearchView
    lateinit var searchLayout: View
    lateinit var titleLayout: View

    /** The images of the last conversion, page order. */
    var convertedImages: List<ImageItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_pages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = requireActivity()
        pdfPath = arguments?.getString("file_path")
        searchView = view.requireViewById(R.id.pickerSearch)
        searchLayout = view.requireViewById(R.id.searchLayout)
        titleLayout = view.requireViewById(R.id.titleLayout)
        view.findViewById<TextView>(R.id.toolTitle)?.text = MainActivity.toolLabel(requireContext(), arguments?.getString("tool"))
        view.findViewById<TextView>(R.id.fileName)?.text = pdfPath?.let { File(it).name }
        view.requireViewById<View>(R.id.pickerSearchIcon).setOnClickListener(FragmentClickListener(this, 2))
        // Cancel closes the search bar (handlers.ClickListener 3); the bar's close button clears it.
        view.requireViewById<View>(R.id.pickerSearchClose).setOnClickListener(ClickListener(this, 3))
        searchView.requireViewById<View>(androidx.appcompat.R.id.search_close_btn).setOnClickListener(ClickHandler(this, 4))
        showPdfList(view, "PdfToImageFragment", this)
        if (pdfPath != null && savedInstanceState == null) convertFile()
    }

    override fun onCountChanged(count: Int) = Unit

    /** A PDF picked from the list is converted. */
    override fun onPathSelected(path: String) {
        pdfPath = path
        view?.findViewById<TextView>(R.id.fileName)?.text = File(path).name
        convertFile()
    }

    /** A locked file asks for its password first (FragmentCallbackListener.onTextEntered). */
    private fun convertFile() {
        if (!AppUtil.isPdfEncrypted(pdfPath ?: return)) return startConversion(null)
        MaterialDialog.Builder(mActivity).title(R.string.enter_password)
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            .input(getString(R.string.password_hint), null) { dialog, _ ->
                FragmentCallbackListener(this, 0).onTextEntered(dialog.inputEditText?.text)
            }.show()
    }

    /** Renders every page of pdfPath; passwords[0] opens a locked file. */
    fun startConversion(passwords: Array<String?>?) {
        val path = pdfPath ?: return
        (mActivity as MainActivity).showProgressDialog()
        lifecycleScope.launch {
            val images = withContext(Dispatchers.IO) {
                try {
                    convert(mActivity, path, passwords?.firstOrNull(), emptyList())
                } catch (e: Exception) {
                    Log.e("PdfToImage", "conversion failed", e)
                    null
                }
            }
            (mActivity as MainActivity).dismissDialog()
            if (images == null) {
                Toast.makeText(mActivity, R.string.invalid_pwd, Toast.LENGTH_LONG).show()
            } else {
                convertedImages = images
                openResult(this@PdfToImageFragment, images)
            }
        }
    }

    companion object {
        /** Opens the result screen on the page images ("PDF To IMG", "selected_images_data"). */
        fun openResult(fragment: Fragment, images: List<ImageItem>) = PdfShareGenericFragment.show(
            fragment, bundleOf("operation_name" to "PDF To IMG", "selected_images_data" to ArrayList(images))
        )

        /**
         * Renders pages (0-based; empty = every page) of path to PNGs in "<DocsReader>/<name>_images/";
         * password opens a locked file. Null when it doesn't open.
         */
        fun convert(activity: Activity, path: String, password: String?, pages: List<Int>): List<ImageItem>? {
            val name = File(path).name.substringBeforeLast('.')
            var source = File(path)
            if (password != null) {
                source = File(activity.cacheDir, "$name.pdf")
                if (!FileActions(null).removePassword(path, source.path, arrayOf(password))) return null
            }
            val folder = File(AppUtil.getDocsReaderDirectory(), name + "_images").apply { mkdirs() }
            val renderer = PdfRenderer(ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY))
            val images = ArrayList<ImageItem>()
            for (index in pages.ifEmpty { (0 until renderer.pageCount).toList() }) {
                val page = renderer.openPage(index)
                val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                page.close()
                val image = File(folder, "${name}_${index + 1}.png")
                FileOutputStream(image).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                bitmap.recycle()
                images.add(ImageItem(Uri.fromFile(image), image.name, image.path))
            }
            renderer.close()
            if (source.path != path) source.delete()
            AppUtil.scanMediaStorage(activity)
            return images
        }
    }
}
