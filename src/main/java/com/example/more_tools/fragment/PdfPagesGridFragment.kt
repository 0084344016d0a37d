/*
 * Shows the pages of the PDF at "file_path" in a grid drawn by PdfPageAdapter from a PdfRenderer.
 * The page selection is kept in a PdfPagesViewModel scoped to the host activity. Grid taps go
 * through onSelectionChanged into the view model, and each value the view model emits goes to
 * FragmentActionCallback. Conversion passes selectedPageList to PdfToImageFragment.convert on an
 * IO thread. Saving passes pendingPages to SelectedPdfPagesFragment.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.PdfPageAdapter
import app.ui.handlers.ClickHandler
import app.ui.handlers.ClickListener
import com.example.more_tools.R
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.documentreaderapp.ui.viewModel.PdfPagesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfreader.callbacks.FragmentActionCallback
import java.io.File

/**
 * The pages of "file_path" in a 3-column grid to pick from: select all/none, pages to images,
 * open the images folder, and save (the picked pages go on to SelectedPdfPagesFragment).
 */
class PdfPagesGridFragment : Fragment(), PdfPageAdapter.PageSelectionListener {
    /**
     * Stays null when there is no "file_path" argument, and then saving and conversion return
     * without doing anything.
     */
    var filePath: String? = null
    var hostActivity: Activity? = null
    /**
     * Set only when "file_path" is present; using it or pdfGridAdapter without that argument
     * throws UninitializedPropertyAccessException.
     */
    lateinit var renderer: PdfRenderer
    lateinit var pdfGridAdapter: PdfPageAdapter
    var skipSelection = false
    var isSaving = false
    /**
     * Read by saveSelectedPages; it is sorted there, not when it is stored.
     */
    var pendingPages: List<Int> = emptyList()
    /**
     * Written by onSelectedPagesChanged and read by startConversion; an empty list means every
     * page is converted.
     */
    var selectedPageList: List<Int> = emptyList()
    var selectedPagesCopy: MutableList<Int> = ArrayList()
    /**
     * Because the view model is scoped to the activity, the selection outlives this fragment's
     * view and is shared with other fragments of the same activity.
     */
    private val pagesViewModel: PdfPagesViewModel by activityViewModels()

    fun getViewModel(): PdfPagesViewModel = pagesViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        hostActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pdf_pages_grid, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.gridSelectAll).setOnClickListener(ClickHandler(this, 3))
        view.requireViewById<View>(R.id.gridConvert).setOnClickListener(FragmentClickListener(this, 1))
        view.requireViewById<View>(R.id.gridFolder).setOnClickListener(ClickListener(this, 2))
        view.requireViewById<View>(R.id.gridSave).setOnClickListener(FragmentClickListener3(this, 1))
        // Without a path, the buttons still get their listeners but no grid, renderer or observer
        // is set up.
        val path = arguments?.getString("file_path") ?: return
        filePath = path
        val grid = view.requireViewById<RecyclerView>(R.id.pagesGrid)
        grid.layoutManager = GridLayoutManager(context, 3)
        // ParcelFileDescriptor.open throws for a missing file, and PdfRenderer throws IOException
        // for a file it can't parse as a PDF.
        renderer = PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
        pdfGridAdapter = PdfPageAdapter(requireContext(), renderer, emptyList(), 0)
        grid.adapter = pdfGridAdapter
        pdfGridAdapter.listener = this
        // Observing with viewLifecycleOwner stops delivery at onDestroyView and avoids duplicate
        // observers when the view is recreated; LiveData also sends its current value when the
        // view starts.
        pagesViewModel.selectedPages.observe(viewLifecycleOwner) { FragmentActionCallback(1, this).invoke(it) }
    }

    override fun onCountChanged(count: Int) {
        Log.d("PdfPagesGrid", "selected: $count")
    }

    /** A tap on the grid: the view model takes the selection, and its echo back is skipped. */
    override fun onSelectionChanged(selectedPages: List<Int>) {
        skipSelection = true
        pagesViewModel.setSelectedPages(selectedPages)
    }

    fun onSelectedPagesChanged(selectedPages: List<Int>) {
        selectedPageList = selectedPages
    }

    /** Opens the picked pages (pendingPages) in their order on the select-pages screen. */
    fun saveSelectedPages() {
        // The pages are copied into a sorted ArrayList so the Bundle holds a serializable list:
        // [5, 2, 9] becomes [2, 5, 9].
        val path = filePath ?: return
        val fragment = SelectedPdfPagesFragment()
        fragment.arguments = bundleOf(
            "pdf_file_path" to path, "original_pdf_file_path" to path,
            "selected_pages" to ArrayList(pendingPages.sorted()), "isModifyPdf" to true
        )
        // addToBackStack lets Back return to this grid instead of leaving the screen.
        parentFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment)
            .addToBackStack("Modify PDF").commit()
    }

    /** The folder the page images are written to. */
    private fun imagesFolder(): File =
        File(AppUtil.getDocsReaderDirectory(), File(filePath ?: "").nameWithoutExtension + "_images")

    /**
     * Renders the picked pages (all when none is picked) to images, shown on the result screen;
     * password opens a locked file.
     */
    fun startConversion(password: String?) {
        val path = filePath ?: return
        val activity = requireActivity()
        // Sorting puts the output in page order: [7, 0, 3] gives [0, 3, 7], and convert writes
        // name_1.png, name_4.png and name_8.png (index + 1).
        val pages = selectedPageList.sorted()
        lifecycleScope.launch {
            // runCatching turns any thrown error into null, so both a failed unlock (convert
            // returns null) and a render error show the invalid-password toast.
            val images = withContext(Dispatchers.IO) { runCatching { PdfToImageFragment.convert(activity, path, password, pages) }.getOrNull() }
            if (images == null) Toast.makeText(activity, R.string.invalid_pwd, Toast.LENGTH_LONG).show()
            else PdfToImageFragment.openResult(this@PdfPagesGridFragment, images)
        }
    }

    /** Shows the images folder in a file manager. */
    fun openFolder() {
        // imagesFolder uses the same "<DocsReader>/<name>_images" naming as convert, so this opens
        // the folder that conversions of this file write to.
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(imagesFolder()), "resource/folder"))
    }
}
