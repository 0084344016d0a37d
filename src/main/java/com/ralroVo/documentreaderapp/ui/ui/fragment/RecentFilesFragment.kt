/*
 * Shows the recently opened documents, filtered by the type picked in a dropdown. When the view is
 * created, an IO coroutine keeps only the cached media whose paths are in BookmarkManager's recent
 * list and stores them in recentFiles. fetchRecentList then filters that list by MIME substring
 * and sorts it off the main thread. On the main thread it either builds the adapter or hands it a
 * new list. The IO coroutines share recentFiles and lock on it, and a confirmed delete removes the
 * entry from storage and from the list before fetching again.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cache.MediaCache
import app.ui.click.ClickHandler2
import com.ralroVo.documentreaderapp.R
import app.ui.binding.FragmentRecentFilesBinding
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.MediaListAdapter
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import database.BookmarkManager
import app.sheets.MoreOptionsDialog
import engine.app.openads.AppOpenAdsHandler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentFilesFragment : BaseBindingFragment<FragmentRecentFilesBinding>(FragmentRecentFilesBinding::inflate) {

    /**
     * This is the master list and the lock object for every coroutine, so it is declared val and
     * only its contents change.
     */
    private val recentFiles = ArrayList<MediaData>()
    /**
     * This is replaced whole on each view creation and read only inside that load.
     */
    private var recentPaths = ArrayList<String>()
    /**
     * This is the current filter label. "All" skips filtering, and the other values must match the
     * branches of the when in fetchRecentList.
     */
    internal var fileType = "All"

    /**
     * This stays null until the first fetch that finds files and a live context.
     */
    internal var adapter: MediaListAdapter? = null

    // ---------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------
    override fun onResume() {
        super.onResume()

        binding.textView.text = fileType
        binding.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom, 0)

        // onResume follows onViewCreated, so this fetch can run before the load there finishes and
        // may see empty or previous contents. The load then issues its own fetch.
        fetchRecentList(fileType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view gets a new list: the adapter of an earlier view is not reused.
        adapter = null

        lifecycleScope.launch(Dispatchers.IO) {
            val allFiles = MediaCache.allFiles

            // contains on a list is a linear scan, so matching costs files × paths comparisons.
            recentPaths = context?.let { BookmarkManager.getInstance(it).getRecentPaths() } as ArrayList<String>

            // Only cached media whose path is in the stored recent list is shown. Recent paths
            // missing from the cache are dropped.
            // The fragment outlives its view, so the list is rebuilt, not appended to, each time
            // the view is created.
            // recentFiles is filled, read and sorted from several IO coroutines, one at a time.
            synchronized(recentFiles) {
                recentFiles.clear()
                allFiles?.forEach {
                    if (recentPaths.contains(it.mediaPath)) {
                        recentFiles.add(it)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                fetchRecentList(fileType)
            }
        }

        // Dropdown
        binding.textView.text = fileType
        binding.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom, 0)
        binding.textView.setOnClickListener(ClickHandler2(this, 17))
    }

    // ---------------------------------------------------------------------
    // FILE LOADING
    // ---------------------------------------------------------------------
    fun fetchRecentList(type: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            Log.d("RecentFilesFragment", "loadFilesByType A13 : >>> 00 >>" + type)

            // For "All" this stays the shared list itself, so the sort below reorders recentFiles
            // in place, which is why it sits inside the lock.
            var filteredFiles = recentFiles
            synchronized(recentFiles) {
                // Matching is by substring of the MIME type. For example, "application/pdf"
                // contains "pdf" and lands under "PDF". A label with no branch yields an empty
                // list and the empty state. "XML" only matches "text/xml".
                if (type != "All") {
                    val files = ArrayList<MediaData>()
                    filteredFiles.forEach {
                        Log.d("RecentFilesFragment", "loadFilesByType A13 : >>> 11 >>" + it.mediaMimeType)
                        when (type) {
                            "PDF" -> if (it.mediaMimeType.contains("pdf")) {
                                files.add(it)
                                Log.w("RecentFilesFragment", "loadFilesByType A13 : >>> 22 >>" + files.size)
                            }
                            "DOC" -> if (it.mediaMimeType.contains("msword") || it.mediaMimeType.contains("wordprocessingml.document")) files.add(it)
                            "TXT" -> if (it.mediaMimeType.contains("plain")) files.add(it)
                            "Excel" -> if (it.mediaMimeType.contains("ms-excel") || it.mediaMimeType.contains("spreadsheetml.sheet")) files.add(it)
                            "CSV" -> if (it.mediaMimeType.contains("comma-separated-values") || it.mediaMimeType.contains("csv")) files.add(it)
                            "PPT" -> if (it.mediaMimeType.contains("ms-powerpoint") || it.mediaMimeType.contains("presentationml.presentation")) files.add(it)
                            "XML" -> if (it.mediaMimeType.contains("text/xml")) files.add(it)
                        }
                    }
                    Log.w("RecentFilesFragment", "loadFilesByType A13 : >>> 33 >>" + files.size)
                    // A filtered type sorts this new list, so recentFiles keeps its own order.
                    filteredFiles = files
                }

                // Latest viewed first. The comparator gets each item untyped and casts it, so the
                // list must hold only MediaData.
                filteredFiles.sortWith(ModeSwitchingComparator(MediaSizeOrLastViewedFunction(1), 1))
                // The main-thread step reads a copy taken here: a load may clear and refill
                // recentFiles meanwhile.
                filteredFiles = ArrayList(filteredFiles)
            }

            withContext(Dispatchers.Main) {
                // A fetch that ends after the view is gone has nothing to show.
                if (view == null) return@withContext
                if (filteredFiles.isEmpty()) {
                    // The argument means "list visible", so false shows the empty layout and hides
                    // the list.
                    setEmptyStateVisible(false)
                } else {
                    setEmptyStateVisible(true)
                    // The adapter gets fileType only here. Later filter changes only replace its
                    // files, and it keeps the type it was built with.
                    if (adapter == null) {

                        // With no context the adapter stays null, and the next non-empty fetch
                        // tries again.
                        adapter = context?.let {
                            MediaListAdapter(
                                it, filteredFiles, ::moreOptionClick, ::itemClick, ::onEncryptedItemClick, ::showAd, fileType)
                        }
                        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                        binding.recyclerView.adapter = adapter
                    } else {
                        adapter?.let {
                            // The adapter gets its own copy, so it never shares a list object with
                            // a later fetch.
                            it.files = ArrayList(filteredFiles)
                            it.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    private fun moreOptionClick(item: MediaData, position: Int) {
        activity?.let {
            // The callback carries the item and its list position, so actions picked in the dialog
            // can refer back to this entry.
            MoreOptionsDialog(it, item, FileActionCallback(this, item, position))
                .show(childFragmentManager, MoreOptionsDialog::class.java.simpleName)
        }
    }

    private fun itemClick(item: MediaData) {
        // The chosen document reaches the reader through MediaCache.selectedMedia rather than the
        // intent. The extra only marks where the preview came from.
        MediaCache.selectedMedia = item
        val intent = Intent(context, DocReaderMainActivity::class.java)
        intent.putExtra("PREVIEW FROM RECENT OR FILE MANAGER", true)
        startActivity(intent)
        logEvent("RECENT_PAGE_", "allitemclick")
    }

    private fun onEncryptedItemClick(item: MediaData) {
        openEncryptedFile("Display Locked Pdf", item, "DASH_FILE_LIST_PAGE_")
    }

    /**
     * A false result does nothing. A true one removes the path from stored recents and the item
     * from recentFiles, with remove going by MediaData equality and dropping only the first match.
     * It then refetches with the current filter.
     */
    fun onDeleteDialogResult(item: MediaData, isDeleted: Boolean) {
        if (isDeleted) {
            lifecycleScope.launch(Dispatchers.IO) {
                context?.let {
                    BookmarkManager.getInstance(it).removeRecent(item.mediaPath)
                }
                synchronized(recentFiles) {
                    recentFiles.remove(item)
                }
                withContext(Dispatchers.Main) {
                    fetchRecentList(fileType)
                }
            }
        }
    }

    /**
     * true shows the RecyclerView and hides the empty layout, and false does the reverse.
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        binding.apply {
            if (visible) {
                recyclerView.visibility = View.VISIBLE
                layout.visibility = View.GONE
            } else {
                recyclerView.visibility = View.GONE
                layout.visibility = View.VISIBLE
            }
        }
    }

    fun shareFiles(selectedFileList: List<MediaData>) {
        // URIs are built on the IO dispatcher, and the share itself runs on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val uriList = ArrayList<Uri>()
            selectedFileList.forEach {
                val mediaPath = it.mediaPath
                // Items with a null path are skipped. If the fragment has no context, every item
                // is skipped and an empty list is passed on.
                val mediaUri = context?.let { ctx ->
                    mediaPath?.let {
                        // The authority is the package name plus ".provider", so it must match the
                        // FileProvider the app declares.
                        FileProvider.getUriForFile(
                            ctx, context?.packageName + ".provider", File(mediaPath))
                    }
                }
                if (mediaUri != null) {
                    uriList.add(mediaUri)
                }
            }
            withContext(Dispatchers.Main) {
                AppOpenAdsHandler.isInterstialAdShowing = false
                AppUtil.shareFiles(context, uriList)
                // This runs after the share call returns on the main thread.
                onShareFinished()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
