package crop

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.SeekBar
import com.tools.camscanner.cropper.ui.CroppingActivityV3

/** The filter strength: the seek bar scales the picture's brightness (100 leaves it as it is). */
class FilterSeekListener(private val activity: CroppingActivityV3) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val scale = progress / 100f
        activity.binding.filterImageView.colorFilter =
            ColorMatrixColorFilter(ColorMatrix().apply { setScale(scale, scale, scale, 1f) })
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
