package com.ralroVo.documentreaderapp.ui.activity

import android.app.Activity
import android.util.Log
import com.app.filemanager.FetchFileManager
import com.ralroVo.documentreaderapp.ui.model.MediaData

/**
 * FetchFileManager's answer. Kind 1 (MainActivity's start and refresh): the caches are filled, so the
 * activity's dashboard view model signals the screens to drop their loader and show the lists.
 */
class DocReaderFetchCallback(val kind: Int) : FetchFileManager.FetchCallback {
    override fun onFilesFetched(activity: Activity, files: List<MediaData>) {
        Log.d("FetchFileManager", "fetched ${files.size} files")
        if (kind == 1 && activity is DocReaderBaseActivity && !activity.isDestroyed) {
            activity.dashboardViewModel.isFetchingDone = true
            activity.dashboardViewModel.getRemoveLoader().value = true
        }
    }
}
