/*
 * Builds its screen in code: a CropImageView that fills the space above a row of four buttons,
 * whose clicks go to handler objects given this activity. The path list is edited in place: a crop
 * writes the shown image's crop to a new JPEG in the cache folder and puts its path at the current
 * index, and navigateBack returns the list as the result.
 */
package com.example.more_tools.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.canhub.cropper.CropImageView
import com.example.more_tools.R
import java.io.File
import java.io.FileOutputStream

/**
 * Crops and rotates the images of images to PDF ("preview_images"), one at a time; back returns
 * the edited list in "preview_images".
 */
class CropImageActivity : AppCompatActivity() {
    var images = ArrayList<String>()
    /**
     * Index into images of the shown picture; the crop and its file name use it.
     */
    var currentIndex = 0

    /** A rotation was asked for and is not saved yet. */
    var rotateRequested = false
    lateinit var rotator: CropImageView
    lateinit var buttons: LinearLayout

    /** Another image may not be shown while a rotation is unsaved. */
    val isLocked: Boolean
        get() = rotateRequested

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        images = intent.getStringArrayListExtra(PreviewActivity.IMAGES) ?: ArrayList()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        rotator = CropImageView(this).apply { id = R.id.cropImageView }
        // Height 0 with weight 1 lets the cropper take the height the button row leaves.
        root.addView(rotator, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        buttons = LinearLayout(this)
        for ((id, label) in listOf(R.id.cropBack to R.string.itp_back, R.id.previousButton to R.string.itp_previous,
            R.id.rotateButton to R.string.itp_rotate, R.id.cropButton to R.string.itp_crop)) {
            buttons.addView(Button(this).apply { this.id = id; setText(label) })
        }
        // The non-null assertions hold because buttons with these four ids were just added to
        // buttons.
        buttons.findViewById<View>(R.id.cropBack)!!.setOnClickListener(ClickListener(this, 1))
        buttons.findViewById<View>(R.id.previousButton)!!.setOnClickListener(ClickHandler2(this, 0))
        buttons.findViewById<View>(R.id.rotateButton)!!.setOnClickListener(app.ui.handlers.ClickHandler(this, 1))
        buttons.findViewById<View>(R.id.cropButton)!!.setOnClickListener(app.ui.click.ClickHandler(this, 0))
        root.addView(buttons)
        setContentView(root)
        // With no images nothing is decoded, since showImage indexes the list.
        if (images.isNotEmpty()) showImage(currentIndex)
    }

    fun showImage(index: Int) {
        rotator.setImageBitmap(BitmapFactory.decodeFile(images[index]))
    }

    /** Crop: the cropped (and rotated) image replaces the shown one. */
    fun handleButtonClick() {
        // A null crop leaves the image, the list and the rotation flag as they were.
        val cropped = rotator.getCroppedImage() ?: return
        // Time and index in the name give each crop its own file, so an earlier crop's file is not
        // overwritten.
        val file = File(cacheDir, "cropped_${System.currentTimeMillis()}_$currentIndex.jpg")
        FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        images[currentIndex] = file.path
        // The rotation is now in the saved file, so it is no longer pending.
        rotateRequested = false
        showImage(currentIndex)
    }

    fun navigateBack() {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(PreviewActivity.IMAGES, images))
        finish()
    }
}
