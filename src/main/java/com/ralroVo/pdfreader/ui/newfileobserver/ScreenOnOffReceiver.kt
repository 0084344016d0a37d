package com.ralroVo.pdfreader.ui.newfileobserver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.fileobserver.FileItem
import app.fileobserver.MultipleFileObserver
import app.fileobserver.WatchStartAction

/**
 * Holds the watched paths for FileObserverService. Screen on and the local "Refresh_File_Observer"
 * broadcast restart the watching of those paths.
 */
class ScreenOnOffReceiver(val item: FileItem) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        MultipleFileObserver(context).stopWatching2(item.filepath)
        WatchStartAction(this, context).invoke(item.filepath)
    }
}
