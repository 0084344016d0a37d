/*
 * Comparator that forwards to a two-argument function when kind is 0, converting the result to
 * Int, and otherwise ranks PAPX arguments by their Int values in a map.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import org.apache.poi.hwpf.model.PAPX
import org.apache.poi.hwpf.model.PAPBinTable

/**
 * FilterSortCallback uses kind 0 with the ascending date function; in the map form a missing PAPX
 * key makes the cast throw.
 */
class ParagraphPropertiesComparator(val map: Any?, val kind: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        0 -> {
            val defaultIndex = FileListFragment.DEFAULT_INDEX
            ((map as (Any?, Any?) -> Any?).invoke(p1, p2) as Number).toInt()
        }

        else -> ((map as Map<Any?, Any?>)[p1 as PAPX] as Int).compareTo(map[p2 as PAPX] as Int)
    }
}
