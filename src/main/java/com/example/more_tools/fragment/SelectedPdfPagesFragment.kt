/*
 * Shows the pages of a PDF in a three-column grid and lets the user reorder or drop them before
 * writing a new PDF from the remaining pages. A PdfRenderer opened on the "pdf_file_path" argument
 * feeds PdfPageAdapter, and an ItemTouchHelper adds dragging. The page list lives in the
 * activity-scoped PdfPagesViewModel: the adapter reports changes through onSelectionChanged, and
 * observers copy each value into mSelectedPages and the title. Done opens ActionDialogFragment,
 * whose SaveCallback calls createPdf either directly or after ChooserDialog supplies a name;
 * createPdf then runs CreatePdfHandler with the two paths set in onViewCreated. Back and toolbar
 * navigation ask for confirmation before the host is finished.
 */
package com.example.more_tools.fragment

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import callbacks.BackPressHandler
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import com.ralroVo.documentreaderapp.ui.viewModel.PdfPagesViewModel
import databinding.DialogBinding
import app.fileselection.PdfPageAdapter
import kotlinx.coroutines.launch
import app.sheets.ActionDialogFragment
import app.sheets.ChooserDialog
import app.sheets.RenameDialogFragment
import sheets.RenameDialogHandler
import utils.ActivityDelegate
import utils.DragCallback
import java.io.File

