package com.example.more_tools.fragment

/**
 * Writes the chosen pages (0-based, in order) of the select-pages screen through the split of
 * FragmentActionHandler 0: a new "<name>.pdf" in the storage folder, or over the original when
 * outputFileName is blank and save-as is off.
 */
class CreatePdfHandler(private val fragment: SelectedPdfPagesFragment, private val outputFileName: String?) {
    fun createPdf(pages: List<Int>, originalPdfFilePath: String, pdfFilePath: String) {
        FragmentActionHandler(fragment, outputFileName ?: "", 0).invoke(pages)
    }
}
