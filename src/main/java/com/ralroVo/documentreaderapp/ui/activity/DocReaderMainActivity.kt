package com.ralroVo.documentreaderapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.view.MenuItem
import android.widget.PopupMenu
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener2
import app.ui.handlers.ClickListener
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.MainContainerBinding
import app.ui.binding.ToolbarBinding
import cache.MediaCache
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.FileListFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.FilterSortCallback
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.documentreaderapp.ui.utils.MediaScanState
import common.LanguageActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The reader host: a top bar (back, title, format, sort, search), the search header, and a nav
 * host that starts at the list of the type given in "pageToOpen" (All, PDF, DOC, …). The previews
 * open from the list (openFilePreview), from a notification or "open with"
 * ("PREVIEW FROM RECENT OR FILE MANAGER" with MediaCache.selectedMedia) and from a tool's result
 * ("file_path" with MediaCache.currentMedia).
 */
open class DocReaderMainActivity : DocReaderBaseActivity(), PopupMenu.OnMenuItemClickListener {

    var binding: MainContainerBinding? = null
    val containerBinding: MainContainerBinding? get() = binding

    lateinit var navHostFragment: NavHostFragment

    /** The document type whose list is shown. */
    var fileTypeName: String = "All"

    /** The format picked in the format popup. */
    var selectedFormat: String
        get() = selectedFilter
        set(value) { selectedFilter = value }

    /** Back on the list keeps the activity open. */
    var keepOpen = false

    /** Back on a preview opened from outside finishes the activity. */
    var finishOnBack = false

    /** Set while the share chooser is up, so the list clears its selection once on return. */
    var shareInProgress = false
    var isSharing: Boolean
        get() = shareInProgress
        set(value) { shareInProgress = value }

    var searchOpen = false
    var currentFilePath: String = ""
    var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The deeplink DL_TOOLS ("OPEN MORE TOOL") has no list: MainActivity shows its tools tab below.
        if (intent.getStringExtra("pageToOpen") == "OPEN MORE TOOL") return finish()
        val root = LayoutInflater.from(this).inflate(R.layout.activity_doc_reader_main, null) as RelativeLayout
        val header = root.requireViewById<RelativeLayout>(R.id.search_header)
        val container = MainContainerBinding(
            root,
            root.requireViewById<LinearLayout>(R.id.doc_bottom_bar),
            LanguageActivityBinding(header, header.requireViewById<SearchView>(R.id.search_view)),
            ToolbarBinding.bind(root.requireViewById<View>(R.id.doc_toolbar)),
        )
        binding = container
        setContentView(root)
        fileTypeName = intent.getStringExtra("pageToOpen") ?: "All"
        navHostFragment = supportFragmentManager.findFragmentById(R.id.doc_nav_host) as NavHostFragment
        navHostFragment.navController.addOnDestinationChangedListener(DocReaderNavListener(this, 0))
        // An image's To PDF (click.ClickHandler 12) goes over the readers on this activity's back
        // stack: back closes it, where the nav host (primary navigation) would pop its own screen.
        val overlayBack = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = supportFragmentManager.popBackStack(
                supportFragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        onBackPressedDispatcher.addCallback(this, overlayBack)
        supportFragmentManager.addOnBackStackChangedListener { overlayBack.isEnabled = supportFragmentManager.backStackEntryCount > 0 }

        with(container.toolbarBinding) {
            iconOne.setOnClickListener(ClickListener(this@DocReaderMainActivity, 10))
            iconTwo.setOnClickListener(ActionClickListener(this@DocReaderMainActivity, 7))
            iconThree.setOnClickListener(app.ui.click.ClickHandler(this@DocReaderMainActivity, 10))
            iconFour.setOnClickListener(app.ui.handlers.ClickHandler(this@DocReaderMainActivity, 12))
        }
        container.headerBinding.searchView.setOnQueryTextListener(DocReaderSearchListener(this))
        container.headerBinding.searchView.setOnCloseListener { closeSearch(); false }

        if (MediaCache.allFiles == null && hasStoragePermission()) loadDocuments()
        handlePreviewIntent()
    }

    private fun handlePreviewIntent() {
        val media = when {
            intent.getBooleanExtra("PREVIEW FROM RECENT OR FILE MANAGER", false) -> MediaCache.selectedMedia
            intent.getStringExtra("file_path") != null -> MediaCache.currentMedia
            else -> null
        } ?: return
        finishOnBack = true
        openHandedFile(intent, media)
    }

