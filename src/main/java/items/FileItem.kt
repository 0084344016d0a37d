package items

import java.io.File

/** One row of the made-files list. */
class FileItem(@JvmField val file: File)
