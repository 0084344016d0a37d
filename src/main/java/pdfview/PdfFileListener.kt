package pdfview

/** Told when a document was renamed. */
interface PdfFileListener {
    fun onFileRenamed()
}
