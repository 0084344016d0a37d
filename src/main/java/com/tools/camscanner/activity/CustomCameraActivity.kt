package com.tools.camscanner.activity

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar
import com.ralroVo.documentreaderapp.ui.activity.DocReaderNavListener
import com.tools.camscanner.R
import com.tools.camscanner.base.ProgressHost
import com.tools.camscanner.base.ScannerBaseActivity
import export.ExportConfig

/**
 * The scanner's camera host: a NavHost with the camera (CustomCameraFragment) and the captured
 * document (ViewCaptureDocument). Extras: "file_path" (a page to retake), "fromRetake" and
 * "document_dir" (the document the new page joins).
 */
open class CustomCameraActivity : ScannerBaseActivity(), ProgressHost {
    private lateinit var root: LinearLayout
    var navHost: NavHostFragment? = null

    override fun initBinding() {
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(MaterialToolbar(this).apply { id = View.generateViewId() })
        root.addView(FragmentContainerView(this).apply { id = View.generateViewId() },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun createContentView(): View = root

    override fun initViews() {
        setSupportActionBar(root.getChildAt(0) as MaterialToolbar)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(root.getChildAt(1).id, host)
            .setPrimaryNavigationFragment(host).commitNow()
        host.navController.addOnDestinationChangedListener(DocReaderNavListener(this, 2))
        host.navController.setGraph(R.xml.scan_nav_graph)
        navHost = host
    }

    /** Its fragments' progress (a capture being written) is the app's progress dialog. */
    override fun showProgress() = showProgressDialog()

    override fun hideProgress() = dismissDialog()

    /** Shows the camera again (a retake from the captured document): that capture is dropped. */
    fun openWithTag(tag: String, mode: String) {
        ExportConfig.pendingItems().clear()
        navHost?.navController?.popBackStack(R.id.scanCameraFragment, false)
    }

    companion object {
        @JvmStatic
        var cameraFlag: Int = 0
    }
}
