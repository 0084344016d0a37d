/*
 * Swaps the operands of the case-insensitive file-name comparison so names sort in reverse, with
 * Banana.pdf before apple.pdf; a null item or path throws.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File

class FileNameDescendingFunction : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        return File((o2 as MediaData?)?.mediaPath!!).name.compareTo(
            File((o1 as MediaData?)?.mediaPath!!).name,
            true
        )
    }
}
