/*
 * Holds two comparisons chosen by kind: 0 orders by mediaSize ascending, and any other kind orders
 * by lastViewed descending, so the larger value comes first. A null item or field throws in either
 * mode.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData

class MediaSizeOrLastViewedFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val defaultIndex = FileListFragment.DEFAULT_INDEX
                return (o1 as MediaData?)?.mediaSize?.compareTo((o2 as MediaData?)?.mediaSize!!)!!
            }

            else -> {
                val defaultIndex = RecentFilesFragment.defaultIndex
                return (o2 as MediaData?)?.lastViewed?.compareTo((o1 as MediaData?)?.lastViewed!!)!!
            }
        }
    }
}
