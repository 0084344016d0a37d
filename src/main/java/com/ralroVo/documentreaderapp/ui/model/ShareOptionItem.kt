package com.ralroVo.documentreaderapp.ui.model

import androidx.annotation.DrawableRes
import com.ralroVo.documentreaderapp.enums.ShareOptions

/** One share target on the result screen and its icon. */
data class ShareOptionItem(val title: ShareOptions, @DrawableRes val img: Int)
