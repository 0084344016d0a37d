package androidx.camera.camera2.internal

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import capture.PreviewExecutor
import capture.PreviewQueue
import capture.PreviewSession
import capture.PreviewStateHolder
import checks.StateChecks
import com.example.more_tools.fragment.OCRCustomCameraFragment
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.tools.camscanner.fragment.CustomCameraFragment
import common.OcrCopyListener
import databinding.OcrCameraBinding
import futures.CompleterTarget
import listeners.IndexedListener
import processing.SurfaceRenderer
import dispatch.ToggleState
import androidx.camera.lifecycle.ProcessCameraProvider
import runnables.DispatchTask
import session.SessionCallbacks
import threads.PreviewUtils
import java.util.Objects

/**
 * The code c picks the action and fixes the types d and e are cast to; a mismatched pair throws
 * ClassCastException when run.
 */
class c_2(@JvmField val c: Int, @JvmField val d: Any?, @JvmField val e: Any?) : Runnable {

    override fun run() {
        when (c) {
            0 -> {
                val surface: Surface = d as Surface
                val surfaceTexture: SurfaceTexture = e as SurfaceTexture
                // Both the Surface and its SurfaceTexture are released, so neither may be used
                // after this runs.
                surface.release()
                surfaceTexture.release()
            }
            1 -> {
                val camera2CameraImpl: Camera2CameraImpl = d as Camera2CameraImpl
                @Suppress("UNCHECKED_CAST")
                val collection: List<Camera2CameraImpl.f> = e as List<Camera2CameraImpl.f>
                val detachedUseCaseNames = ArrayList<String>()
                var hasMatchingUseCase = false
                // Only use cases that c reports as tracked are removed from c.b and counted as
                // detached; names not tracked there are skipped.
                for (useCaseInfo in collection) {
                    if (camera2CameraImpl.c.d(useCaseInfo.d())) {
                        camera2CameraImpl.c.b.remove(useCaseInfo.d())
                        detachedUseCaseNames.add(useCaseInfo.d())
                        if (useCaseInfo.e() === androidx.camera.core.o_2::class.java) {
                            hasMatchingUseCase = true
                        }
                    }
                }
                // With nothing detached, no state changes and nothing is logged.
                if (detachedUseCaseNames.isNotEmpty()) {
                    camera2CameraImpl.r("Use cases [" + TextUtils.join(", ", detachedUseCaseNames) + "] now DETACHED for camera", null)
                    if (hasMatchingUseCase) {
                        Objects.requireNonNull(camera2CameraImpl.j.h)
                    }
                    camera2CameraImpl.o()
                    // If c.c() is now empty the j.l.c flag is cleared; otherwise K() runs.
                    if (camera2CameraImpl.c.c().isEmpty()) {
                        camera2CameraImpl.j.l.c = false
                    } else {
                        camera2CameraImpl.K()
                    }
                    // When no use case is left in c.b the camera is closed; otherwise J() and C()
                    // run, and z() runs too if the camera is OPENED.
                    if (camera2CameraImpl.c.b().isEmpty()) {
                        camera2CameraImpl.j.j()
                        camera2CameraImpl.C()
                        camera2CameraImpl.j.q(false)
                        camera2CameraImpl.o = camera2CameraImpl.x()
                        camera2CameraImpl.r("Closing camera.", null)
                        // Ordinal 1 expects no m and resets to INITIALIZED. Ordinals 3 and 4 go to
                        // CLOSING and call p(). Ordinals 2 and 6 go to CLOSING through k. Any
                        // other state is logged and left alone.
                        val ordinal: Int = camera2CameraImpl.g.ordinal
                        if (ordinal != 1) {
                            val internalState: Camera2CameraImpl.InternalState = Camera2CameraImpl.InternalState.CLOSING
                            if (ordinal != 2) {
                                if (ordinal == 3 || ordinal == 4) {
                                    camera2CameraImpl.D(internalState)
                                    camera2CameraImpl.p()
                                    return
                                }
                                if (ordinal != 6) {
                                    camera2CameraImpl.r("close() ignored due to being in state: " + camera2CameraImpl.g, null)
                                    return
                                }
                            }
                            // k.a() runs before the state moves to CLOSING; only when it returns
                            // true does w() have to hold and s() run.
                            val closed: Boolean = camera2CameraImpl.k.a()
                            camera2CameraImpl.D(internalState)
                            if (closed) {
                                StateChecks.checkState(camera2CameraImpl.w(), null)
                                camera2CameraImpl.s()
                            }
                            return
                        }
                        StateChecks.checkState(camera2CameraImpl.m == null, null)
                        camera2CameraImpl.D(Camera2CameraImpl.InternalState.INITIALIZED)
                        return
                    }
                    camera2CameraImpl.J()
                    camera2CameraImpl.C()
                    if (camera2CameraImpl.g == Camera2CameraImpl.InternalState.OPENED) {
                        camera2CameraImpl.z()
                    }
                }
            }
            2 -> {
                val owner: o_2 = d as o_2
                val item: n_2 = e as n_2
                Objects.requireNonNull(owner.f_3)
                owner.f_3.q(item)
            }
            3 -> {
                val sessionStateHolder: SessionCallbacks.SessionStateHolder = d as SessionCallbacks.SessionStateHolder
                val cameraCaptureSession: CameraCaptureSession = e as CameraCaptureSession
                sessionStateHolder.callback.onReady(cameraCaptureSession)
            }
            4 -> {
                val target: CompleterTarget = d as CompleterTarget
                @Suppress("UNCHECKED_CAST")
                val completer: CallbackToFutureAdapter.a_2<Any?> = e as CallbackToFutureAdapter.a_2<Any?>
                target.attach(completer)
            }

            5 -> {
                val previewStateHolder: PreviewStateHolder = d as PreviewStateHolder
                val captureResult: androidx.camera.core.l_2.h_2 = e as androidx.camera.core.l_2.h_2

                val previewSession: PreviewSession = previewStateHolder.currentSession as PreviewSession
                // This must run on the main thread; checkMainThread() is called before any session
                // state is read.
                PreviewUtils.checkMainThread()
                // An aborted session gets no final result. Otherwise the capture future must
                // already be done, or checkState throws with the message below.
                if (!previewSession.aborted) {
                    StateChecks.checkState(
                        previewSession.captureCallbacks.capturedFuture.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    // finish() runs before the result is handed on, and the result is delivered on
                    // the target's executor rather than inline.
                    previewSession.finish()
                    val previewExecutor: PreviewExecutor = previewSession.target
                    previewExecutor.getExecutor().execute(DispatchTask(5, previewExecutor, captureResult))
                }
            }

            6 -> {
                val previewQueue: PreviewQueue = d as PreviewQueue
                val previewSession: PreviewSession = e as PreviewSession
                previewQueue.sessions.remove(previewSession)
            }

            7 -> {
                val toggleState: ToggleState = d as ToggleState
                val itemTouchHandler: OcrCopyListener = e as OcrCopyListener
                itemTouchHandler.getSurface(toggleState.executor, IndexedListener(1, toggleState, itemTouchHandler)).let { str ->
                    val renderer: SurfaceRenderer = toggleState.renderer
                    // The renderer is activated before prepare().
                    renderer.setActive(true)
                    renderer.prepare()
                    // A key is only mapped to EMPTY_OUTPUT when absent, so an output already
                    // stored for it is kept.
                    if (renderer.surfaceMap.containsKey(str).not()) {
                        renderer.surfaceMap[str] = SurfaceRenderer.EMPTY_OUTPUT
                    }
                    toggleState.outputSurfaces[itemTouchHandler] = str
                }
            }
            9 -> {
                val renderer = d as com.applovin.exoplayer2.b.g_2.a_2
                val buffer = e as com.applovin.exoplayer2.c.e_2
                com.applovin.exoplayer2.b.g_2.a_2.i(renderer, buffer)
            }
            10 -> {
                val future = d as ListenableFuture<*>
                val fragment = e as OCRCustomCameraFragment
                // get() blocks until the future completes and throws if it failed; that is outside
                // the try, so only binding errors are caught and logged.
                val cameraBinder = future.get() as ProcessCameraProvider
                val preview = androidx.camera.core.Preview.Builder().build()
                preview.setSurfaceProvider((fragment.requireBinding() as OcrCameraBinding).previewView.getSurfaceProvider())
                val imageAnalysis = androidx.camera.core.ImageCapture.Builder()
                imageAnalysis.setCaptureMode(2)
                fragment.imageCapture = imageAnalysis.build()
                try {
                    // unbindAll() runs first so only preview and imageCapture stay bound; on
                    // failure cameraInfo keeps its old value.
                    cameraBinder.unbindAll()
                    fragment.cameraInfo =
                        cameraBinder.bindToLifecycle(fragment, fragment.cameraSelector, preview, fragment.imageCapture!!).cameraInfo
                } catch (e2: java.lang.Exception) {
                    Log.e("CameraX", "Use case binding failed", e2)
                }
            }
            11 -> {
                val messaging: FirebaseMessaging = d as FirebaseMessaging
                @Suppress("UNCHECKED_CAST")
                val taskCompletionSource = e as TaskCompletionSource<Void?>
                FirebaseMessaging.a(messaging, taskCompletionSource)
            }
            else -> {
                // Any code not matched above starts the camera through CustomCameraFragment.
                CustomCameraFragment.startCamera(d as ListenableFuture<*>, e as CustomCameraFragment)
            }
        }
    }
}