class SelectedPdfPagesFragment : Fragment(), PdfPageAdapter.PageSelectionListener, BackPressHandler,
    ActivityDelegate.ActivityDelegateCallback {
    private lateinit var renderer: PdfRenderer
    /**
     * Starts as the "selected_pages" argument and is then replaced by every value the view model
     * emits; createPdf falls back to it when the view model holds nothing.
     */
    private lateinit var mSelectedPages: List<Int>
    /**
     * Set only in onViewCreated, so createPdf must not run unless every argument was present
     * there, or reading these lateinit paths throws.
     */
    lateinit var pdfFilePath: String
    lateinit var originalPdfFilePath: String

    private lateinit var pdfGridAdapter: PdfPageAdapter
    lateinit var binding: DialogBinding
    var activityDelegate: ActivityDelegate? = null

    /**
     * Read from the "isModifyPdf" argument, which defaults to false when absent; it only picks the
     * operation label passed to the share screen.
     */
    var isModifyPdf: Boolean = false
    /**
     * Set to false by a direct save and to true when the name chooser opens.
     */
    var saveEnabled = true

    /**
     * Scoped to the host activity, so the page list outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val pdfPagesViewModel: PdfPagesViewModel by activityViewModels()

    /**
     * Connects the two choices of the save dialog to createPdf: a direct save passes an empty
     * name, while the chooser passes the name the user picked.
     */
    class SaveCallback(
        private val fragment: SelectedPdfPagesFragment,
        private val dialog: ActionDialogFragment
    ) : ActionDialogFragment.ActionDialogListener {

        override fun onSaveClick() {
            Log.d("onSaveCalled", "onSaveFileBtnClick: ")
            fragment.saveEnabled = false
            fragment.createPdf("")
        }

        override fun showConfirmDialog() {
            fragment.saveEnabled = true
            val bottomSheet = ChooserDialog()
            bottomSheet.onNameChosen = { fileName: String ->
                fragment.createPdf(fileName)
            }
            // Shown through the action dialog's child fragment manager, so the chooser is nested
            // in that dialog.
            bottomSheet.show(dialog.childFragmentManager, ChooserDialog::class.java.simpleName)
        }
    }


    /**
     * A null path does nothing; otherwise the share screen replaces this one and a back stack
     * entry is added, so Back returns here.
     */
    override fun openShareScreen(pdfFilePath: String?) {
        if (pdfFilePath == null) return
        val pdfShareFragment = PdfShareGenericFragment()
        val bundle = bundleOf("file_path" to pdfFilePath)

        // For example, true sends "Modify PDF" and false sends "Split PDF".
        if (isModifyPdf) {
            bundle.putString("operation_name", "Modify PDF")
        } else {
            bundle.putString("operation_name", "Split PDF")
        }

        pdfShareFragment.arguments = bundle
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.fragmentContainerView, pdfShareFragment, "findThisFragment")
            addToBackStack("SELECTED_PDF_PAGES_FRAG")
            commit()
        }
        (activity as MainActivity).apply {
            showAd("SELECTED_PDF_PAGES_FRAGMENT", null)
        }
    }

    /**
     * Runs in lifecycleScope, so the write is cancelled if this fragment is destroyed before it
     * ends.
     */
    fun createPdf(outputFileName: String?) {
        Log.d("onSaveCalled", "createPdf: ")

        // Pages are taken once from the view model, in the order stored there.
        val sortedPages = pdfPagesViewModel.selectedPages.value ?: mSelectedPages
        // If the view model holds [2, 0, 5], those three page indices go to CreatePdfHandler in
        // that order.
        val createPdfHandler = CreatePdfHandler(this@SelectedPdfPagesFragment, outputFileName)
        lifecycleScope.launch {
            createPdfHandler.createPdf(sortedPages, originalPdfFilePath, pdfFilePath)
        }
    }

    /**
     * Only logs the count; the list itself arrives through onSelectionChanged.
     */
    override fun onCountChanged(count: Int) {
        Log.w("onSelectedItemCalled", "onSelectedItemCountChanged: ${count}")
    }

    /**
     * Storing the list triggers both view-model observers, which refresh mSelectedPages and the
     * title; removing the last page leaves the screen by popping the back stack.
     */
    override fun onSelectionChanged(selectedPages: List<Int>) {
        Log.d("totalSelected", "onSelectedItemCountChanged: $selectedPages")
        pdfPagesViewModel.setSelectedPages(selectedPages)

        if (selectedPages.isEmpty()) {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Uses the rename dialog as a leave confirmation; the entered name is ignored.
     */
    private class RenameHandler(private val fragment: SelectedPdfPagesFragment) : RenameDialogHandler() {
        /**
         * Confirming closes the dialog and leaves the screen (finishes the tools host).
         */
        override fun onSaveClick(name: String, dialog: RenameDialogFragment) {
            dialog.dismiss()
            FinishActivityAction(fragment)()
        }
    }

    /**
     * Returns true to consume the press, so leaving always needs the dialog's confirmation.
     */
    override fun onBackPressed(): Boolean {
        val bottomSheet =
            RenameDialogFragment(getString(R.string.leave_the_screen))
        bottomSheet.handler = RenameHandler(this)
        bottomSheet.arguments = bundleOf("renameTitle" to getString(R.string.prompt))
        bottomSheet.show(childFragmentManager, ChooserDialog::class.java.simpleName)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_selected_pdf_pages, container, false)

        // The layout's root must be a RelativeLayout, or this cast throws.
        val rootLayout = rootView as RelativeLayout

        // Manually bind views using findViewById
        val doneTv = rootLayout.findViewById<AppCompatButton>(R.id.doneTv)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.doneTv)}")

        val backIcon = rootLayout.findViewById<ImageView>(R.id.backIcon)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.backIcon)}")
        backIcon.setOnClickListener(app.ui.handlers.ClickHandler(this, 6))

        val folderLock = rootLayout.findViewById<ImageView>(R.id.folderLock)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.folderLock)}")

        val headLayout = rootLayout.findViewById<RelativeLayout>(R.id.headLayout)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.headLayout)}")

        val footLayout = rootLayout.findViewById<RelativeLayout>(R.id.footLayout)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.footLayout)}")

        // These three views must exist, but DialogBinding receives only the other views;
        // onViewCreated looks up the toolbar and the recycler view again by ID.
        val pdfRecyclerView = rootLayout.findViewById<RecyclerView>(R.id.pdfRecyclerView)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.pdfRecyclerView)}")

        val searchIcon = rootLayout.findViewById<ImageView>(R.id.searchIcon)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.searchIcon)}")

        val searchPdf = rootLayout.findViewById<SearchView>(R.id.searchPdf)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.searchPdf)}")

        val toolBar = rootLayout.findViewById<Toolbar>(R.id.toolBar)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.toolBar)}")

        val toolBarTitle = rootLayout.findViewById<TextView>(R.id.toolBarTitle)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.toolBarTitle)}")

        val titleTv = rootLayout.findViewById<TextView>(R.id.titleTv)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.titleTv)}")

        // Bind views to DialogBinding
        binding = DialogBinding(
            rootLayout,
            doneTv,
            folderLock,
            headLayout,
            footLayout,
            searchIcon,
            toolBarTitle,
            titleTv
        )


        return rootLayout;

    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).onChildFragmentResumed()
    }

    /**
     * onViewCreated can return before the renderer is created when an argument is missing, hence
     * the initialization check.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The renderer holds the file open; it goes with the view that shows its pages, once no
        // page is being drawn from it.
        if (::renderer.isInitialized) synchronized(renderer) { renderer.close() }
    }



    /**
     * Needs "pdf_file_path", "original_pdf_file_path" and "selected_pages"; when the arguments or
     * any of these values are missing, the screen stays without renderer, adapter or Done action.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityDelegate = ActivityDelegate(activity)
        arguments?.let {
            // Because let is inline, each return here leaves onViewCreated itself.
            pdfFilePath = it.getString("pdf_file_path") ?: return
            originalPdfFilePath = it.getString("original_pdf_file_path") ?: return
            mSelectedPages = it.getIntegerArrayList("selected_pages")?.toList() ?: return
            isModifyPdf = it.getBoolean("isModifyPdf")

            val pdfFile = File(pdfFilePath)
            // Opening throws if the file is missing, and PdfRenderer throws for data it cannot
            // parse; the renderer takes over the descriptor and closes it when the renderer is
            // closed.
            val descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor)
            val headTitle = getString(R.string.rearrange_pages)
            val titleTv = this.view?.findViewById<TextView>(R.id.titleTv)
            val toolbar = this.view?.findViewById<Toolbar>(R.id.toolBar)
            titleTv?.text = headTitle
            (activity as MainActivity).setSupportActionBar(toolbar)

            (activity as MainActivity).supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.btn_back)
            }
            // Toolbar navigation goes through the activity's back dispatcher, the same path as a
            // system Back press.
            toolbar?.setNavigationOnClickListener { _ ->
                activity?.onBackPressedDispatcher?.onBackPressed()
            }

            // Observing with viewLifecycleOwner removes both observers when the view is destroyed.
            pdfPagesViewModel.selectedPages.observe(viewLifecycleOwner, Observer { selectedPages ->
                mSelectedPages = selectedPages
            })
            // The screen starts from its own pages; the title counts them ("<label> (n)",
            // FragmentResultHandler 3) and follows each removal or move.
            pdfPagesViewModel.setSelectedPages(mSelectedPages)
            pdfPagesViewModel.selectedPages.observe(viewLifecycleOwner) { FragmentResultHandler(this, 3)(it) }

            // Three pages per row.
            val layoutManager = GridLayoutManager(context, 3)
            val recyclerView: RecyclerView = view.findViewById(R.id.pdfRecyclerView)
            recyclerView.layoutManager = layoutManager

            // Without a context the grid keeps its layout manager but gets no adapter.
            context ?: return

            // The adapter starts from the argument's page list, which was just stored in the view
            // model.
            pdfGridAdapter = PdfPageAdapter(
                context!!, renderer, mSelectedPages, 1
            )

            recyclerView.adapter = pdfGridAdapter

            // DragCallback lets the user reorder pages by dragging them on the adapter.
            val callback: ItemTouchHelper.Callback = DragCallback(pdfGridAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(recyclerView)
            // Selection and count callbacks from the adapter arrive at this fragment from this
            // point on.
            pdfGridAdapter.listener = this

            // Every tap creates a new dialog and a new SaveCallback bound to it.
            binding.doneTv.setOnClickListener {
                val saveDialog = ActionDialogFragment()
                saveDialog.listener = SaveCallback(this, saveDialog)
                saveDialog.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)
            }

        }
    }

    companion object {
        private const val defaultPosition = 0
    }
}
