package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import analytics.AnalyticsLogger
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.viewModel.DashboardViewModel
import database.BookmarkManager
import engine.app.adshandler.AHandler

/**
 * Base of the document screens that inflate a view binding: the binding, the host's
 * DashboardViewModel, a loader dialog, analytics, banner slots and the locked-file open.
 */
open class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : BaseFragment() {

    private var _binding: VB? = null
    val binding: VB get() = _binding!!

    val viewModel: DashboardViewModel by activityViewModels()

    private var loader: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    /** A reader shows media: the host is titled with its name, and it is stored as viewed now (recent tab). */
    fun recordOpened(media: MediaData, name: String) {
        (activity as? DocReaderMainActivity)?.setCurrentFragment(this, name)
        media.lastViewed = System.currentTimeMillis()
        BookmarkManager.getInstance(requireContext())
            .updateBookmark(media.mediaPath, getString(R.string.text_bookmark), media.isBookmark, true)
    }

    override fun onDestroyView() {
        hideLoader()
        super.onDestroyView()
        _binding = null
    }

    fun showLoading() {
        if (loader?.isShowing == true) return
        loader = Dialog(requireContext()).apply {
            setContentView(R.layout.custom_progress_dialog)
            setCancelable(false)
            show()
        }
    }

    fun hideLoader() {
        loader?.dismiss()
        loader = null
    }

    fun isLoaderShowing(): Boolean = loader?.isShowing == true

    fun cancelLoader() = hideLoader()

    fun showProgress() = showLoading()

    fun hideProgress() = hideLoader()

    /** The share chooser is up: the loader shown while the files were gathered closes. */
    fun onShareFinished() = hideLoader()

    fun trackScreenEvent(event: String, suffix: String?) {
        AnalyticsLogger.logEvent(this, event + (suffix ?: "OPEN"))
    }

    fun logEvent(event: String, suffix: String?) = trackScreenEvent(event, suffix)

    /**
     * Opens a password-protected PDF through the tool named tag ("Display Locked Pdf"): it asks for
     * the password and shows an unlocked copy in the reader.
     */
    fun openLockedPdf(tag: String, media: MediaData, analyticsPrefix: String) =
        BaseFragment.openTool(this, tag, media, analyticsPrefix)

    fun openEncryptedFile(tag: String, media: MediaData, analyticsPrefix: String) =
        openLockedPdf(tag, media, analyticsPrefix)

    /** A banner slot for the page (the ad service's view; empty with the stand-in). */
    fun showAd(pageId: String): View =
        AHandler.getInstance().getBannerHeader(requireActivity(), pageId)

    fun createAdView(pageId: String): View = showAd(pageId)

    /** Lets go of the page's banner; the ad service's stand-in holds none. */
    fun releaseAd(pageId: String, ad: Any?) {}
}
