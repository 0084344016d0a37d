package com.tools.camscanner.activity

import android.content.DialogInterface
import com.tools.camscanner.newscan.ui.FileViewActivity

/** Confirms the folder browser's delete (kind 2): the selected files go, and the list is read again. */
class DeleteClickListener(private val activity: FileViewActivity, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val presenter = activity.presenter
        presenter.selector.selectedFiles.toList().forEach { it.delete() }
        presenter.selector.selectedFiles.clear()
        activity.actionMode?.finish()
        presenter.fetchItems(activity.currentDir)
    }
}