    /** A tool's result (CLEAR_TOP | SINGLE_TOP, "file_path") opens over the list that is already here. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getStringExtra("file_path") != null) MediaCache.currentMedia?.let { openHandedFile(intent, it) }
    }

    /**
     * A tool's output ("locked_pdf") that is encrypted (Lock PDF's) asks its password first, as a
     * locked PDF of a list does ("Display Locked Pdf"); any other file opens in its reader.
     */
    private fun openHandedFile(intent: Intent, media: MediaData) {
        val path = media.mediaPath ?: ""
        if (intent.getBooleanExtra("locked_pdf", false) && AppUtil.isPdfEncrypted(path)) {
            startActivity(
                Intent().setClassName(this, BaseFragment.TOOLS_ACTIVITY)
                    .putExtra("tool", "Display Locked Pdf").putExtra("file_path", path)
            )
        } else {
            openFilePreview(media, null)
        }
    }

    /** Fills the document caches from the media store; the lists reload on the scan result. */
    fun loadDocuments() {
        lifecycleScope.launch(Dispatchers.IO) {
            AppUtil.fetchDocumentFiles(this@DocReaderMainActivity, "All") { }
            withContext(Dispatchers.Main) { MediaScanState.scanFinished() }
        }
    }

    fun currentListFragment(): FileListFragment? =
        navHostFragment.childFragmentManager.fragments.firstOrNull() as? FileListFragment

    /** The menu button (click.ClickHandler 10): the sort dialog of the list on screen. */
    fun onMenuClicked() = ActionClickListener2(this, 7).onClick(binding!!.toolbarBinding.iconThree)

    fun closeSearch() {
        searchOpen = false
        val container = binding ?: return
        container.headerBinding.searchView.setQuery("", false)
        container.headerBinding.headerLayout.visibility = View.GONE
        container.toolbarBinding.headerLayout.visibility = View.VISIBLE
    }

    fun setScreenTitle(fragment: Fragment, title: String) {
        currentFragment = fragment
        binding?.toolbarBinding?.titleView?.text = title
    }

    fun setCurrentFragment(fragment: Fragment, title: String) = setScreenTitle(fragment, title)

    /** A pick in a reader's three-dots menu (AppUtil.get3Dots) goes to the reader on screen. */
    override fun onMenuItemClick(item: MenuItem): Boolean =
        (currentFragment as? PopupMenu.OnMenuItemClickListener)?.onMenuItemClick(item) == true

    /** The bottom bar hides while the list's selection bar is up. */
    fun setBottomBarVisible(visible: Boolean) {
        binding?.contentLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Opens the file's preview: the file becomes the selected one for the readers, and the reader
     * destination for its type is shown once the graph holds it.
     */
    fun openFilePreview(media: MediaData, tag: Any?) {
        MediaCache.selectedMedia = media
        dashboardViewModel.setSelectedFile(media)
        currentFilePath = media.mediaPath ?: ""
        val destination = when (currentFilePath.substringAfterLast('.', "").lowercase()) {
            "pdf" -> R.id.pdfReaderFragmentNew
            "xls", "xlsx", "csv" -> R.id.excelReaderFragment
            "txt", "xml" -> R.id.textXmlPreviewFragment
            "jpg", "jpeg", "png", "webp" -> R.id.imagesPreviewFragment
            else -> R.id.docsFragmentNew
        }
        val navController = navHostFragment.navController
        if (navController.graph.findNode(destination) != null) {
            navController.navigate(destination)
        } else {
            Toast.makeText(this, R.string.no_preview, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Moves the selected files into the app's documents folder (Documents/DocsReader), keeping
     * their names; the list then leaves selection mode and reloads.
     */
    fun moveFiles(files: ArrayList<MediaData>) {
        val fragment = currentListFragment()
        lifecycleScope.launch(Dispatchers.IO) {
            val folder = AppUtil.getDocsReaderDirectory().apply { mkdirs() }
            for (media in files) {
                val source = File(media.mediaPath ?: continue)
                val target = File(folder, source.name)
                if (source.parentFile != folder && !target.exists() && source.renameTo(target)) {
                    media.mediaPath = target.path
                }
            }
            AppUtil.scanMediaStorage(this@DocReaderMainActivity)
            withContext(Dispatchers.Main) {
                Toast.makeText(this@DocReaderMainActivity, R.string.moved_files, Toast.LENGTH_SHORT).show()
                if (fragment != null) FilterSortCallback(fragment, 1).invoke(true)
            }
        }
    }

    companion object {
        /** Narrows the list on screen to the files whose name holds the query (any case). */
        @JvmStatic
        fun filterDataReader(activity: DocReaderMainActivity, query: String) {
            val fragment = activity.currentListFragment() ?: return
            val list = fragment.mediaList ?: return
            fragment.adapter?.updateList(ArrayList(list.filter {
                File(it.mediaPath ?: "").name.contains(query, ignoreCase = true)
            }))
        }
    }
}
