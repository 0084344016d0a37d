package com.ralroVo.documentreaderapp.ui.model

/** A tool on the more-tools screen, named by its English title ("Merge PDF", …). */
data class ToolItem(val title: String)
