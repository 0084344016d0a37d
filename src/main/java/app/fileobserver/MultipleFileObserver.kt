/*
 * Watches a set of directories with one FileObserver per path and turns selected file events into
 * notifications or a local broadcast. startWatching2 and stopWatching2 add and remove observers in
 * a map shared by every instance, keyed by path. Each PathObserver reports to the
 * MultipleFileObserver that created it. That owner's lastPath and hasCreated are shared by all of
 * its observers and carry state from one event to the next. A CREATE arms hasCreated so the next
 * MOVED_TO posts a notification, while MODIFY posts one directly.
 */
package app.fileobserver

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.FileObserver
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Random

class MultipleFileObserver(val context: Context) {
    /**
     * Set by CREATE and cleared by the MOVED_TO that consumes it, so one CREATE allows at most one
     * MOVED_TO notification.
     */
    var hasCreated = false
    /**
     * Relative name of the last event that passed the filter in onEvent, used to drop repeats.
     */
    var lastPath: String? = ""

    fun startWatching2(paths: ArrayList<String>?) {
        Log.d("TAG", "startWatching: >>> watching size "+paths?.size)
        paths?.forEach {
            Log.d("TAG", "startWatching: >>> watching "+it)
            // put returns the observer already stored for this path, which is stopped before the
            // new one starts, so each path keeps one running observer.
            PathObserver(this, it).also { observer -> observers.put(it, observer)?.stopWatching() }.startWatching()
        }
    }

    fun stopWatching2(paths: java.util.ArrayList<String>?) {
        Log.d("TAG", "startWatching: >>>stopWatching size "+paths?.size)
        paths?.forEach {
            Log.d("TAG", "startWatching: >>> stopWatching "+it)
            // A path with no stored observer is skipped by the safe call.
            observers.remove(it)?.stopWatching()
        }
    }

    companion object {
        /** The running observers by path: kept referenced while they watch, and reached by any stopWatching2. */
        val observers = HashMap<String, PathObserver>()
    }

    class PathObserver(
        val owner: MultipleFileObserver,
        val path: String
    ) : FileObserver(path, ALL_EVENTS) {
        val flags = 32768

        override fun onEvent(event: Int, path: String?) {
            // Drops an event whose relative path equals the previous one, so repeated events on
            // one file pass once until another name arrives. While lastPath is empty, nothing is
            // skipped.
            // Only the events handled below take part, so an open or a read between two of them
            // does not hide a write to the same file.
            if (event != MODIFY && event != CREATE && event != MOVED_TO && event != flags) return
            if (owner.lastPath != "" && owner.lastPath == path) return

            owner.lastPath = path

            // Because of the filter above, only MODIFY, CREATE, MOVED_TO and the flags value get
            // here, so the empty branches never run.
            when (event) {
                ACCESS -> {}
                MODIFY -> {
                    Log.d("TAG", "mycheck: 66666 moved MODIFY filePath ${this.path}/$path")
                    val notificationHelper = NotificationHelper(owner.context)
                    // The id lies in 60000 to 3599999 and is also the channel suffix and
                    // PendingIntent request code in buildNotification.
                    var randomIntagain = Random().nextInt(3540000) + 60000
                    var extractedPathagain = path
                    var notificationagain: Notification? =
                        notificationHelper.buildNotification(randomIntagain, extractedPathagain)
                    Log.d("TAG", "mycheck: moved to hhhhhhh 00 >>" + notificationagain)
                    val mNotificationManagerabnormal =
                        owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    Log.d("TAG", "mycheck: moved to hhhhhhh 11 >>" + mNotificationManagerabnormal)
                    // buildNotification returns null when the file is not found under Downloads,
                    // and then nothing is posted.
                    notificationagain?.let {
                        mNotificationManagerabnormal.notify(
                            randomIntagain,
                            it
                        )
                    }
                }
                ATTRIB -> {}
                CLOSE_NOWRITE -> {}
                CLOSE_WRITE -> {}
                CREATE -> {
                    owner.hasCreated = true
                }
                DELETE -> {}
                DELETE_SELF -> {}
                MOVE_SELF -> {}
                MOVED_FROM -> {}
                MOVED_TO -> {
                    // Example: a CREATE of a.tmp sets the flag, then a MOVED_TO of a.pdf passes
                    // the repeat check since the name differs, clears the flag and posts.
                    if (owner.hasCreated) {
                        owner.hasCreated = false

                        val notificationHelper = NotificationHelper(owner.context)
                        var randomIntagain = Random().nextInt(3540000) + 60000
                        var extractedPathagain = path
                        var notificationagain: Notification? =
                            notificationHelper.buildNotification(randomIntagain, extractedPathagain)

                        Log.d("TAG", "mycheck: moved to hhhhhhh 00 >>" + notificationagain)

                        Log.d(
                            "TAG",
                            "mycheck: moved to hhhhhhh 00path >>" + extractedPathagain
                        )

                        val mNotificationManagerabnormal =
                            owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        Log.d(
                            "TAG",
                            "mycheck: moved to hhhhhhh 11 >>" + mNotificationManagerabnormal
                        )

                        notificationagain?.let {
                            mNotificationManagerabnormal.notify(
                                randomIntagain,
                                it
                            )
                        }
                    }
                }
                OPEN -> {}
                flags -> {
                    // A LocalBroadcastManager broadcast reaches only receivers registered with it
                    // in this process.
                    val intent = Intent("Refresh_File_Observer")
                    LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent)
                }
            }
        }
    }
}
