package crop

import com.tools.camscanner.cropper.ui.CroppingActivityV3

/** Sets up the cropper's filter (kind 0): full strength, nothing applied yet. */
class CropTask(private val activity: CroppingActivityV3, private val kind: Int) : Runnable {
    override fun run() {
        activity.binding.seekBar.max = 200
        activity.binding.seekBar.progress = 100
        activity.binding.filterImageView.clearColorFilter()
    }
}
