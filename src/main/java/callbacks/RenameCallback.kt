package callbacks

import androidx.fragment.app.Fragment
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.RecentFilesFragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import database.BookmarkManager
import java.io.File

/**
 * The rename result (the new name, without extension) of the recent tab's menu (kind 1) and the PDF
 * preview's and Excel preview's menus (kind 2): the file keeps its folder and extension; the recent entry follows it.
 */
class RenameCallback(val kind: Int, val data: MediaData, val fragment: Fragment) : (Any?) -> Any? {
    override fun invoke(newName: Any?): Any? {
        val context = fragment.context ?: return Unit
        val file = File(data.mediaPath)
        val newFile = File(file.parentFile, (newName as String) + BaseFragment.fileExtension(file.name))
        if (!AppUtil.renameFile(context, file, newFile)) return Unit
        val store = BookmarkManager.getInstance(context)
        val viewed = store.getRecentPaths().contains(file.path)
        store.removeRecent(file.path)
        if (viewed || data.isBookmark) store.updateBookmark(newFile.path, context.getString(R.string.text_bookmark), data.isBookmark, viewed)
        data.mediaPath = newFile.path
        data.mediaTitle = newFile.nameWithoutExtension
        when (fragment) {
            is RecentFilesFragment -> fragment.fetchRecentList(fragment.fileType)
            is PdfPreviewFragment -> fragment.binding.titleText.text = newFile.name
            is ExcelPreviewFragment -> fragment.binding.titleText.text = newFile.name
        }
        return Unit
    }
}
