/*
 * Responds to the file list's sort or filter menu, or to a finished action, depending on kind. In
 * kind 0 an Int choice is stored as the fragment's displayMode. Then mediaList is sorted in place
 * with the matching comparator and passed to updateAdapterList, except for the bookmark filter,
 * which sends a filtered copy straight to the adapter. Any other kind turns off selection mode and
 * reloads the list through fetchList.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.util.Log
import com.ralroVo.documentreaderapp.ui.model.MediaData

/**
 * Menu codes read in kind 0; a value outside 1 to 7 only updates displayMode.
 */
const val SORT_DATE_NEWEST = 1
const val SORT_DATE_OLDEST = 2
const val SORT_NAME_ASC = 3
const val SORT_NAME_DESC = 4
const val SORT_SIZE_LARGEST = 5
const val SORT_SIZE_SMALLEST = 6
const val FILTER_BOOKMARKS = 7

class FilterSortCallback(val fragment: FileListFragment, val kind: Int) :
    (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val i = p1 as Int
                val defaultIndex = FileListFragment.DEFAULT_INDEX
                fragment.displayMode = i
                // The sorts below reorder this same list in place, so the bookmark filter keeps
                // whichever order was applied last.
                val mediaList = fragment.mediaList
                when (i) {
                    SORT_DATE_NEWEST -> {
                        val arrayList = fragment.mediaList
                        arrayList?.sortWith(DateModifiedComparatorAdapter(DateModifiedDescendingFunction()))
                        fragment.updateAdapterList(arrayList)
                    }

                    SORT_DATE_OLDEST -> {
                        val arrayList = fragment.mediaList
                        // ParagraphPropertiesComparator with kind 0 simply forwards to the
                        // function, giving the smallest dateModified first.
                        arrayList?.sortWith(ParagraphPropertiesComparator(DateModifiedAscendingFunction(), 0))
                        fragment.updateAdapterList(arrayList)
                    }

                    SORT_NAME_ASC -> {
                        val arrayList = fragment.mediaList
                        arrayList?.sortWith(FileNameComparatorAdapter(FileNameAscendingFunction()))
                        fragment.updateAdapterList(arrayList)
                    }

                    SORT_NAME_DESC -> {
                        val arrayList = fragment.mediaList
                        arrayList?.sortWith(FileNameDescendingComparatorAdapter(FileNameDescendingFunction()))
                        fragment.updateAdapterList(arrayList)
                    }

                    SORT_SIZE_LARGEST -> {
                        val arrayList = fragment.mediaList
                        arrayList?.sortWith(MediaSizeComparatorAdapter(MediaSizeDescendingFunction()))
                        fragment.updateAdapterList(arrayList)
                    }

                    SORT_SIZE_SMALLEST -> {
                        val arrayList = fragment.mediaList
                        // Kind 0 of both classes gives ascending mediaSize, smallest first.
                        arrayList?.sortWith(ModeSwitchingComparator(MediaSizeOrLastViewedFunction(0), 0))
                        fragment.updateAdapterList(arrayList)
                    }

                    FILTER_BOOKMARKS -> {
                        Log.d("testFilter", "called")
                        // mediaList itself is not filtered, so choosing a sort afterwards shows
                        // all items again.
                        val bookmarked = mediaList?.filter { it.isBookmark }
                        fragment.adapter?.updateList(bookmarked as ArrayList<MediaData>)
                    }
                }
            }

            else -> {
                // The Boolean is cast but never read; a non-Boolean argument throws.
                p1 as Boolean
                val defaultIndex = FileListFragment.DEFAULT_INDEX
                fragment.adapter?.setSelectionMode(false)
                fragment.fetchList()
            }
        }
        return Unit
    }
}
