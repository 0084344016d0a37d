package com.example.more_tools.fragment

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfhelpers.StorageUtil
import pdftools.FileActions
import java.io.File

/**
 * The merge name dialog's answer: joins the fragment's files into "<output folder><name>.pdf" and
 * shows it on the result screen ("Merge PDF"; its title button pops back to the merge screen).
 */
class MergeFilesDialogCallback(val fragment: MergeFilesFragment) : (String) -> Unit {
    override fun invoke(name: String) {
        val output = File(StorageUtil.getOutputDirectory(), "$name.pdf")
        val activity = fragment.requireActivity() as MainActivity
        val files = ArrayList(fragment.selectedFiles)
        activity.showProgressDialog()
        fragment.lifecycleScope.launch {
            val merged = withContext(Dispatchers.IO) {
                output.parentFile?.mkdirs()
                runCatching { FileActions(activity).mergePdfs(files, output.path) }.isSuccess
            }
            activity.dismissDialog()
            if (merged) {
                fragment.mergedPath = output.path
                AppUtil.scanMediaStorage(activity)
                PdfShareGenericFragment.show(fragment, bundleOf("operation_name" to "Merge PDF", "file_path" to output.path))
            }
        }
    }
}
