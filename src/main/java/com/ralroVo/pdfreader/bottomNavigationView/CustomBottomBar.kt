/*
 * Builds a row of four equal-width text tabs and keeps exactly one highlighted. A tap runs
 * setSelectedItem, which repaints the tabs, tells the listener, then navigates if a NavController
 * was set. The controller's destination listener writes selectedItem back without calling the
 * listener. Until setupWithNavController is called, taps only highlight and notify.
 */
package com.ralroVo.pdfreader.bottomNavigationView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.ralroVo.pdfreader.R

/**
 * MainActivity's bottom bar: the tabs home, recent, tools and settings (indexes 0 to 3). A tap selects
 * the tab, tells the [BottomBarClickListener] and navigates to the tab's destination when the nav
 * graph holds it; the selection follows the nav controller's destination.
 */
class CustomBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface BottomBarClickListener {
        fun onBottomItemSelected(itemIndex: Int)
    }

    /** The tabs' nav destinations, in tab order. */
    val destinationIds = intArrayOf(
        R.id.dashboardFragment,
        R.id.recentFilesFragment,
        R.id.moreToolsFragment,
        R.id.settingsFragment
    )

    /**
     * Tab i maps to destinationIds[i], so both lists must keep the same order and length; a tap on
     * tab i passes i straight to setSelectedItem.
     */
    private val tabs = listOf(R.string.tab_home, R.string.tab_recent, R.string.tab_tools, R.string.tab_settings)
        .mapIndexed { index, label ->
            TextView(context).apply {
                setText(label)
                gravity = Gravity.CENTER
                textSize = 14f
                setOnClickListener { setSelectedItem(index) }
            }
        }

    var selectedItem = 0
        private set

    private var listener: BottomBarClickListener? = null
    private var navController: NavController? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background))
        tabs.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        showSelection()
    }

    fun setOnBottomBarItemClickListener(listener: BottomBarClickListener) {
        this.listener = listener
    }

    fun setupWithNavController(navController: NavController) {
        this.navController = navController
        // Back presses or other navigation move the highlight here without notifying the listener;
        // a destination not in destinationIds (index -1) leaves the highlight as it was.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val index = destinationIds.indexOf(destination.id)
            if (index >= 0) {
                selectedItem = index
                showSelection()
            }
        }
    }

    fun setSelectedItem(index: Int) {
        selectedItem = index
        showSelection()
        // The listener hears every tap, even on the tab already selected, and before any
        // navigation happens.
        listener?.onBottomItemSelected(index)
        val controller = navController ?: return
        val destinationId = destinationIds[index]
        // Nothing is navigated when the tab's destination is already shown or the graph has no
        // such node; for example, tapping index 1 while on recentFilesFragment only repaints.
        if (controller.currentDestination?.id != destinationId && controller.graph.findNode(destinationId) != null) {
            // Pops back to the start destination, keeping it, and launches single-top, so
            // switching tabs does not pile up copies on the back stack.
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(controller.graph.startDestinationId, false)
                .build()
            controller.navigate(destinationId, null, options)
        }
    }

    private fun showSelection() {
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedItem
            tab.isSelected = selected
            tab.setTextColor(ContextCompat.getColor(context, if (selected) R.color.tab_selected_color else R.color.tab_color))
            tab.setTypeface(null, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
    }
}
