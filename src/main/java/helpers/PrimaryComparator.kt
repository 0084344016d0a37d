package helpers

import java.io.File

/** Image paths by file name, A to Z. */
class PrimaryComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = File(a).name.compareTo(File(b).name, ignoreCase = true)
}
