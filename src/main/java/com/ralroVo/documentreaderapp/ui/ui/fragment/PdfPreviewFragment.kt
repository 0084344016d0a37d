/*
 * Opens the selected PDF with the platform PdfRenderer and lists its pages vertically through
 * PdfPageAdapter. The renderer is made once in onViewCreated and shared with the adapter, so it
 * has to stay open while the list is shown. onDestroyView therefore detaches the adapter before
 * closing the renderer. The tool buttons and menu are wired before the file check, and the share,
 * reading-mode and delete helpers use mediaData.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.fileselection.ActionClickListener
import app.sheets.DeleteConfirmDialog
import app.ui.binding.FragmentPdfPreviewBinding
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.example.more_tools.fragment.FragmentResultCallback
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.PdfPageAdapter
import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File

/**
 * The PDF reader of DocReaderMainActivity: every page of the selected file (PdfPageAdapter renders
 * them), the merge, split and modify buttons, the reading-mode sheet and the file menu.
 */
class PdfPreviewFragment : BaseBindingFragment<FragmentPdfPreviewBinding>(FragmentPdfPreviewBinding::inflate) {
    var mediaData: MediaData? = null
    val media: MediaData? get() = mediaData
    val fileType = "PDF"
    private var renderer: PdfRenderer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val media = viewModel.getSelectedFile()
        mediaData = media
        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.mergeButton.setOnClickListener(ClickHandler(this, 13))
        binding.splitButton.setOnClickListener(ClickHandler2(this, 16))
        binding.modifyButton.setOnClickListener(app.ui.handlers.ClickHandler(this, 15))
        binding.modeButton.setOnClickListener(ActionClickListener(this, 10))
        binding.menuButton.setOnClickListener(ClickListener(this, 14))
        // Without a selected file the renderer stays null and the page list stays empty.
        if (media == null) return
        val file = File(media.mediaPath)
        binding.titleText.text = file.name
        recordOpened(media, file.name)
        try {
            // PdfRenderer takes ownership of the descriptor, so closing the renderer also closes
            // it.
            val pdfRenderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            renderer = pdfRenderer
            binding.pagesRecycler.layoutManager = LinearLayoutManager(requireContext())
            binding.pagesRecycler.adapter = PdfPageAdapter(pdfRenderer)
        } catch (e: Exception) {
            // A password-protected or broken file cannot be opened by the renderer.
            Toast.makeText(requireContext(), R.string.no_preview, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        // The adapter is cleared first so that no page is rendered from a renderer that is already
        // closed.
        binding.pagesRecycler.adapter = null
        // The renderer is null when opening failed or no file was selected, hence the safe call.
        renderer?.close()
        renderer = null
        super.onDestroyView()
    }

    /**
     * Night mode inverts the colours of the whole page list, not of each rendered page.
     */
    fun getModeSheet() = showReadingModeSheet(this, binding.pagesRecycler)

    fun shareFile() = shareMediaFile(this, mediaData?.mediaPath)

    fun showDeleteDialog() {
        DeleteConfirmDialog(FragmentResultCallback(this, 3), "delete_permanently")
            .show(childFragmentManager, DeleteConfirmDialog::class.java.simpleName)
    }
}
