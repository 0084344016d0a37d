package com.ralroVo.documentreaderapp.ui.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment

/** Asks the media scanner to scan the external storage root, so new and renamed files are indexed. */
object MediaScanner {
    @JvmStatic
    fun scanMedia(context: Context, callback: MediaScannerConnection.OnScanCompletedListener) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(Environment.getExternalStorageDirectory().absolutePath),
            null,
            callback
        )
    }
}
