package helpers

import java.io.File

/** Image paths by file name: mode 1 Z to A, else A to Z. */
class ModeComparator(private val mode: Int) : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val byName = File(a).name.compareTo(File(b).name, ignoreCase = true)
        return if (mode == 1) -byName else byName
    }
}
