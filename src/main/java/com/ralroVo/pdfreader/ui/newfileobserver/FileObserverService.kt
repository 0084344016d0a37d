package com.ralroVo.pdfreader.ui.newfileobserver

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.fileobserver.FileItem
import app.fileobserver.MultipleFileObserver

/**
 * The service BaseActivity.startFileObserverService starts: it watches the Downloads folder (where
 * NotificationHelper looks for the new file) through ScreenOnOffReceiver while it runs.
 */
class FileObserverService : Service() {

    var receiver: ScreenOnOffReceiver? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (receiver == null) {
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val screenReceiver = ScreenOnOffReceiver(FileItem(arrayListOf(downloads.absolutePath)))
            receiver = screenReceiver
            ContextCompat.registerReceiver(
                this, screenReceiver, IntentFilter(Intent.ACTION_SCREEN_ON), ContextCompat.RECEIVER_NOT_EXPORTED
            )
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(screenReceiver, IntentFilter("Refresh_File_Observer"))
            screenReceiver.onReceive(this, Intent())
        }
        return START_STICKY
    }

    override fun onDestroy() {
        receiver?.let {
            unregisterReceiver(it)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            MultipleFileObserver(this).stopWatching2(it.item.filepath)
        }
        receiver = null
        super.onDestroy()
    }
}
