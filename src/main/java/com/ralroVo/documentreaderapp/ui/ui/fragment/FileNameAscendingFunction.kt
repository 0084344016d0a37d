/*
 * Compares two MediaData items by the last path segment of mediaPath, ignoring case, so apple.pdf
 * sorts before Banana.pdf; a null item or path throws.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File

class FileNameAscendingFunction : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        return File((o1 as MediaData?)?.mediaPath!!).name.compareTo(
            File((o2 as MediaData?)?.mediaPath!!).name,
            true
        )
    }
}
