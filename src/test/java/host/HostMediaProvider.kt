package host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * Test/run host stand-in for the device's media provider (authority "media"), which Robolectric
 * does not have. It answers the Files and Images queries the app makes (projection, a selection of
 * "column = ?" terms joined by OR, one sort column) from the files really present on the emulated
 * external storage, so a file written or deleted there is seen at once.
 */
class HostMediaProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        val images = "images" in uri.pathSegments
        val id = uri.lastPathSegment?.toLongOrNull()
        var rows = Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile }
            .mapNotNull { file -> mimeOf(file)?.let { row(file, it) } }
            .filter { !images || (it[MediaStore.MediaColumns.MIME_TYPE] as String).startsWith("image/") }
            .filter { id == null || it[MediaStore.MediaColumns._ID] == id }
            .filter { matches(it, selection, selectionArgs) }
            .toList()
        if (!sortOrder.isNullOrBlank()) {
            val (column, direction) = (sortOrder.trim().split(Regex("\\s+")) + "ASC")
            val comparator = compareBy<Map<String, Any>> { it[column] as Comparable<Any>? }
            rows = rows.sortedWith(if (direction.equals("DESC", true)) comparator.reversed() else comparator)
        }
        val columns = projection ?: COLUMNS
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun getType(uri: Uri): String? =
        query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        private val COLUMNS = arrayOf("_id", "title", "_display_name", "_data", "mime_type", "date_added", "date_modified", "_size")
        private val MIME_TYPES = mapOf(
            "pdf" to "application/pdf",
            "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "ppt" to "application/vnd.ms-powerpoint",
            "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "xls" to "application/vnd.ms-excel",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "csv" to "text/comma-separated-values",
            "xml" to "text/xml",
            "txt" to "text/plain",
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp"
        )

        /** Registers the stand-in for the "media" authority in the running Robolectric app. */
        @JvmStatic
        fun install(): HostMediaProvider = Robolectric.setupContentProvider(HostMediaProvider::class.java, MediaStore.AUTHORITY)

        private fun mimeOf(file: File) = MIME_TYPES[file.extension.lowercase()]

        private fun row(file: File, mime: String): Map<String, Any> = mapOf(
            "_id" to (file.absolutePath.hashCode().toLong() and 0x7fffffff),
            "title" to file.nameWithoutExtension,
            "_display_name" to file.name,
            "_data" to file.absolutePath,
            "mime_type" to mime,
            "date_added" to file.lastModified() / 1000,
            "date_modified" to file.lastModified() / 1000,
            "_size" to file.length()
        )

        /** A selection of "column = ?" terms joined by OR, each bound to its argument in order. */
        private fun matches(row: Map<String, Any>, selection: String?, args: Array<String>?): Boolean {
            if (selection.isNullOrBlank()) return true
            val terms = selection.split(Regex("\\s+OR\\s+", RegexOption.IGNORE_CASE))
            return terms.withIndex().any { (i, term) ->
                val column = term.substringBefore('=').trim()
                row[column]?.toString() == args?.getOrNull(i)
            }
        }
    }
}
