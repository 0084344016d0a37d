/*
 * Comparator wrapper for the descending file-name function, turning its Number result into the Int
 * that sorting needs.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

class FileNameDescendingComparatorAdapter(function: FileNameDescendingFunction) :
    Comparator<Any?> {
    val function: (Any?, Any?) -> Any? = function

    override fun compare(p1: Any?, p2: Any?): Int {
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        return (function.invoke(p1, p2) as Number).toInt()
    }
}
