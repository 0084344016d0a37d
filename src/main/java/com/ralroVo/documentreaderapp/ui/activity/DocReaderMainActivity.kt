package com.ralroVo.documentreaderapp.ui.activity

import app.ui.binding.MainContainerBinding

/**
 * The reader host (document lists and previews). Its screens belong to the document-lists issue;
 * for now it holds only what the start files reach: the binding whose toolbar and header
 * DocReaderNavListener shows and hides.
 */
open class DocReaderMainActivity : DocReaderBaseActivity() {
    var binding: MainContainerBinding? = null
}
