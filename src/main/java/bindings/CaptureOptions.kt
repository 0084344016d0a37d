package bindings

import com.tools.camscanner.R

/** The camera's capture chips: the flash mode of the next picture. */
enum class CaptureOptions(val label: Int, val flashMode: Int) {
    FLASH_AUTO(R.string.scan_flash_auto, 0),
    FLASH_ON(R.string.scan_flash_on, 1),
    FLASH_OFF(R.string.scan_flash_off, 2)
}
