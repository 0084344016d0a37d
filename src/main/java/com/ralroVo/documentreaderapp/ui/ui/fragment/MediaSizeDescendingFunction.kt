/*
 * Compares o2's mediaSize to o1's so larger items sort first: sizes 10 and 20 give a positive
 * result, placing 20 ahead.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData

class MediaSizeDescendingFunction : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        return (o2 as MediaData?)?.mediaSize?.compareTo((o1 as MediaData?)?.mediaSize!!)!!
    }
}
