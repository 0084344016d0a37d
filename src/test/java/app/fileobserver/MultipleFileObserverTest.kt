/*
 * Starts FileObserverService under Robolectric and checks, through the shadow NotificationManager,
 * which notifications file events produce. The first test feeds events straight into the observer
 * kept for the Downloads path in MultipleFileObserver.observers, so the service must have created
 * that observer on start. The second test depends on real writes and polls for the result.
 * Notifications on the service's own channel are filtered out, so every count covers file
 * notifications only.
 */
package app.fileobserver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.FileObserver
import com.ralroVo.pdfreader.ui.activity.SplashActivity
import com.ralroVo.pdfreader.ui.newfileobserver.FileObserverService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MultipleFileObserverTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)!!
    private val notifications = shadowOf(manager)
    /** The posted notifications but the running service's own. */
    private val fileNotifications get() = notifications.allNotifications.filter { it.channelId != FileObserverService.CHANNEL_ID }
    /**
     * mkdirs makes sure the watched folder exists before the service starts.
     */
    private val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }

    @Test
    fun aFileMovedIntoTheWatchedFolderPostsANotificationThatOpensIt() {
        val file = File(downloads, "report.pdf").apply { writeText("%PDF") }
        // Written before the watching starts, so only the events sent below reach the observer.
        File(downloads, "notes.pdf").writeText("%PDF")
        Robolectric.buildService(FileObserverService::class.java).create().startCommand(0, 1)

        // A download lands as a temporary name that is then renamed: CREATE, then MOVED_TO.
        val observer = MultipleFileObserver.observers.getValue(downloads.absolutePath)
        // single() below needs this pair to post exactly one notification, so the CREATE of the
        // temporary name must not add one of its own.
        observer.onEvent(FileObserver.CREATE, ".pending-report.pdf")
        observer.onEvent(FileObserver.MOVED_TO, "report.pdf")

        val posted = fileNotifications.single()
        // The content PendingIntent's saved intent is what a tap on the notification would launch.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("Noti Click", false))
        assertEquals(file.absolutePath, tap.getStringExtra("New FILE PATH"))

        // A file opened and then written notifies too: the open does not hide the write.
        observer.onEvent(FileObserver.OPEN, "notes.pdf")
        observer.onEvent(FileObserver.MODIFY, "notes.pdf")
        // The earlier report.pdf notification plus the one for the write to notes.pdf make two.
        assertEquals(2, fileNotifications.size)
    }

    @Test
    fun stoppingTheServiceStopsTheWatching() {
        val first = File(downloads, "a.pdf").apply { writeText("a") }
        val second = File(downloads, "b.pdf").apply { writeText("b") }
        val service = Robolectric.buildService(FileObserverService::class.java).create().startCommand(0, 1)

        // This is a real write, not an onEvent call, so the notification has to come from the
        // observer catching an actual change.
        first.appendText("more")
        // waitFor gives up after five seconds without failing, so in that case the assertion below
        // is the one that fails.
        waitFor { fileNotifications.isNotEmpty() }
        assertEquals(1, fileNotifications.size)

        service.destroy()
        // Every notification, the service's own included, is cleared, so any notification found
        // afterwards can only have been posted after destroy.
        manager.cancelAll()
        second.appendText("more")
        // A notification that must never come cannot be polled for, so a fixed wait is used
        // instead.
        Thread.sleep(1500)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /**
     * Polls every 50 ms for up to 5000 ms and returns quietly on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
    }
}
