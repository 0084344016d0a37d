package bindings

import androidx.camera.core.ImageCapture
import com.tools.camscanner.R

/** The camera's capture chips: the flash mode of the next picture. */
enum class CaptureOptions(val label: Int, val flashMode: Int) {
    FLASH_AUTO(R.string.scan_flash_auto, ImageCapture.FLASH_MODE_AUTO),
    FLASH_ON(R.string.scan_flash_on, ImageCapture.FLASH_MODE_ON),
    FLASH_OFF(R.string.scan_flash_off, ImageCapture.FLASH_MODE_OFF)
}
