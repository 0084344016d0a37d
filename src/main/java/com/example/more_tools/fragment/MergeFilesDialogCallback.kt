package com.example.more_tools.fragment

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfhelpers.StorageUtil
import pdftools.FileActions
import java.io.File

/** The merge name dialog's answer: joins the fragment's files into "<output folder><name>.pdf". */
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
                Toast.makeText(activity, "Merge PDF: ${output.path}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
