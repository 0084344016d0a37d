package app.actions

import android.content.Intent
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.util.Log
import android.widget.Toast

import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.N_2
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.SpecialEffectsController

import com.app.filemanager.ui.activity.ZoomCollageActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ImageDownload
import com.tools.camscanner.cropper.ui.CroppingActivityV3

import java.io.File
import java.io.PrintStream
import java.util.ArrayList
import java.util.Objects

import broadcast.BroadcastHelper
import crop.CropTask
import crop.FilterSeekListener
import executors.ExecutorProvider
import futures.ChainedFuture
import futures.FunctionAdapter
import futures.FutureOps
import media.MediaDeletedEvent
import media.MediaFiles
import preview.PreviewExecutor
import streamstate.StreamCallback
import streamstate.StreamFunction
import streamstate.StreamListener
import utils.LogUtils

/**
 * Runs one of several actions chosen by kind. target and arg are cast per case, so the kind and
 * argument types must match.
 */
class ActionRunnable(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as SessionCompat.SessionStateHolder).callback.onClosed(arg as CameraCaptureSession)
            1 -> (target as DeviceCompat.DeviceStateHolder).callback.onClosed(arg as CameraDevice)
            2 -> (target as ManagerCompat.AvailabilityHolder).callback.onCameraUnavailable(arg as String?)
            3 -> {
                val imageProxy = target as androidx.camera.core.p_2
                val stagedImageProxy = arg as androidx.camera.core.p_2?
                val defaults = androidx.camera.core.i_2.s
                // c() is called on the main proxy, then on the staged one only when it is present.
                imageProxy.c()
                if (stagedImageProxy != null) {
                    stagedImageProxy.c()
                }
            }
            4 -> {
                val previewExecutor = target as PreviewExecutor
                val m = arg as androidx.camera.core.m_2?
                Objects.requireNonNull(previewExecutor.resultCallback())
                Objects.requireNonNull(m)
            }
            5 -> {
                val wrapper = target as N_2.a_2<*>
                val result = arg as N_2.b_2<*>
                // The result is acted on only while the flag in wrapper.a is set. Otherwise it is
                // dropped.
                if (wrapper.a.get()) {
                    val error = result.b
                    val hasValue = error == null
                    val stateToEmit = PreviewView.StreamState.IDLE
                    val observer = wrapper.b
                    if (hasValue) {
                        if (error != null) {
                            throw IllegalStateException("Result contains an error. Does not contain a value.")
                        }
                        val streamObserver = observer as androidx.camera.view.a_2
                        val state = result.a as CameraInternal.State
                        // For any closing or closed state, IDLE is emitted and a pending start
                        // chain is cancelled. Clearing f lets the next open start a fresh chain.
                        if (state === CameraInternal.State.CLOSING
                            || state === CameraInternal.State.CLOSED
                            || state === CameraInternal.State.RELEASING
                            || state === CameraInternal.State.RELEASED
                        ) {
                            streamObserver.a(stateToEmit)
                            if (streamObserver.f) {
                                streamObserver.f = false
                                if (streamObserver.e != null) {
                                    streamObserver.e!!.cancel(false)
                                    streamObserver.e = null
                                }
                            }
                        } else if ((state === CameraInternal.State.OPENING
                                    || state === CameraInternal.State.OPEN
                                    || state === CameraInternal.State.PENDING_OPEN)
                        ) {
                            // f prevents a second start chain while one is pending. It is set to
                            // true only after the chain is built.
                            if (!streamObserver.f) {
                                streamObserver.a(stateToEmit)
                                val list = ArrayList<Any?>()
                                val camera = streamObserver.a
                                // The chain runs StreamCallback's future, then StreamFunction,
                                // then the update function, each on the main executor. It is
                                // stored in e so that a later close or error can cancel it.
                                val startFuture = ChainedFuture.from(
                                    CallbackToFutureAdapter.getFuture(StreamCallback(streamObserver, camera, list))
                                )
                                val showFunction = StreamFunction(streamObserver)
                                val firstExecutor = ExecutorProvider.mainExecutor()
                                val chainStep = FutureOps.chain(startFuture, showFunction, firstExecutor)
                                val updateFunction = androidx.camera.camera2.internal.b_2(streamObserver, 6)
                                val secondExecutor = ExecutorProvider.mainExecutor()
                                val future: ChainedFuture =
                                    FutureOps.chain(chainStep, FunctionAdapter(updateFunction), secondExecutor)
                                streamObserver.e = future
                                val listener = StreamListener(streamObserver, list, camera)
                                val listenerExecutor = ExecutorProvider.mainExecutor()
                                // The listener gets the chain's outcome on the main executor,
                                // together with the same list and camera passed to StreamCallback.
                                future.addListener(FutureOps.CallbackRunnable(future, listener), listenerExecutor)
                                streamObserver.f = true
                            }
                        }
                    } else {
                        // On an error result, any pending chain is cancelled without interrupting
                        // it, then IDLE is emitted.
                        val streamObserver = observer as androidx.camera.view.a_2
                        streamObserver.e?.cancel(false)
                        streamObserver.e = null
                        streamObserver.a(stateToEmit)
                    }
                }
            }

            7 -> {
                val transitionInfo = this.target as androidx.fragment.app.f.c_2
                val operation = this.arg as SpecialEffectsController.Operation
                transitionInfo.a()
                // Level 2 is Log.VERBOSE.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v(
                        "FragmentManager",
                        "Transition for operation " + operation + " has completed"
                    )
                }
            }

            8 -> {
                val command = this.target as Runnable
                val executor = this.arg as androidx.room.r_2
                // finally guarantees that executor.a() runs even when the command throws.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }

            9 -> {
                val receiver = this.target as ZoomCollageActivity.DeleteReceiver
                val intent = this.arg as Intent
                val flag = ZoomCollageActivity.DeleteReceiver.receiverFlag
                val stringExtra = intent.getStringExtra("listenerEvent")
                LogUtils.logJoined("deleteImage: >>> listener ", stringExtra, "TAG")
                // Only the "clean_image_preview" event deletes anything. Any other value is just
                // logged.
                if (stringExtra != null && stringExtra == "clean_image_preview") {
                    val activity = receiver.`this$0`
                    val pagerAdapter = activity.pagerAdapter
                    val currentItem = activity.viewPager.getCurrentItem()
                    // This is the path of the page currently shown in the pager.
                    val s = pagerAdapter.paths.get(currentItem)
                    Log.d("TAG", "check: ???? 12345 called deleteImage ")
                    // The receiver is unregistered before deleting, so this handler stops
                    // receiving further broadcasts.
                    BroadcastHelper.from(activity).unregister(activity.receiver)
                    val file = File(s)
                    val out: PrintStream = System.out
                    out.println("asdf my path is here $file")
                    // The entry is removed through the content resolver, then file.delete()
                    // removes the file itself. The boolean returned by file.delete() is ignored.
                    val deleted = MediaFiles.delete(activity.getContentResolver(), File(s))
                    out.println("asdf my path is here01 $deleted")
                    Log.d("TAG", "deleteImage: >>> zoom delete image $deleted")
                    file.delete()
                    val resultIntent = Intent()
                    resultIntent.putExtra("media_deleted", s)
                    resultIntent.putExtra("selectedindex", activity.selectedIndex)
                    // RESULT_OK carries the deleted path and the selected index back to the
                    // caller.
                    activity.setResult(-1, resultIntent)
                    D8.b_2.b().i(MediaDeletedEvent())
                    activity.finish()
                    Toast.makeText(
                        activity,
                        activity.getResources().getString(2132017752),
                        0
                    ).show()
                }
            }

            10 -> com.applovin.exoplayer2.b.g_2.a_2.f(
                this.target as com.applovin.exoplayer2.b.g_2.a_2?,
                this.arg as Exception?
            )

            11 -> com.applovin.exoplayer2.d.g_2.a_2.a(
                this.target as com.applovin.exoplayer2.d.g_2.a_2?,
                this.arg as com.applovin.exoplayer2.d.g_2?
            )

            12 -> com.applovin.exoplayer2.m.n_2.a_2.i(
                this.target as com.applovin.exoplayer2.m.n_2.a_2?,
                this.arg as com.applovin.exoplayer2.c.e_2?
            )

            13 -> FirebaseMessaging.c(
                this.target as FirebaseMessaging?,
                this.arg as TaskCompletionSource<*>?
            )
            14 -> ImageDownload.a(
                this.target as ImageDownload?,
                this.arg as TaskCompletionSource<*>?
            )

            else -> {
                // The same bitmap, possibly null, is set on all three image views. Filter setup is
                // posted via runOnUiThread only after they are set, and the seek listener is
                // attached last.
                val cropper = target as CroppingActivityV3
                val bitmap = arg as Bitmap?
                val flag = CroppingActivityV3.cropFlag
                cropper.binding.progressView.a()
                Log.d("aaaaa", "setImageToImageView: 2 ")
                cropper.binding.imageView.setImageBitmap(bitmap)
                cropper.binding.cropImageView.setImageToCrop(bitmap)
                cropper.binding.filterImageView.setImageBitmap(bitmap)
                Log.d("aaaaa", "setUpFilterRecyclerView: ")
                cropper.runOnUiThread(CropTask(cropper, 0))
                cropper.binding.seekBar.setOnSeekBarChangeListener(FilterSeekListener(cropper))
            }
        }
    }
}
