package com.ralroVo.documentreaderapp.ui.utils

import androidx.lifecycle.MutableLiveData

/** The number of document scans finished so far; each finished scan posts the next number. */
object MediaScanState {
    val scanResult = MutableLiveData(0)

    fun scanFinished() = scanResult.postValue((scanResult.value ?: 0) + 1)
}
