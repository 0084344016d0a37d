/*
 * Comparator whose meaning depends on kind: kinds 0 and 1 both treat target as a two-argument
 * function and convert its Number result to Int, while any other kind treats target as a map from
 * CHPX to Int.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import org.apache.poi.hwpf.model.CHPX
import org.apache.poi.hwpf.model.CHPBinTable

/**
 * In the map form both arguments must be CHPX keys mapped to Int; a missing key makes the cast of
 * the lookup throw.
 */
class ModeSwitchingComparator(val target: Any?, val kind: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        0 -> {
            val defaultIndex = FileListFragment.DEFAULT_INDEX
            ((target as (Any?, Any?) -> Any?).invoke(p1, p2) as Number).toInt()
        }

        1 -> {
            val defaultIndex = RecentFilesFragment.defaultIndex
            ((target as (Any?, Any?) -> Any?).invoke(p1, p2) as Number).toInt()
        }

        else -> ((target as Map<Any?, Any?>)[p1 as CHPX] as Int).compareTo(target[p2 as CHPX] as Int)
    }
}
