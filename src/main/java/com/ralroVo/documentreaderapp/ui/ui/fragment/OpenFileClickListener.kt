package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File
import kotlinx.coroutines.launch

/** The result screen's open button: opens the tool's output in the reader. */
class OpenFileClickListener(
    val operationName: String?,
    val fragment: PdfShareGenericFragment,
    val filePath: String,
    val media: MediaData,
    val file: File,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.lifecycleScope.launch { fragment.openMediaFile(media, file) }
    }
}
