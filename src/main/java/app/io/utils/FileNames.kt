package app.io.utils

import java.io.File

open class FileNames {

    companion object {
        /**
         * Cuts at the last dot: "a.tar.gz" gives "a.tar"; a dotless name comes back whole.
         */
        @JvmStatic
        fun baseName(file: File): String = file.name.substringBeforeLast(".")
    }

}
