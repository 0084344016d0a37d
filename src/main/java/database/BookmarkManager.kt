package database

import android.content.Context
import com.ralroVo.documentreaderapp.ui.database.AppDatabase
import com.ralroVo.documentreaderapp.ui.database.BookmarkDao
import com.ralroVo.documentreaderapp.ui.database.BookmarkEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The bookmark and recent-files store: per path, whether the file is bookmarked and whether (and
 * when) it was viewed. The lists read it to mark rows; the recent tab lists the viewed paths.
 */
class BookmarkManager private constructor(private val dao: BookmarkDao) {

    companion object {
        @JvmStatic
        fun getInstance(context: Context): BookmarkManager =
            BookmarkManager(AppDatabase.getInstance(context).bookmarkDao())
    }

    /** Every path that has a stored row. */
    val pathList: List<String>
        get() = dao.getAllPaths()

    fun getBookmark(path: String) = dao.findByPath(path)

    fun getRecentPaths(): List<String> = dao.getRecentPaths()

    /**
     * Stores the bookmark flag; viewed = true keeps the file among the recent files, dated now.
     */
    fun updateBookmark(path: String?, label: String?, bookmarked: Boolean?, viewed: Boolean) {
        if (path == null) return
        val entity = dao.findByPath(path) ?: BookmarkEntity().also { it.path = path }
        entity.label = label
        entity.bookmarked = bookmarked == true
        entity.hasDate = viewed
        entity.date = if (viewed) SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date()) else null
        dao.save(entity)
    }

    /** Takes the file off the recent list; a bookmarked file keeps its bookmark. */
    fun removeRecent(path: String) {
        val entity = dao.findByPath(path) ?: return
        if (entity.bookmarked) {
            entity.hasDate = false
            entity.date = null
            dao.save(entity)
        } else {
            dao.delete(path)
        }
    }
}
