package bookmarks

import android.content.Context
import android.widget.Toast

/**
 * The screens' short toast message. (The bookmark and recent-files store is database.BookmarkManager.)
 */
object BookmarkManager {
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
