package com.ralroVo.documentreaderapp.ui.utils

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/** Told by the media scanner when a rescan of a path has finished. */
class ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.d("ScanCompletedListener", "scanned $path -> $uri")
    }
}
