package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData

/**
 * The answer of the delete confirmation of the file list: true deletes the files (from disk and
 * every cached list), then leaves selection mode and reloads the list.
 */
class DeleteCallback(val kind: Int, val fragment: FileListFragment, val files: ArrayList<MediaData>) :
    (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val context = fragment.context ?: return Unit
        if (p1 == true) {
            fragment.viewModel.deleteSelectedFiles(context, files, fragment.fileType) {
                FilterSortCallback(fragment, kind).invoke(it)
            }
        }
        return Unit
    }
}
