package com.ralroVo.documentreaderapp.ui.ui.fragment

import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import java.io.File

/**
 * Kind 0 is the rename result for the file list and takes the new name as a String. (Kind 1, the
 * recent-file menu, is MoreOptionCallback.)
 */
class FileActionCallback : (Any?) -> Any? {
    val kind: Int
    val data: MediaData
    val fragment: BaseFragment
    val position: Int

    constructor(position: Int, data: MediaData, fragment: FileListFragment) {
        kind = 0
        this.data = data
        this.fragment = fragment
        this.position = position
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = this.fragment as FileListFragment
                val newName = p1 as String
                val file = File(data.mediaPath)
                // The new name is the entered text plus the old file's extension, kept in the same
                // folder.
                val newFileName = newName + BaseFragment.fileExtension(file.name)
                val newFile = File(file.parentFile, newFileName)
                val filesUri = AppUtil.filesUri
                // The model and the list change only when the rename succeeds; on failure nothing
                // is updated.
                if (AppUtil.renameFile(fragment.context, file, newFile)) {
                    data.mediaPath = newFile.path
                    fragment.adapter?.let {
                        // The row is found by the position captured when the menu opened, so the
                        // list must not have been reordered since then.
                        it.items[position].mediaTitle = newFile.nameWithoutExtension
                        it.notifyDataSetChanged()
                    }
                }
                return Unit
            }

            else -> return Unit
        }
    }
}

