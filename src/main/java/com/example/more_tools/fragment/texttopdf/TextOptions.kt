package com.example.more_tools.fragment.texttopdf

import android.graphics.Color
import com.itextpdf.text.Font

/** What Text to PDF writes: the chosen text file and how its text looks on the page. */
class TextOptions {
    @JvmField var selectedFile: String? = null
    @JvmField var isSelected = false
    @JvmField var fontColor = Color.BLACK
    @JvmField var pageColor = Color.WHITE
    @JvmField var fontFamily = Font.FontFamily.TIMES_ROMAN
    @JvmField var fontSize = 12f
}
