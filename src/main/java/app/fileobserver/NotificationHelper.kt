/*
 * Builds a notification for a file named relative to the public Downloads directory, or returns
 * null when no such file exists. Each call creates a high-importance channel keyed by the given id
 * and fills a custom RemoteViews layout. Tapping the notification opens the splash activity with
 * the full path as an extra.
 */
package app.fileobserver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.widget.RemoteViews
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.SplashActivity
import com.ralroVo.pdfreader.ui.newfileobserver.StopServiceReceiver
import java.io.File

class NotificationHelper(val context: Context) {

    fun buildNotification(id: Int, path: String?): Notification? {
        // One channel per id, so each notification gets its own channel named after its file.
        val NOTIFICATION_CHANNEL_ID = "FILE_NOTIFICATION_$id"
        val filesn = path ?: ""
        val externalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The name is always resolved against the public Downloads directory.
        val fullFilePath = File(externalDirectory, filesn).absolutePath
        val file = File(fullFilePath)

        if (!file.exists()) {
            Log.e("NotificationService", "File does not exist at path: $fullFilePath")
            return null
        }

        val title = context.getString(R.string.channel_name)

        val bodyText = title.plus(" ").plus(String(Character.toChars(0x1F642)))
        val subText = file.name
        Log.e("NotificationService", "SUBTITLE $subText")
        Log.e("NotificationService", "fullFilePath $fullFilePath")
        // Assigns the lateinit field, so reading notificationManager before the first call that
        // gets this far throws UninitializedPropertyAccessException.
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(context, SplashActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears that task first.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("Noti Click", true)
        notificationIntent.putExtra("New FILE PATH", fullFilePath)

        // Using id as the request code keeps PendingIntents for different files apart, and
        // FLAG_UPDATE_CURRENT replaces the extras of a matching one.
        val pendingIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val stopIntent = Intent(context, StopServiceReceiver::class.java)
        val stopPendingIntent = PendingIntent.getBroadcast(context, id, stopIntent, PendingIntent.FLAG_MUTABLE)

        val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, file.name, NotificationManager.IMPORTANCE_HIGH)
        mChannel.enableLights(true)
        mChannel.enableVibration(true)
        notificationManager.createNotificationChannel(mChannel)

        val view = RemoteViews(context.packageName, R.layout.notification_custom_view_for_file)
        view.setTextViewText(R.id.txt_ask, bodyText)
        view.setTextViewText(R.id.textSubtitle, subText)
        view.setImageViewResource(R.id.imgAppIcon, R.drawable.appicon)
        // setAutoCancel removes the notification when it is tapped.
        val notification = Notification.Builder(context, NOTIFICATION_CHANNEL_ID).setCustomContentView(view)
            .setSmallIcon(R.drawable.notificationiconsetting).setAutoCancel(true).setContentIntent(pendingIntent)
            .build()

        return notification
    }

    lateinit var notificationManager: NotificationManager
}
