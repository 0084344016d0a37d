package media

import android.content.ContentResolver
import android.provider.MediaStore
import java.io.File

object MediaFiles {
    /** Removes [file]'s row from the media store; returns the number of rows deleted. */
    @JvmStatic
    fun delete(resolver: ContentResolver, file: File): Int =
        resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
}
