package com.ralroVo.pdfreader.ui.newfileobserver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.fileobserver.FileItem
import app.fileobserver.MultipleFileObserver
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.SplashActivity

/**
 * The service BaseActivity.startFileObserverService starts: it watches the Downloads folder (where
 * NotificationHelper looks for the new file) through ScreenOnOffReceiver while it runs. It runs in
 * the foreground with its own notification, whose tap opens the settings tab ("SERVICE_NOTI_CLICK",
 * MainActivity.handleMapper) where the watching is switched.
 */
class FileObserverService : Service() {

    var receiver: ScreenOnOffReceiver? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (receiver == null) {
            startForeground(NOTIFICATION_ID, buildNotification())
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

    fun buildNotification(): Notification {
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.settings_notification), NotificationManager.IMPORTANCE_LOW)
        )
        val open = Intent(this, SplashActivity::class.java).putExtra("SERVICE_NOTI_CLICK", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.notificationiconsetting)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.settings_notification))
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open, PendingIntent.FLAG_IMMUTABLE))
            .build()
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

    companion object {
        const val CHANNEL_ID = "FILE_OBSERVER"
        const val NOTIFICATION_ID = 1
    }
}
