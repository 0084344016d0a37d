package com.ralroVo.documentreaderapp.ui.ui.fragment

import androidx.navigation.fragment.findNavController
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity

/**
 * After a preview's file was deleted: the progress closes and so does the preview (the activity
 * when it was opened for this file alone, else back to the list).
 */
class DeleteFilesCallback(val fragment: BaseBindingFragment<*>, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(deleted: Boolean) {
        fragment.hideProgress()
        val activity = fragment.activity as? DocReaderMainActivity ?: return
        if (activity.finishOnBack) activity.finish() else fragment.findNavController().navigateUp()
    }
}
