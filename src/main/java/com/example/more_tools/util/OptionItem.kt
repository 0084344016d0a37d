package com.example.more_tools.util

import android.graphics.drawable.Drawable

/** One row of a tool's options list: an icon and a label. */
class OptionItem(@JvmField var image: Drawable?, @JvmField var title: String)
