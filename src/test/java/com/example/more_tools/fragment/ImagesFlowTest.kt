/*
 * Runs the image-picking flow end to end under Robolectric on three real PNGs in the external
 * Pictures folder. Their modification times are spaced apart, so their order is fixed. One test
 * picks images in ImagesGridFragment, deletes one, returns to the selection strip of
 * ImageToPdfFragment, removes a page and converts with a password. The other two tests drive
 * PreviewActivity's sort and rearrange tools and CropImageActivity's navigation, rotation lock,
 * crop and back result. The holder helper lays a RecyclerView out at a fixed size so rows are
 * bound before they are clicked.
 */
package com.example.more_tools.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.activity.CropImageActivity
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.activity.PreviewActivity
import com.example.more_tools.activity.RearrangeImages
import com.itextpdf.text.pdf.PdfReader
import host.HostMediaProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import pdfhelpers.StorageUtil
import java.io.File

/**
 * Native graphics mode lets Bitmap.compress write real PNG data into the picture files.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagesFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The picture paths in creation order a, b, c.
     */
    private lateinit var images: List<String>

    @Before
    fun putImages() {
        ShadowEnvironment.addExternalDir("emulated")
        // Installs host.HostMediaProvider before any pictures are written.
        HostMediaProvider.install()
        // Grants READ_MEDIA_IMAGES so the grid can read the pictures.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val folder = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        // Creates 40, 60 and 80 pixel wide green images, all 30 high. Their modification times are
        // 1,000,000 ms times (i + 1), so a is at 1,000,000, b at 2,000,000 and c, the newest, at
        // 3,000,000.
        images = listOf("a.png" to 40, "b.png" to 60, "c.png" to 80).mapIndexed { i, (name, width) ->
            val file = File(folder, name)
            val bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.setLastModified(1_000_000L * (i + 1))
            file.path
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Measures at exactly 1080×1920 and lays the list out, so the holder at the position is bound;
     * the !! fails the test if it is not.
     */
    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /** F3, F4, F5, F2, F1, F6: pick in the grid, edit the strip, convert with a password. */
    @Test
    fun pickImagesInTheGridAndConvert() {
        val intent = Intent(app, MainActivity::class.java).putExtra("tool", "ImageToPdfFragment")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tool = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as ImageToPdfFragment

        // The grid opens under the tag "findThisFragment", and the tool's launched flag shows the
        // picker step was started.
        tool.requireView().findViewById<View>(R.id.selectImages)!!.performClick()
        idle()
        assertTrue(tool.launched)
        val grid = activity.supportFragmentManager.findFragmentByTag("findThisFragment") as ImagesGridFragment
        val list = grid.requireView().findViewById<RecyclerView>(R.id.imagesGrid)!!
        // There are four items for three pictures; position 0 is not a picture, and clicking it
        // starts a chooser below.
        assertEquals(4, list.adapter!!.itemCount)

        // A long click on one tile starts selection, and a click on another tile's overlay adds
        // it, so two images are selected.
        holder(list, 1).itemView.performLongClick()
        holder(list, 2).itemView.findViewById<View>(R.id.selectionOverlay)!!.performClick()
        idle()
        assertEquals(2, tool.imagesViewModel.selectedImagesUris.value!!.size)
        assertEquals("2 selected", grid.requireView().findViewById<TextView>(R.id.selectionCount)!!.text.toString())

        holder(list, 0).itemView.performClick()
        // The chooser is started for a result, so the picked files come back through the activity
        // result.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivityForResult.intent.action)

        // c is the newest file by the modification times set above.
        val newest = images[2]
        // Replaces the selection through the shared view model, and the grid's count text follows
        // it.
        tool.imagesViewModel.setSelectedImages(arrayListOf(newest))
        idle()
        assertEquals("1 selected", grid.requireView().findViewById<TextView>(R.id.selectionCount)!!.text.toString())
        // Deletes the selected file after the confirm dialog. The loop then polls every 50 ms, up
        // to about five seconds, until the file is gone and the grid lists two images; the
        // assertion fails the test once 100 rounds are reached.
        grid.requireView().findViewById<View>(R.id.gridDelete)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var waited = 0
        while (File(newest).exists() || grid.images.size != 2) { Thread.sleep(50); idle(); assertTrue(++waited < 100) }

        tool.imagesViewModel.setSelectedImages(arrayListOf(images[0], images[1]))
        // Back removes the grid fragment and returns to the tool with a and b selected.
        grid.requireView().findViewById<View>(R.id.gridBack)!!.performClick()
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("findThisFragment"))

        val strip = tool.requireView().findViewById<RecyclerView>(R.id.selectedImagesList)!!
        // The strip shows one item more than the two selected images.
        assertEquals(3, strip.adapter!!.itemCount)
        holder(strip, 0).itemView.findViewById<View>(R.id.pageRemove)!!.performClick()
        idle()
        // After the removal the remaining page is renumbered from 1.
        assertEquals("1", holder(strip, 0).itemView.findViewById<TextView>(R.id.pageNumberText)!!.text.toString())
        // the grid reported the selection in its own order, newest first: b, a
        assertEquals(listOf(images[0]), tool.imagesViewModel.selectedImagesUris.value)

        tool.requireView().findViewById<View>(R.id.optPassword)!!.performClick()
        val password = ShadowDialog.getLatestDialog() as MaterialDialog
        password.customView!!.findViewById<EditText>(R.id.password)!!.setText("pw")
        password.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(tool.pdfOptions.passwordProtected)

        // The converted file must open with "pw" and hold one page, one for the single image left.
        tool.convertButton.performClick()
        val name = ShadowDialog.getLatestDialog() as MaterialDialog
        name.inputEditText!!.setText("picked")
        name.getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertEquals(1, PdfReader(StorageUtil.getOutputDirectory() + "picked.pdf", "pw".toByteArray()).numberOfPages)
    }

    /** F9: the sort list re-sorts the preview; the first tool opens the rearrange screen. */
    @Test
    fun previewToolsSortAndRearrange() {
        // The preview starts in the order b, c, a.
        val intent = Intent(app, PreviewActivity::class.java)
            .putStringArrayListExtra("preview_images", arrayListOf(images[1], images[2], images[0]))
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        val tools = preview.toolsView
        // Tool 1 opens the sort list. Choosing entry 3 must give c, b, a, and entry 0 must give a,
        // b, c.
        holder(tools, 1).itemView.findViewById<View>(R.id.toolIcon)!!.performClick()
        val sort = ShadowDialog.getLatestDialog() as MaterialDialog
        sort.onItemSelected(sort, View(app), 3, "", false)
        assertEquals(listOf(images[2], images[1], images[0]), preview.adapter.items)
        sort.onItemSelected(sort, View(app), 0, "", false)
        assertEquals(images, preview.adapter.items)

        // Tool 0 starts RearrangeImages for a result and passes the current order, which is a, b,
        // c after the last sort.
        holder(tools, 0).itemView.findViewById<View>(R.id.toolIcon)!!.performClick()
        val started = shadowOf(preview).nextStartedActivityForResult
        assertEquals(RearrangeImages::class.java.name, started.intent.component!!.className)
        assertEquals(images, started.intent.getStringArrayListExtra("preview_images"))
    }

    /** F10: previous wraps, an unsaved rotation locks it, crop saves the edited image, back returns it. */
    @Test
    fun cropRotateAndGoBack() {
        val intent = Intent(app, CropImageActivity::class.java)
            .putStringArrayListExtra("preview_images", arrayListOf(images[0], images[1]))
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup().get()
        fun click(id: Int) = crop.findViewById<View>(id)!!.performClick()
        // Going back from the first of two images wraps to index 1.
        click(R.id.previousButton)
        assertEquals(1, crop.currentIndex)
        // After a rotation that has not been saved, "previous" leaves the index at 1.
        click(R.id.rotateButton)
        click(R.id.previousButton)
        assertEquals(1, crop.currentIndex)
        // Cropping saves the edit, clears the lock and puts a new path in place of the second
        // image.
        click(R.id.cropButton)
        assertFalse(crop.isLocked)
        assertNotEquals(images[1], crop.images[1])
        // Back sets the edited list as the activity's result under "preview_images".
        click(R.id.cropBack)
        assertEquals(crop.images, shadowOf(crop).resultIntent.getStringArrayListExtra("preview_images"))
    }
}
