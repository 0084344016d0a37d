/*
 * Handles two callback results chosen by mode: 0 answers the images-grid delete dialog, and any
 * other value applies a format picked from a popup. Owner and extra are cast per mode, so they
 * must match it.
 */
package com.example.more_tools.fragment

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.model.FormatItem
import com.ralroVo.documentreaderapp.ui.ui.fragment.FileListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiActionCallback(
    val mode: Int,
    val owner: Any,
    val extra: Any
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        when (mode) {
            // Result of the delete confirmation dialog in the images grid
            0 -> {
                val fragment = owner as ImagesGridFragment
                val s = extra as ArrayList<*>
                val confirmed = item as Boolean
                if (confirmed) {
                    // Deletion of the items in extra runs on the IO dispatcher in the fragment's
                    // lifecycle scope, so it is cancelled with that lifecycle; a false answer does
                    // nothing.
                    fragment.lifecycleScope.launch(Dispatchers.IO, block = ImagesGridFragment.deleteDialogBlock(fragment, s))
                }
                return Unit
            }
            // Format chosen from the popup menu: remember it and filter the visible file list
            else -> {
                val activity = owner as DocReaderMainActivity
                val window = extra as PopupWindow
                val option = item as FormatItem
                activity.selectedFormat = option.title
                val current = activity.navHostFragment.childFragmentManager.fragments[0]
                if (current is FileListFragment) {
                    current.filterByFormat(activity.selectedFormat)
                }
                // The popup closes whether or not the current screen could be filtered.
                window.dismiss()
                return Unit
            }
        }
    }
}
