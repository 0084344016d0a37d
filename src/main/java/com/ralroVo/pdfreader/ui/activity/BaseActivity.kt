package com.ralroVo.pdfreader.ui.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity

/** Base of the app's screens that inflate their own view binding (MainActivity). */
abstract class BaseActivity<VB : ViewBinding> : DocReaderBaseActivity() {

    lateinit var binding: VB

    abstract fun createViewBinding(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
    }

    fun showLoader() {
        showProgressDialog()
    }

    fun hideLoader() {
        dismissDialog()
    }

    /** The file-observer service does not exist yet (the file observer's issue), so this does nothing. */
    fun startFileObserverService() {
    }

    fun getBannerAd(pageId: String): View = createBannerHeader(pageId)

    fun shareToSpecificApp(option: ShareOptions, targetPackage: String, uris: ArrayList<Uri>) {
        shareFiles(option, targetPackage, uris)
    }
}
