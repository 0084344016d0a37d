package mimetype

import android.webkit.MimeTypeMap

/** The MIME type of a file from its extension, or null when the extension is unknown. */
object MimeTypeUtil {
    @JvmStatic
    fun getMimeType(path: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substringAfterLast('.', "").lowercase())
}
