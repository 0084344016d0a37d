package com.tools.camscanner.activity

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar
import com.ralroVo.documentreaderapp.ui.activity.DocReaderNavListener
import com.tools.camscanner.R
import com.tools.camscanner.base.ScannerBaseActivity

/**
 * The scanner's camera host: a NavHost with the camera (CustomCameraFragment) and the captured
 * document (ViewCaptureDocument). Extras: "file_path" (a page to retake) and "fromRetake".
 */
open class CustomCameraActivity : ScannerBaseActivity() {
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

    /** Shows the camera again (a retake from the captured document). */
    fun openWithTag(tag: String, mode: String) {
        navHost?.navController?.popBackStack(R.id.scanCameraFragment, false)
    }

    companion object {
        @JvmStatic
        var cameraFlag: Int = 0
    }
}
