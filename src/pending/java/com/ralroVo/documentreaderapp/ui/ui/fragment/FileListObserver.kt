package com.ralroVo.documentreaderapp.ui.ui.fragment

import androidx.lifecycle.Observer
import com.ralroVo.documentreaderapp.ui.utils.MediaScanState

/**
 * Reloads the file list when a document scan finishes after the observer was made (a scan that
 * finished before is already in the list). Kind 1 waits for one scan only.
 */
open class FileListObserver(val fragment: FileListFragment, val kind: Int) : Observer<Int> {
    private val seen = MediaScanState.scanResult.value

    override fun onChanged(value: Int) {
        if (value == seen) return
        if (kind != 0) MediaScanState.scanResult.removeObserver(this)
        if (fragment.view != null) fragment.fetchList()
    }
}

/** Waits on an empty list for the next scan result, then loads the list again. */
class EmptyListObserver(fragment: FileListFragment) : FileListObserver(fragment, 1)
