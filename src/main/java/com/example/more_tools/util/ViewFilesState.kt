package com.example.more_tools.util

import android.content.Context

/** Where the made-files list shows its per-file dialogs. */
class ViewFilesState(@JvmField val context: Context)
