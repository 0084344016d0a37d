package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.net.Uri
import androidx.core.content.FileProvider
import com.ralroVo.documentreaderapp.ui.model.ShareOptionItem
import java.io.File

/**
 * A tap in the result screen's share grid: the output (the file at filePath, else the given Uris)
 * goes to the host, which sends it to the picked app.
 */
class ShareOptionClickHandler(
    val fragment: PdfShareGenericFragment,
    val filePath: String?,
    val uris: ArrayList<Uri>?,
) : (ShareOptionItem) -> Unit {
    override fun invoke(item: ShareOptionItem) {
        val context = fragment.context ?: return
        val list = if (filePath != null) {
            arrayListOf(FileProvider.getUriForFile(context, context.packageName + ".provider", File(filePath)))
        } else {
            uris ?: ArrayList()
        }
        fragment.shareOptionListener?.shareFiles(list, item.title)
    }
}
