/*
 * Follows one image from the image-to-PDF tool's grid into ZoomCollageActivity and back. The test
 * writes a real PNG to shared storage, installs the media and Picasso providers and grants image
 * permission so the grid can find and load the file. It then taps the image, builds the recorded
 * zoom activity itself, confirms the delete, and feeds the zoom's result back to MainActivity so
 * the grid drops the image.
 */
package com.example.more_tools.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.filemanager.ui.activity.ZoomCollageActivity
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.squareup.picasso.PicassoProvider
import host.HostMediaProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ZoomCollageDeleteTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** D18: a grid tap opens the image full screen; a confirmed delete removes the file and the grid drops it. */
    @Test
    fun gridImageOpensZoomAndIsDeleted() {
        // Registers external storage so Environment's external directory has a backing folder for
        // the Pictures files.
        ShadowEnvironment.addExternalDir("emulated")
        HostMediaProvider.install()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val folder = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        val image = File(folder, "a.png")
        // A real 20x20 PNG is written, so the file is a valid image wherever it is decoded.
        image.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val intent = Intent(app, MainActivity::class.java).putExtra("tool", "ImageToPdfFragment")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tool = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as ImageToPdfFragment
        tool.requireView().findViewById<View>(R.id.selectImages)!!.performClick()
        idle()
        val grid = activity.supportFragmentManager.findFragmentByTag("findThisFragment") as ImagesGridFragment
        val list = grid.requireView().findViewById<RecyclerView>(R.id.imagesGrid)!!
        // A manual measure and layout makes the RecyclerView create its view holders, which the
        // test can then look up.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The image sits at adapter position 1, yet the intent must carry selectedindex 0, so the
        // grid's positions run one ahead of the image index.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(0, started.intent.getIntExtra("selectedindex", -1))
        // Robolectric only records the started intent, so the test builds ZoomCollageActivity from
        // it.
        val zoom = Robolectric.buildActivity(ZoomCollageActivity::class.java, started.intent).setup().get()
        zoom.deleteButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(image.exists())
        assertTrue(zoom.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(zoom).resultCode)
        // The zoom result returns the deleted path under "media_deleted".
        assertEquals(image.path, shadowOf(zoom).resultIntent.getStringExtra("media_deleted"))

        // The result is handed back by hand so the grid can drop the image.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(zoom).resultIntent)
        idle()
        assertTrue(grid.images.isEmpty())
    }
}
