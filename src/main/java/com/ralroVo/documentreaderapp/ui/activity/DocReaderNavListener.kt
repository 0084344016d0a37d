/*
 * Reacts to each navigation destination change by casting the held activity to the screen type
 * chosen by listenerType, then showing or hiding that screen's toolbar, header, bottom bar or
 * action bar. The activity passed in must match listenerType, or the cast throws
 * ClassCastException.
 */
package com.ralroVo.documentreaderapp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.ralroVo.documentreaderapp.R
import com.ralroVo.pdfreader.ui.activity.MainActivity
import com.tools.camscanner.activity.CustomCameraActivity
import spans.BookmarkManager

/**
 * Adjusts toolbars and bottom navigation when the destination changes.
 * [listenerType] selects the screen: 0 for [DocReaderMainActivity], 1 for [MainActivity],
 * anything else for [CustomCameraActivity].
 */
class DocReaderNavListener(
    val activity: DocReaderBaseActivity,
    val listenerType: Int
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        navController: NavController,
        navDestination: NavDestination,
        bundle: Bundle?
    ) {
        when (listenerType) {
            0 -> {
                val docReaderActivity = activity as DocReaderMainActivity
                when (navDestination.id) {
                    R.id.savedFragment -> docReaderActivity.binding?.toolbarBinding?.rootLayout?.visibility = View.VISIBLE

                    // The three reader destinations hide both the toolbar and the header; the
                    // saved destination shows only the toolbar again, and this listener never
                    // shows the header again.
                    R.id.excelReaderFragment,
                    R.id.docsFragmentNew,
                    R.id.pdfReaderFragmentNew -> {
                        docReaderActivity.binding?.toolbarBinding?.rootLayout?.visibility = View.GONE
                        docReaderActivity.binding?.headerBinding?.headerLayout?.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }
            1 -> {
                val mainActivity = activity as MainActivity
                val destinationId = navDestination.id
                // Only the four tab destinations show the bottom bar; every other destination
                // hides it but leaves the app bar and title as the last tab set them.
                if (destinationId != R.id.dashboardFragment && destinationId != R.id.recentFilesFragment &&
                    destinationId != R.id.moreToolsFragment && destinationId != R.id.settingsFragment
                ) {
                    mainActivity.binding.bottomBar.visibility = View.GONE
                } else {
                    mainActivity.binding.toolbarLayout.appBar.visibility = View.VISIBLE
                    // The toolbar is installed as the support action bar before the title is set
                    // below, because supportActionBar refers to the toolbar installed here.
                    mainActivity.setSupportActionBar(mainActivity.binding.toolbarLayout.toolbar)
                    val title = mainActivity.getString(R.string.app_name)
                    // Parts of the title and the colors they are drawn in
                    val coloredParts = listOf(
                        Pair("All Files", R.color.brand_color),
                        Pair("Reader", R.color.title_second_color)
                    )
                    // The app name is passed together with the phrases and color resources, for
                    // BookmarkManager to style the title text view.
                    BookmarkManager.setColoredTitle(mainActivity.binding.toolbarLayout.titleText, title, coloredParts)
                    mainActivity.binding.bottomBar.visibility = View.VISIBLE
                    // The title is the tab destination's label.
                    mainActivity.supportActionBar?.title = navDestination.label
                }
            }
            else -> {
                val cameraActivity = activity as CustomCameraActivity
                val destinationId = navDestination.id
                // Both scan destinations hide the action bar; nothing here shows it again, so it
                // stays hidden on later destinations of this activity.
                if (destinationId == R.id.scanCaptureDocument) {
                    cameraActivity.supportActionBar?.hide()
                } else if (destinationId == R.id.scanCameraFragment) {
                    cameraActivity.supportActionBar?.hide()
                }
            }
        }
    }
}
