package utils

/** The files chosen for a merge, kept by the merge list (FragmentResultHandler 0). */
class SelectedFiles {
    object Store {
        private var stored: List<*> = emptyList<Any?>()
        val files: List<*> get() = stored

        fun setFiles(list: List<*>) {
            stored = ArrayList(list)
        }
    }
}
