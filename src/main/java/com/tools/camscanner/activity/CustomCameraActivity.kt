package com.tools.camscanner.activity

import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity

/**
 * The scanner's camera host. Its screens belong to the scanner issue; for now it is only the host
 * type that DocReaderNavListener (type 2) casts to.
 */
open class CustomCameraActivity : DocReaderBaseActivity()
