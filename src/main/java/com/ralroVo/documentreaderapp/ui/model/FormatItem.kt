package com.ralroVo.documentreaderapp.ui.model

import androidx.annotation.DrawableRes

/** A document type in the format filter: its id, English title ("All", "PDF", …) and icon. */
data class FormatItem(val id: Int, val title: String, @DrawableRes val img: Int)
