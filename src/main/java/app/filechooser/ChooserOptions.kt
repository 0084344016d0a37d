package app.filechooser

/** What a [FileChooser] lists: files, folders, and (if not empty) only these file extensions. */
class ChooserOptions {
    @JvmField var showFiles = true
    @JvmField var showFolders = false
    @JvmField var extensions: Array<String> = arrayOf()
}
