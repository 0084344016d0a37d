/*
 * Reverses the date comparison by comparing o2's dateModified to o1's, so larger dates sort first;
 * a null item or date throws.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData

class DateModifiedDescendingFunction : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        return (o2 as MediaData?)?.dateModified?.compareTo((o1 as MediaData?)?.dateModified!!)!!
    }
}
