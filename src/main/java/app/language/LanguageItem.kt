package app.language

import android.graphics.drawable.Drawable

/** One row of the language picker: its name (shown), English name, flag and locale tag. */
class LanguageItem(
    val name: String,
    val englishName: String,
    val icon: Drawable?,
    val tag: String,
    var selected: Boolean = false
)
