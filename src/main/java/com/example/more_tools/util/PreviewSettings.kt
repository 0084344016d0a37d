package com.example.more_tools.util

import android.content.Context

/** Where the made-files list shows a file's details dialog. */
class PreviewSettings(@JvmField val context: Context)
