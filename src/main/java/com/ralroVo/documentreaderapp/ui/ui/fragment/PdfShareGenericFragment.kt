/*
 * Shows the result screen of a document tool and lets the user share or open its output. The
 * operation name and either a list of images or a file path come in through the arguments. The
 * images case fills the preview and share grid directly. The file-path case builds media data on
 * an IO coroutine, records it in MediaCache, then returns to the main thread to render the first
 * PDF page, wire the action button and build the share grid. openMediaFile hands a file to
 * DocReaderMainActivity and finishes the host activity. onAttach requires the host activity to
 * implement OnShareOptionClickListener.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.fileselection.ToolClickListener
import app.ui.binding.FragmentPdfShareGenericBinding
import com.example.more_tools.fragment.ClickActionListener
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.ShareOptionsAdapter
import com.ralroVo.documentreaderapp.ui.model.ImageItem
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.model.ShareOptionItem
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import cache.MediaCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callbacks.BackPressHandler
import listeners.OnShareOptionClickListener
import java.io.File

/**
 * Implements BackPressHandler. Its onBackPressed finishes the whole host activity rather than
 * popping this screen.
 */
class PdfShareGenericFragment : BaseBindingFragment<FragmentPdfShareGenericBinding>(FragmentPdfShareGenericBinding::inflate),
    BackPressHandler {

    /**
     * Set from the host context in onAttach, which throws when the host lacks the interface, so it
     * is non-null once the fragment is attached.
     */
    internal var shareOptionListener: OnShareOptionClickListener? = null
    /**
     * Empty until onCreate fills it; setupShareList reads it later from onViewCreated, so a grid
     * built earlier would have no cells.
     */
    private var shareOptions: List<ShareOptionItem> = emptyList()

    /**
     * Enabled from creation with an empty handler, so every system back press is consumed while
     * this fragment is at least started. The fragment is the lifecycle owner, so the callback is
     * removed when it is destroyed.
     * An image preview shown over this screen ("View images") is closed by the press.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // popBackStack only queues the pop, so the preview leaves on the fragment manager's next
        // pass rather than during this call.
        override fun handleOnBackPressed() {
            // The image preview that "View images" shows over this screen closes.
            if (parentFragmentManager.fragments.any { it is ImagesPreviewFragment }) return parentFragmentManager.popBackStack()
            // Swallows the system back press
        }
    }

    companion object {
        /**
         * Index of the first selected image, whose name, path and URI stand for the whole
         * selection in the header.
         */
        private const val INITIAL_VALUE: Int = 0

        /**
         * Shows the result screen with [arguments] ("operation_name" and the file or images) in
         * place of the tools host's screen [from], which back returns to.
         */
        fun show(from: Fragment, arguments: Bundle) {
            val result = PdfShareGenericFragment().also { it.arguments = arguments }
            // The same tag names both the fragment and its back-stack entry. commit is
            // asynchronous, so the new fragment is not yet attached when show returns.
            from.parentFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, result, "findThisFragment")
                .addToBackStack("findThisFragment").commit()
        }
    }

    /**
     * Callers pass exactly one source: the image branch passes URIs with a null path, and the file
     * branch passes a path with null URIs. With 5 spans and the 5 options from onCreate, every
     * option sits in one row.
     */
    private fun setupShareList(filePath: String?, uri: ArrayList<Uri>?) {
        val adapter = ShareOptionsAdapter(shareOptions, ShareOptionClickHandler(this, filePath, uri))

        val layoutManager = GridLayoutManager(requireContext(), 5)
        binding.shareRecycler.layoutManager = layoutManager
        binding.shareRecycler.adapter = adapter
    }

    /**
     * Stores the media in MediaCache before switching threads, so the cache is set even when the
     * fragment has no context and nothing is launched.
     */
    suspend fun openMediaFile(mediaData: MediaData, file: File) {
        mediaData.mediaPath = file.path
        MediaCache.currentMedia = mediaData
        // The activity launch and finish run on the main thread, whatever dispatcher the caller
        // uses.
        withContext(Dispatchers.Main) {
            MediaCache.currentMedia = mediaData
            Log.d("mediaDataPdfShare", mediaData.toString())
            context?.let { ctx ->
                val intent =
                    Intent(ctx, DocReaderMainActivity::class.java)
                intent.putExtra("file_path", file.path)
                // With CLEAR_TOP and SINGLE_TOP, an existing DocReaderMainActivity in the task has
                // the activities above it cleared and receives the intent as a new intent instead
                // of being recreated.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                activity?.finish()
                // Uses the same tag as the ad view created in onViewCreated.
                releaseAd("PDF_SHARE_GENERIC_CLASS", null)
            }
        }
    }

    /**
     * The refresh broadcast goes out on every attach, before the interface check, so it is sent
     * even when the check then throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("Refresh_File_Observer"))

        if (context is OnShareOptionClickListener) {
            shareOptionListener = context
            Log.d("mContextIs", shareOptionListener.toString())
        } else {
            throw RuntimeException("$context must implement OnShareOptionClickListener")
        }
    }

    /**
     * Finishes the activity and reports the press as handled; the back arrow reaches this only
     * when the back stack has nothing to pop.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        Log.d("onBackPressed", "onBackPressed")
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // List order is grid order, so WHATSAPP fills the first cell and OTHER the fifth.
        shareOptions = listOf(
            ShareOptionItem(ShareOptions.WHATSAPP, R.drawable.ic_whatsapp),
            ShareOptionItem(ShareOptions.TEAM, R.drawable.ic_teams),
            ShareOptionItem(ShareOptions.GMAIL, R.drawable.ic_gmail),
            ShareOptionItem(ShareOptions.SKYPE, R.drawable.ic_skype),
            ShareOptionItem(ShareOptions.OTHER, R.drawable.ic_more),
        )


        // Block system back presses while this screen is shown
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            backPressedCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adContainer = binding.adContainer
        // Tagged so openMediaFile can release this same ad when it leaves the screen.
        val adLoader = createAdView("PDF_SHARE_GENERIC_CLASS")
        adContainer.addView(adLoader)

        val filePathList = AppUtil.filesUri
        // After the media scan, two local broadcasts ask receivers in this process to reload file
        // lists. LocalBroadcastManager delivers only to receivers registered with it, never to
        // other apps.
        AppUtil.scanMediaStorage(context)
        val dataRefreshIntent = Intent("Refetch_File_Manager_Data").apply {
            putExtra("data_refresh_listener", true)
        }
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(dataRefreshIntent)
        val refreshIntent = Intent("Refresh_List").apply {
            putExtra("refresh_listener", true)
        }
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(refreshIntent)

        // The tools host adds this screen by a fragment transaction: the arrow pops it, and leaves
        // the host (onBackPressed) when nothing is under it.
        binding.backButton.setOnClickListener {
            if (!parentFragmentManager.popBackStackImmediate()) onBackPressed()
        }
        // A null name falls back to the scans title. The same value later picks the lock icon and
        // cache path, and is passed to both click listeners.
        val opName = arguments?.getString("operation_name")

        // Names must match exactly, including case. Only "PDF To IMG" fills the file header and
        // share grid here; the other named tools set just title and subtitle and get their file
        // data from the "file_path" block below.
        if (opName != null) {
            when (opName) {
                "PDF To IMG" -> {
                    // Requires a non-null, non-empty list: a missing key throws at the not-null
                    // assertion, and an empty list throws at index 0.
                    val selectedImages =
                        arguments?.getParcelableArrayList<ImageItem>("selected_images_data")!!
                    val fileName = selectedImages[INITIAL_VALUE].displayName
                    binding.fileNameText.text = fileName
                    val path = selectedImages[INITIAL_VALUE].filePath
                    binding.filePathText.text = path
                    val uri = selectedImages[INITIAL_VALUE].uri
                    binding.ivPreviewImage.setImageURI(uri)

                    binding.titleButton.text = getString(R.string.pdf_to_img)
                    binding.actionButton.text = getString(R.string.convert_to_images)
                    binding.subtitleText.text = getString(R.string.text_preview_images)

                    // The preview shows only the first image, but the share grid receives the URI
                    // of every selected image.
                    val uris = selectedImages.map { items ->
                        items.uri
                    }
                    setupShareList(null, ArrayList(uris))
                    binding.actionButton.setOnClickListener(ClickActionListener(this, selectedImages, 2))
                }

                "IMG To PDF" -> {
                    binding.titleButton.text = getString(R.string.img_to_pdf)
                    binding.subtitleText.text = getString(R.string.img_to_pdf_desc)
                }

                "Compress PDF" -> {
                    binding.titleButton.text = getString(R.string.compress_pdf)
                    binding.subtitleText.text = getString(R.string.compress_pdf_desc)
                }

                "DOC Scanner" -> {
                    binding.titleButton.text = getString(R.string.scans)
                    binding.subtitleText.text = getString(R.string.scan_desc)
                }

                "OCR Reader" -> {
                    binding.titleButton.text = getString(R.string.scans)
                    binding.subtitleText.text = getString(R.string.ocr_scan_desc)
                }

                "Bar Code" -> {
                    binding.titleButton.text = getString(R.string.scans)
                    binding.subtitleText.text = getString(R.string.bar_code_desc)
                }

                "QR Reader" -> {
                    binding.titleButton.text = getString(R.string.scans)
                    binding.subtitleText.text = getString(R.string.qr_code_desc)
                }

                "Merge PDF" -> {
                    binding.titleButton.text = getString(R.string.merge_pdf)
                    binding.subtitleText.text = getString(R.string.merge_pdf_desc)
                }

                "Split PDF" -> {
                    binding.titleButton.text = getString(R.string.split_pdf)
                    binding.subtitleText.text = getString(R.string.split_pdf_desc)
                }

                "Lock PDF" -> {
                    binding.titleButton.text = getString(R.string.lock_pdf)
                    binding.subtitleText.text = getString(R.string.lock_pdf_desc)
                }

                "Unlock PDF" -> {
                    binding.titleButton.text = getString(R.string.unlock_pdf)
                    binding.subtitleText.text = getString(R.string.unlock_pdf_desc)
                }

                "Modify PDF" -> {
                    binding.titleButton.text = getString(R.string.modify_pdf)
                    binding.subtitleText.text = getString(R.string.modify_pdf_desc)
                }


                else -> {
                    binding.titleButton.text = getString(R.string.scans)
                }
            }
        } else {
            binding.titleButton.text = getString(R.string.scans)
        }


        // Runs independently of the branch above, for any operation whose arguments carry
        // "file_path".
        arguments?.let { opsArgs ->
            val mFilePath = opsArgs.getString("file_path")
            mFilePath?.let { filePath ->
                if (opName == "Lock PDF") {
                    binding.lockIcon.visibility = View.VISIBLE
                } else
                    binding.lockIcon.visibility = View.GONE


                // Building the media data may touch storage, so it runs on IO; views are touched
                // only inside the Main block.
                lifecycleScope.launch(Dispatchers.IO) {
                    val allFilePath = AppUtil.filesUri
                    context?.let { ctx ->
                        val mediaData = AppUtil.buildMediaDataFromPath(ctx, filePath)
                        withContext(Dispatchers.Main) {
                            // For Lock and Unlock, the cache update runs in a separate IO
                            // coroutine. The preview below does not wait for it, so the two can
                            // finish in either order. Other operations skip addMediaInfo and set
                            // recent and selected media directly on the main thread.
                            if (opName == "Lock PDF") {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    context?.let { ctx ->
                                        MediaCache.addMediaInfo(
                                            ctx,
                                            mediaData.mediaPath
                                        )

                                        context ?: return@launch
                                        MediaCache.recentMedia?.add(mediaData)
                                        MediaCache.selectedMedia = mediaData
                                    }
                                }
                            } else if (opName == "Unlock PDF") {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    context?.let { ctx ->
                                        MediaCache.addMediaInfo(
                                            ctx,
                                            mediaData.mediaPath
                                        )
                                        context ?: return@launch
                                        MediaCache.recentMedia?.add(mediaData)
                                        MediaCache.selectedMedia = mediaData
                                    }
                                }
                            } else {
                                // Without a context, this returns before the preview, action
                                // button and share grid are set up.
                                context ?: return@withContext
                                MediaCache.recentMedia?.add(mediaData)
                                MediaCache.selectedMedia = mediaData
                            }
                            Log.d("mediaDataOuter", mediaData.mediaPath)
                            Log.d("mFilePath2", filePath)
                            val file = File(filePath)
                            // A missing file leaves the header and preview untouched, but the
                            // action button and share grid are still wired to its path.
                            if (file.exists()) {
                                binding.fileNameText.text = file.name
                                binding.filePathText.text = file.path
                                val image = binding.ivPreviewImage
                                try {
                                    // Convert file to bitmap
                                    val fileDescriptor = ParcelFileDescriptor.open(
                                        file,
                                        ParcelFileDescriptor.MODE_READ_ONLY
                                    )
                                    // The PdfRenderer constructor throws SecurityException for a
                                    // password-protected file. Locked output therefore lands in
                                    // the catch and keeps the existing preview.
                                    val pdfRenderer = PdfRenderer(fileDescriptor)
                                    val page = pdfRenderer.openPage(0) // First page only for preview
                                    // Page size is in points, so an A4 page of 595 x 842 points
                                    // gives a 595 x 842 bitmap at 4 bytes per pixel, about
                                    // 2,003,960 bytes.
                                    val bitmap = Bitmap.createBitmap(
                                        page.width,
                                        page.height,
                                        Bitmap.Config.ARGB_8888
                                    )
                                    // With no clip and no transform, the whole page is scaled to
                                    // fill the bitmap.
                                    page.render(
                                        bitmap,
                                        null,
                                        null,
                                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                                    )
                                    // The page is closed before the renderer, since a renderer
                                    // allows only one open page at a time.
                                    page.close()
                                    pdfRenderer.close()
                                    image.setImageBitmap(bitmap)
                                } catch (e: Exception) {
                                    // A rendering failure is only logged; the listener and share
                                    // setup below still run.
                                    e.printStackTrace()
                                }
                            }
                            binding.actionButton.setOnClickListener(
                                OpenFileClickListener(
                                    opName,
                                    this@PdfShareGenericFragment,
                                    filePath,
                                    mediaData,
                                    file
                                )
                            )
                            // Unlike the image branch, only the file path is shared here.
                            setupShareList(file.path, null)
                        }
                    }
                }
            }
        }

        // Set after the branch, so the title button gets a listener for every operation, including
        // a missing name, which is passed as an empty string.
        binding.titleButton.setOnClickListener(ToolClickListener(5, opName ?: "", this))
    }
}
