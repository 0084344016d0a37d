package app.tasks

import com.tools.camscanner.cropper.ui.CroppingActivityV3

/** The cropper's background work; kind 1 turns the picture a quarter turn and shows it. */
class CroppingTask(private val activity: CroppingActivityV3, private val kind: Int) : Runnable {
    override fun run() {
        val bitmap = activity.bitmap ?: return
        activity.isProcessing = true
        val turned = CroppingActivityV3.turned(bitmap)
        activity.runOnUiThread {
            activity.showBitmap(turned)
            activity.isProcessing = false
            activity.updateButtons()
        }
    }
}
