package run

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.Process
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppOpsManager
import org.robolectric.shadows.ShadowEnvironment
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import host.HostMediaProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's run command: starts the app as the launcher does (the MAIN/LAUNCHER activity of the
 * manifest), follows the activities it starts, lets the main looper settle and writes the window to
 * target/launcher.png. The media-provider stand-in answers the app's MediaStore queries from the
 * files on the emulated external storage; the run puts a few documents there and has storage access
 * granted, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LauncherRun {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        HostMediaProvider.install()
        // The device's external storage volume (Robolectric starts with none).
        ShadowEnvironment.addExternalDir("emulated")
        val docs = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        File(docs, "report.pdf").writeText("%PDF-1.4\n%%EOF\n")
        File(docs, "letter.docx").writeBytes(ByteArray(16))
        File(docs, "notes.txt").writeText("notes")
        File(docs, "table.csv").writeText("a,b\n1,2\n")
        Shadow.extract<ShadowAppOpsManager>(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED
        )

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        var intent: Intent? = launch.setClassName(app, launcher.name)
        var activity: Activity? = null
        val started = ArrayList<org.robolectric.android.controller.ActivityController<Activity>>()
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        val shown = activity!!

        // The documents are fetched off the main thread: let the looper settle until they are in.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!(shown as DocReaderBaseActivity).dashboardViewModel.isFetchingDone &&
            System.currentTimeMillis() < deadline
        )
        shadowOf(Looper.getMainLooper()).idle()

        val root = shown.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/launcher.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Showing: ${shown.javaClass.name} (window written to $png)")
        started.forEach { it.pause().stop().destroy() }
    }
}
