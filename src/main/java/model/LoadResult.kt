package model

import java.io.File

/** The files a folder-browser task read. */
class LoadResult(@JvmField val data: MutableList<File>)
