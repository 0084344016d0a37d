package com.ralroVo.documentreaderapp.ui.ui.fragment

/** What the unsaved-changes sheet of the text/XML preview does: save under a name, or leave. */
class SaveFileCallback(val fragment: TextXmlPreviewFragment) {
    fun onSave(fileName: String) = fragment.saveFile(fileName)

    fun onDiscard() = fragment.closeFragment()
}
