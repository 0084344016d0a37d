/*
 * Shows the documents of one chosen format in a selectable list and lets the user open, share,
 * move or delete them. fetchList reads the matching MediaCache list, or builds image entries, on
 * the IO dispatcher. It then sorts that list newest first on the main thread and either builds the
 * FileListAdapter or gives it the new list. The fileType taken from the host activity drives every
 * load, and refreshAdapter, filterByFormat and onResume all run a load again. The adapter's
 * selection callbacks switch the host's bottom bar for a selection bar, whose buttons act on the
 * adapter's selected items.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import analytics.AnalyticsLogger
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cache.MediaCache
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.databinding.FragmentFileListFragmentBinding
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.FileListAdapter
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.documentreaderapp.ui.utils.MediaScanState
import snackbars.SnackbarHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sheets.ChooserDialog
import app.sheets.DeleteConfirmDialog
import app.sheets.MoreOptionsDialog
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener3
import app.ui.handlers.ClickListener

class FileListFragment :
    BaseBindingFragment<FragmentFileListFragmentBinding>(FragmentFileListFragmentBinding::inflate),
    FileListAdapter.FileListAdapterListener {

    /**
     * Stays null until the first non-empty load. Item clicks set it back to null, so the next load
     * builds a new adapter and attaches it again.
     */
    internal var adapter: FileListAdapter? = null
    val fileAdapter: FileListAdapter? get() = adapter

    /**
     * The last loaded list, sorted in place right after it is assigned.
     */
    internal var mediaList: ArrayList<MediaData>? = null
    /** The running load: a newer load cancels it, so an older read of the cache never lands last. */
    private var fetchJob: Job? = null
    private var cancellableLoaderShown = false

    /**
     * Set once the share sheet is launched. onStop then leaves selection mode a single time and
     * resets this flag.
     */
    private var shareInProgress = false

    /**
     * Set from the host in onViewCreated, before onResume first calls fetchList. Reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fileType: String

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var displayMode = 1

    /**
     * Logs the event first, then shows the dialog tagged with its class name. The DeleteCallback
     * holds this fragment and the list to delete.
     */
    internal fun showDeleteConfirmation(mediaDataList: ArrayList<MediaData>) {
        AnalyticsLogger.logEvent(this@FileListFragment, "DASH_FILE_LIST_PAGE_DELETE")
        val deleteDialog = DeleteConfirmDialog(
            DeleteCallback(1, this@FileListFragment, mediaDataList),
            "delete_permanently",
        )
        deleteDialog.show(childFragmentManager, DeleteConfirmDialog::class.java.simpleName)
    }

    /**
     * Returns before touching the job if the fragment has no context. The title joins the
     * localized type name with the files string.
     */
    internal fun fetchList() {
        hideLoader()
        val context = context ?: return
        val title = AppUtil.getLocalizedTitle(context, fileType)
        (activity as DocReaderMainActivity).setScreenTitle(
            this,
            "$title ${getString(R.string.files)}"
        )

        // Cancelling before the new launch leaves only one load running at a time.
        fetchJob?.cancel()
        fetchJob = lifecycleScope.launch(Dispatchers.IO) {
            // fileType is read once, so the whole branch works with a single value even if
            // refreshAdapter changes it meanwhile.
            val type = fileType
            Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>> 33>>$type")
            val list = when (type) {
                "All" -> {
                    Log.d("allFilePathsList", MediaCache.allFiles?.size.toString())
                    // A null cache list gives a new empty list, which leads to the empty state
                    // below.
                    MediaCache.allFiles ?: arrayListOf()
                }

                "PDF" -> MediaCache.pdfFiles ?: arrayListOf()
                "DOC" -> MediaCache.docFiles ?: arrayListOf()
                "PPT" -> MediaCache.pptFiles ?: arrayListOf()
                "Excel" -> MediaCache.excelFiles ?: arrayListOf()
                "CSV" -> MediaCache.csvFiles ?: arrayListOf()
                "XML" -> MediaCache.xmlFiles ?: arrayListOf()
                "TXT" -> MediaCache.txtFiles ?: arrayListOf()
                "IMG" -> AppUtil.getImageItems(context).mapNotNullTo(ArrayList()) { image ->
                    image.filePath?.let { AppUtil.buildMediaDataFromPath(context, it) }
                }
                else -> arrayListOf()
            }

            withContext(Dispatchers.Main) {
                // A load that ends after the view is gone has nothing to show.
                if (view == null) return@withContext
                mediaList = list
                mediaList?.sortWith(DateModifiedComparatorAdapter(DateModifiedDescendingFunction()))
                // This does nothing on the very first load, because the adapter is still null
                // then.
                updateAdapterList(mediaList)
                setTotalCount(mediaList?.size ?: 0)
                // An empty list shows the scanning message and observes the scan result again with
                // an EmptyListObserver tied to this view.
                if (mediaList?.isEmpty() == true) {
                    setLoaderVisible(false)
                    MediaScanState.scanResult.observe(viewLifecycleOwner, EmptyListObserver(this@FileListFragment))
                } else {
                    Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>> 55>>" + mediaList?.size)
                    setLoaderVisible(true)
                    // This is safe to force, because mediaList was just assigned a non-null list,
                    // so reaching here means it is non-empty.
                    val loadedList = mediaList!!
                    Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>> 66>>" + adapter + " " + binding.rvFileList)

                    // Only the first non-empty load, or the first one after a click cleared the
                    // adapter, creates an adapter and a layout manager. If the context is gone by
                    // then, the adapter stays null.
                    if (adapter == null) {
                        adapter = this@FileListFragment.context?.let {
                            FileListAdapter(
                                it,
                                loadedList,
                                ::selectedFilesList,
                                ::moreOptionClick,
                                this@FileListFragment,
                                ::onItemClick,
                                ::onEncryptedItemClick,
                                ::showAd,
                                fileType
                            )
                        }
                        val layoutManager = LinearLayoutManager(requireContext())
                        binding.rvFileList.layoutManager = layoutManager
                        binding.rvFileList.adapter = adapter
                    } else {
                        adapter?.updateList(loadedList)
                    }
                    val x = adapter
                    val x2 = binding.rvFileList.childCount
                    Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>> 88>>" + x + " " + x2)
                }
            }
        }
    }

    /**
     * A long click turns on selection mode, which hides the host's bottom bar and shows the
     * selection bar. Any other call reverses this. The count text is updated in both cases.
     */
    private fun selectedFilesList(selectedList: List<MediaData>, isLongClick: Boolean, isChecked: Boolean) {
        if (isLongClick) {
            (activity as DocReaderMainActivity).setBottomBarVisible(false)
            binding.layoutSelection.visibility = View.VISIBLE
        } else {
            (activity as DocReaderMainActivity).setBottomBarVisible(true)
            binding.layoutSelection.visibility = View.GONE
        }
        binding.tvSelectedCount.text = SnackbarHelper.appendCount(
            getString(R.string.selected),
            selectedList.size
        )
    }

    /**
     * Hides the keyboard first, using the focused view's token or a throwaway view if nothing has
     * focus. It then forces the keyboard to stay hidden and clears focus before showing the
     * options dialog.
     */
    private fun moreOptionClick(mediaData: MediaData, position: Int) {
        val mainActivity = activity as DocReaderMainActivity
        val inputMethodManager =
            mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (mainActivity.currentFocus ?: View(mainActivity)).windowToken,
            0
        )

        mainActivity.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        mainActivity.currentFocus?.clearFocus()

        activity?.let {
            // FileActionHandler keeps the row position and item for the dialog's actions. The
            // dialog is tagged with ChooserDialog's class name.
            MoreOptionsDialog(it, mediaData, FileActionHandler(position, mediaData, this@FileListFragment))
                .show(
                    childFragmentManager,
                    ChooserDialog::class.java.simpleName
                )
        }
    }

    /**
     * Clearing the adapter makes the load in onResume, run on return from the preview, build and
     * attach a fresh one.
     */
    private fun onItemClick(mediaData: MediaData) {
        (activity as DocReaderMainActivity).openFilePreview(mediaData, null)
        adapter = null
        trackScreenEvent("DASH_FILE_LIST_PAGE_", null)
    }

    private fun onEncryptedItemClick(mediaData: MediaData) {
        openLockedPdf("Display Locked Pdf", mediaData, "DASH_FILE_LIST_PAGE_")
        // The unlocked copy opens over this list; coming back, the list is built anew as after onItemClick.
        adapter = null
    }

    // true shows the list with its count, false shows the empty-state message
    private fun setLoaderVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.tvTotalCount.visibility = View.VISIBLE
            binding.rvFileList.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.INVISIBLE
        } else {
            binding.tvTotalCount.visibility = View.INVISIBLE
            binding.rvFileList.visibility = View.INVISIBLE
            binding.layoutEmpty.visibility = View.VISIBLE
            // The type is put into the message, so "PDF" reads as scanning for PDF files.
            binding.tvEmptyMessage.text =
                getString(R.string.scanning_files_of_format_in_your_device, fileType)
        }
    }

    /**
     * Does nothing if the list is null or no adapter exists yet.
     */
    internal fun updateAdapterList(mediaList: ArrayList<MediaData>?) {
        if (mediaList != null) {
            adapter?.updateList(mediaList)
        }
    }


    /**
     * fileType must be read from the host before the scan observer and the resume-time load use
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("DashboardFragment", "setupOptionsRecyclerView A13 : >>>><<<<33")
        (activity as DocReaderMainActivity).setScreenTitle( this@FileListFragment, getString(R.string.dashboard))
        fileType = (activity as DocReaderMainActivity).fileTypeName
        Log.d("DashboardViewModel", "deleteSelectedFiles A13 : >>> observe>>")
        MediaScanState.scanResult.observe(viewLifecycleOwner, FileListObserver(this@FileListFragment, 0))
        with(binding) {
            buttonSelectAll.setOnClickListener(ClickListener(this@FileListFragment, 12))
            buttonCloseSelection.setOnClickListener(ActionClickListener(this@FileListFragment, 9))
            // Share and move act on the adapter's current selection, and on an empty list when
            // there is no adapter.
            buttonShare.setOnClickListener {
                shareFiles(adapter?.getSelectedData() ?: ArrayList())
            }
            buttonMoveTo.setOnClickListener {
                (activity as DocReaderMainActivity).moveFiles(adapter?.getSelectedData() ?: ArrayList())
            }
            buttonDelete.setOnClickListener(ActionClickListener3(this@FileListFragment, 7))
        }

        activity?.let { mActivity ->
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Log.d("isLongClick", adapter?.isLongClick.toString())
                    Log.d("cancellableLoaderShown", cancellableLoaderShown.toString())
                    Log.d("isLoaderShowing", isLoaderShowing().toString())
                    if (isLoaderShowing()) {
                        cancelLoader()
                    } else if (adapter?.isLongClick == true) {
                        adapter?.setSelectionMode(false)
                    } else {
                        if (!(activity as DocReaderMainActivity).keepOpen) {
                            (activity as DocReaderMainActivity).finish()
                        }
                    }
                }
            }
            // Tied to the view's lifecycle, so the callback is removed when the view is destroyed.
            mActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }
    }

    /**
     * Stores the new type before loading, since fetchList reads fileType for both the title and
     * the query.
     */
    fun refreshAdapter(type: String) {
        Log.d("FileListFragment", "refreshAdapter A13 : >>>$type")
        fileType = type
        Log.d("FileListFragment", "refreshAdapter A13 : >>>$fileType")
        fetchList()
    }

    /** The format picked in the host's format popup: the list switches to that type. */
    fun filterByFormat(format: String) = refreshAdapter(format)

    /**
     * The code adds no separator between the label and the number.
     */
    fun setTotalCount(totalCount: Int) {
        binding.tvTotalCount.text =
            "${getString(R.string.total)}$totalCount"
    }

    /**
     * Called by the adapter when its count changes. A count of zero switches to the empty-state
     * message.
     */
    override fun onTotalCountChanged(i: Int) {
        Log.d("FileListFragmentCount", "onTotalCountChanged A13 : >>>$i")
        setTotalCount(i)
        setLoaderVisible(i > 0)
    }

    /**
     * Every resume reloads, so changes made while away, such as after a preview, show up in the
     * list.
     */
    override fun onResume() {
        super.onResume()
        refreshAdapter(fileType)
    }


    /**
     * After a share has started, the first stop clears the selection, so the list is unselected
     * when the user returns.
     */
    override fun onStop() {
        super.onStop()
        if (shareInProgress) {
            adapter?.setSelectionMode(false)
            shareInProgress = false
        }
    }

    /**
     * URIs are built off the main thread. The share itself is launched back on the main thread
     * inside prepareShare.
     */
    internal fun shareFiles(selectedFileList: List<MediaData>) {
        lifecycleScope.launch(Dispatchers.IO) {
            prepareShare(this@FileListFragment, selectedFileList)
        }
    }

    private suspend fun prepareShare(
        fragment: FileListFragment,
        selectedFileList: List<MediaData>
    ) {
        // An item is skipped if the fragment is detached or the item has no path. The authority is
        // the package name plus ".provider". FileProvider throws IllegalArgumentException for a
        // file outside its configured paths, which ends this coroutine.
        val attachments = ArrayList<Uri>()
        selectedFileList.forEach { mediaData ->
            val context = fragment.context ?: return@forEach
            val filePath = mediaData.mediaPath ?: return@forEach
            FileProvider.getUriForFile(
                context,
                fragment.context?.packageName + ".provider",
                File(filePath),
            )?.let { attachments.add(it) }
        }
        // Both the host and this fragment mark a share in progress before the share sheet opens,
        // so onStop can find the flag set.
        withContext(Dispatchers.Main) {
            (fragment.activity as DocReaderMainActivity).shareInProgress = true
            fragment.shareInProgress = true
            AppUtil.shareFiles(fragment.context, attachments)
            hideLoader()
        }

    }
}
