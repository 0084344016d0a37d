package compare

import java.io.File

/** Image paths by last change: key 1 oldest first, key 2 newest first. */
class KeyedComparator(private val key: Int) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val byDate = File(a).lastModified().compareTo(File(b).lastModified())
        return if (key == 2) -byDate else byDate
    }
}
