package app.callbacks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.SpecialEffectsController
import cameracompat.DeviceCallbacks.DeviceStateHolder
import cameracompat.SessionCallbackDispatcher
import cameracompat.SessionCallbacks.SessionStateHolder
import executors.ExecutorHolder
import futures.FuturePropagation
import imaging.CaptureProcessor
import processing.ProcessorNode

/**
 * One Runnable serves several callbacks. caseId picks the branch, and first and second must have
 * the types that branch casts to, or run throws ClassCastException.
 */
class CameraRunnable(
    val caseId: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        val input1 = first
        val input2 = second
        // caseId values with no branch, such as 7 and 9, fall through to else.
        when (caseId) {
            0 -> {
                val cameraImpl = input1 as CameraImpl
                val item = input2 as androidx.camera.core.impl.k_2
                val registry = cameraImpl.surfaceRegistry
                // The item is removed from both pending and active, so it leaves the registry
                // whichever list held it.
                registry.pending.remove(item)
                registry.active.remove(item)
            }
            1 -> {
                val cameraImpl = input1 as CameraImpl
                val completer = input2 as CallbackToFutureAdapter.Completer<Void>
                // The completer is tied to the future of a SessionTask built for the id taken
                // here.
                val sessionId = cameraImpl.nextSessionId()
                FuturePropagation.propagate(
                    true,
                    CallbackToFutureAdapter.getFuture(
                        SessionTask(
                            cameraImpl,
                            sessionId
                        )
                    ),
                    completer,
                    ExecutorHolder.directExecutor()
                )
            }

            2 -> {
                val holder = input1 as SessionStateHolder
                val session = input2 as CameraCaptureSession
                SessionCallbackDispatcher.dispatch(holder.callback, session)
            }
            3 -> (input1 as DeviceStateHolder).callback.onDisconnected(input2 as CameraDevice)
            4 -> {
                val target = input1 as androidx.camera.core.n_2
                val listener = input2 as androidx.camera.core.impl.J.a_2
                listener.b(target)
            }
            5 -> {
                val dispatchRunnable2 = input1 as CaptureProcessor
                val captureRequest = input2 as CaptureProcessor.CaptureRequest
                // stateHolder is read once and every result or failure below goes back through it.
                val stateHolder = captureRequest.stateHolder()
                try {
                    // Without output options the image is processed in memory; otherwise it is
                    // processed on disk. Both results are delivered on the main thread.
                    if (captureRequest.stateHolder().outputOptions == null) {
                        val image = dispatchRunnable2.processInMemory(captureRequest)
                        ExecutorHolder.mainThreadExecutor().execute(ResultRunnable(4, stateHolder, image))
                    } else {
                        val results = dispatchRunnable2.processOnDisk(captureRequest)
                        ExecutorHolder.mainThreadExecutor()
                            .execute(androidx.camera.camera2.internal.c_2(5, stateHolder, results))
                    }
                } catch (e: ImageCaptureException) {
                    ExecutorHolder.mainThreadExecutor().execute(DispatchRunnable(6, stateHolder, e))
                } catch (e: OutOfMemoryError) {
                    val exception = ImageCaptureException(0, "Processing failed due to low memory.", e)
                    ExecutorHolder.mainThreadExecutor().execute(DispatchRunnable(6, stateHolder, exception))
                } catch (e: RuntimeException) {
                    val exception = ImageCaptureException(0, "Processing failed.", e)
                    ExecutorHolder.mainThreadExecutor().execute(DispatchRunnable(6, stateHolder, exception))
                }
            }

            6 -> {
                val node = input1 as ProcessorNode
                val output = input2 as ProcessorNode.Output
                // Appends the output to the node's list; the same output added twice appears twice
                // if the list allows duplicates.
                node.outputs.add(output)
            }
            8 -> {
                val provider = input1 as PreviewView.a
                val request = input2 as SurfaceRequest
                provider.`this$0`.m.a(request)
            }
            10 -> {
                val controller = input1 as SpecialEffectsController
                val operation = input2 as SpecialEffectsController.a_2
                // The operation is removed from both b and c.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }
            else -> com.applovin.exoplayer2.d.g_2.a_2.f(
                input1 as com.applovin.exoplayer2.d.g_2.a_2,
                input2 as com.applovin.exoplayer2.d.g_2
            )

        }
    }
}
