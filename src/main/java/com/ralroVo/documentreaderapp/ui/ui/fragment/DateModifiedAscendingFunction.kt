/*
 * Orders two MediaData items by dateModified, smaller value first, returning compareTo's Int; a
 * null item or date throws at the !! operators.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData

class DateModifiedAscendingFunction : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        return (o1 as MediaData?)?.dateModified?.compareTo((o2 as MediaData?)?.dateModified!!)!!
    }
}
