package listeners

/** Gets the text typed in an input dialog (the PDF-to-image password). */
interface OnTextEnterListener {
    fun onTextEntered(editable: android.text.Editable?)
}
