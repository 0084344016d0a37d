/*
 * Shows a pager of image files and keeps the title counter in step with the page on screen. The
 * path list comes from the ImageItem list in the arguments when present, else from the one file
 * the DashboardViewModel has selected. currentPosition follows page changes, and the
 * currentFilePath, currentFile and media getters are all derived from it, so the share, details,
 * to-PDF and delete handlers act on the page being viewed.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.fileselection.ActionClickListener3
import app.fileselection.ImagePagerAdapter
import app.ui.binding.FragmentImagesPreviewBinding
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.documentreaderapp.ui.viewModel.SharedViewModel
import java.io.File

/**
 * Pages through images ("allImagesList" from a tool's result, else the reader's selected file),
 * with the counter "i of n", details, share, to-PDF and delete.
 */
class ImagesPreviewFragment : BaseBindingFragment<FragmentImagesPreviewBinding>(FragmentImagesPreviewBinding::inflate) {
    val sharedViewModelLazy: Lazy<SharedViewModel> = activityViewModels()
    var imageList: ArrayList<String>? = null
    var currentPosition = 0
    lateinit var adapter: ImagePagerAdapter

    val currentFilePath: String? get() = imageList?.getOrNull(currentPosition)
    val currentFile: File? get() = currentFilePath?.let { File(it) }
    val imageFile: File? get() = currentFile
    /**
     * Built from the current path each time it is read, not stored.
     */
    val media: MediaData? get() = currentFilePath?.let { AppUtil.buildMediaDataFromPath(requireContext(), it) }

    companion object {
        /** The share button: the image on screen goes to the chooser. */
        @JvmStatic
        fun onActionClick(fragment: ImagesPreviewFragment) = shareMediaFile(fragment, fragment.currentFilePath)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = arguments?.getParcelableArrayList<ImageItem>("allImagesList")
        // Items without a filePath are dropped, so positions refer to this filtered list; with
        // neither arguments nor a selected file the list is empty.
        val list = items?.mapNotNullTo(ArrayList()) { it.filePath }
            ?: viewModel.getSelectedFile()?.let { arrayListOf(it.mediaPath) } ?: ArrayList()
        imageList = list
        // getInt gives 0 when the key is absent.
        currentPosition = arguments?.getInt("selectedPosition") ?: 0
        adapter = ImagePagerAdapter(requireContext(), list)
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                updateCounter()
            }
        })
        binding.backButton.setOnClickListener(ActionClickListener3(this, 8))
        binding.detailsButton.setOnClickListener(ClickHandler2(this, 15))
        binding.actionButton.setOnClickListener(ClickListener(this, 13))
        binding.toPdfButton.setOnClickListener(ClickHandler(this, 12))
        binding.deleteButton.setOnClickListener(app.ui.handlers.ClickHandler(this, 14))
        // showImage sets the counter itself, so the title does not depend on the page listener
        // reporting the first page.
        showImage(currentPosition)
    }

    fun requireBinding() = binding

    fun showImage(position: Int) {
        binding.viewPager.setCurrentItem(position, false)
        updateCounter()
    }

    fun updateCounter() {
        // With an empty list there is no page title to read, so the title is left as it was.
        if (adapter.count > 0) binding.titleText.text = adapter.getPageTitle(currentPosition)
    }

    fun onDeleteConfirmed() = logEvent("IMAGE_PREVIEW_", "DELETE")

    fun onBackPressed() = requireActivity().onBackPressedDispatcher.onBackPressed()
}
