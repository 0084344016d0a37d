package com.ralroVo.pdfreader.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import com.ralroVo.pdfreader.ui.newfileobserver.FileObserverService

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

    /** Starts watching for new files (FileObserverService). */
    fun startFileObserverService() {
        startService(Intent(this, FileObserverService::class.java))
    }

    fun getBannerAd(pageId: String): View = createBannerHeader(pageId)

    fun shareToSpecificApp(option: ShareOptions, targetPackage: String, uris: ArrayList<Uri>) {
        shareFiles(option, targetPackage, uris)
    }
}
