/*
 * Turns one pending callback or cleanup step into a Runnable. The kind value picks the action, and
 * target and arg are cast to the types that action expects. A mismatched pair throws
 * ClassCastException only when run() executes, not at construction. Kinds 0 to 2 pass a camera2
 * close or unavailability event to its callback, kind 3 closes image proxies, and kind 9 handles
 * the delete broadcast for the zoom collage screen. Every other kind finishes loading a bitmap
 * into the cropping screen.
 */
package app.actions

import android.content.Intent
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.util.Log
import android.widget.Toast

import androidx.camera.core.ImageProxy

import com.app.filemanager.ui.activity.ZoomCollageActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3

import java.io.File
import java.io.PrintStream

import broadcast.BroadcastHelper
import crop.CropTask
import crop.FilterSeekListener
import media.MediaDeletedEvent
import media.MediaFiles
import utils.LogUtils
import org.greenrobot.eventbus.EventBus
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import java.util.ArrayList
import java.util.Objects
import com.ralroVo.pdfreader.R

class ActionRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as CameraCaptureSession.StateCallback).onClosed(arg as CameraCaptureSession)
            1 -> (target as CameraDevice.StateCallback).onClosed(arg as CameraDevice)
            // Here arg must be the camera id String that onCameraUnavailable receives.
            2 -> (target as CameraManager.AvailabilityCallback).onCameraUnavailable(arg as String)
            3 -> {
                val imageProxy = target as ImageProxy
                val stagedImageProxy = arg as ImageProxy?
                // close() is called on the main proxy, then on the staged one only when it is present.
                imageProxy.close()
                if (stagedImageProxy != null) {
                    stagedImageProxy.close()
                }
            }
            9 -> {
                val receiver = this.target as ZoomCollageActivity.DeleteReceiver
                val intent = this.arg as Intent
                val flag = ZoomCollageActivity.DeleteReceiver.receiverFlag
                val stringExtra = intent.getStringExtra("listenerEvent")
                LogUtils.logJoined("deleteImage: >>> listener ", stringExtra, "TAG")
                // Deletion happens only for the "clean_image_preview" event. Any other value, or a
                // missing extra, leaves the activity untouched.
                if (stringExtra != null && stringExtra == "clean_image_preview") {
                    val activity = receiver.activity
                    val pagerAdapter = activity.pagerAdapter
                    val currentItem = activity.viewPager.getCurrentItem()
                    // The path comes from the page the pager is showing now. This relies on the
                    // pager's item order matching the order of pagerAdapter.paths.
                    val s = pagerAdapter.paths.get(currentItem)
                    Log.d("TAG", "check: ???? 12345 called deleteImage ")
                    // The activity's receiver is unregistered before any deletion, so it gets no
                    // further broadcasts while the screen closes.
                    BroadcastHelper.from(activity).unregister(activity.receiver)
                    val file = File(s)
                    val out: PrintStream = System.out
                    out.println("asdf my path is here $file")
                    // The content resolver removes the media entry, and its result is only logged.
                    // The file on disk is then deleted directly, and that return value is ignored.
                    val deleted = MediaFiles.delete(activity.getContentResolver(), File(s))
                    out.println("asdf my path is here01 $deleted")
                    Log.d("TAG", "deleteImage: >>> zoom delete image $deleted")
                    file.delete()
                    val resultIntent = Intent()
                    resultIntent.putExtra("media_deleted", s)
                    resultIntent.putExtra("selectedindex", activity.selectedIndex)
                    // -1 is Activity.RESULT_OK. The caller gets the deleted path and the selected
                    // index together with that result.
                    activity.setResult(-1, resultIntent)
                    // Every EventBus subscriber to MediaDeletedEvent is told a media item was
                    // removed, separately from the activity result.
                    EventBus.getDefault().post(MediaDeletedEvent())
                    activity.finish()
                    Toast.makeText(
                        activity,
                        activity.getResources().getString(R.string.image_deleted),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                val cropper = target as CroppingActivityV3
                // arg may be null. In that case setImageBitmap clears all three image views
                // instead of filling them.
                val bitmap = arg as Bitmap?
                val flag = CroppingActivityV3.cropFlag
                // The progress view is hidden as soon as the bitmap arrives, before any view is
                // filled.
                cropper.binding.progressView.hide()
                Log.d("aaaaa", "setImageToImageView: 2 ")
                cropper.binding.imageView.setImageBitmap(bitmap)
                cropper.binding.cropImageView.setImageBitmap(bitmap)
                cropper.binding.filterImageView.setImageBitmap(bitmap)
                Log.d("aaaaa", "setUpFilterRecyclerView: ")
                // CropTask with code 0 goes through runOnUiThread. When run() is already on the UI
                // thread, it runs at once.
                cropper.runOnUiThread(CropTask(cropper, 0))
                // The filter listener is attached only after every view holds the bitmap.
                cropper.binding.seekBar.setOnSeekBarChangeListener(FilterSeekListener(cropper))
            }
        }
    }
}
