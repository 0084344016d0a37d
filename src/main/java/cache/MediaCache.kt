package cache

import android.content.Context
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * The documents found on the device, one list per type plus all of them, filled by
 * AppUtil.fetchDocumentFiles and read by the lists and the dashboard counts. The lists hold the
 * same MediaData objects, so a rename is seen everywhere; a delete is taken out of each list.
 */
object MediaCache {
    @JvmField var allFiles: ArrayList<MediaData>? = null
    @JvmField var pdfFiles: ArrayList<MediaData>? = null
    @JvmField var docFiles: ArrayList<MediaData>? = null
    @JvmField var pptFiles: ArrayList<MediaData>? = null
    @JvmField var excelFiles: ArrayList<MediaData>? = null
    @JvmField var csvFiles: ArrayList<MediaData>? = null
    @JvmField var xmlFiles: ArrayList<MediaData>? = null
    @JvmField var txtFiles: ArrayList<MediaData>? = null

    /** Files made by the tools during this run. */
    @JvmField var recentMedia: ArrayList<MediaData>? = ArrayList()

    /** The file a list, the recent tab or a notification hands to the reader. */
    @JvmField var selectedMedia: MediaData? = null

    /** The file a tool's result screen hands to the reader. */
    @JvmField var currentMedia: MediaData? = null

    /** Adds a file that a tool has just written to the all-files list and to its type's list. */
    fun addMediaInfo(context: Context, path: String) {
        val media = AppUtil.buildMediaDataFromPath(context, path)
        val typeList = when (path.substringAfterLast('.', "").lowercase()) {
            "pdf" -> pdfFiles
            "doc", "docx" -> docFiles
            "ppt", "pptx" -> pptFiles
            "xls", "xlsx" -> excelFiles
            "csv" -> csvFiles
            "xml" -> xmlFiles
            "txt" -> txtFiles
            else -> null
        }
        for (list in listOf(allFiles, typeList)) {
            if (list != null && !list.contains(media)) list.add(0, media)
        }
    }
}
