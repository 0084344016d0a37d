package app.callbacks

import android.content.Context
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import cameracompat.AvailabilityCallbacks.CameraCallbackHolder
import cameracompat.SessionCallbacks.SessionStateHolder
import checks.Checks
import completion.CaptureCallbackHolder
import consumers.SurfaceCallbackHolder
import events.SurfaceEvent
import fonts.FontLoader
import imaging.PreviewStateHolder
import imaging.RequestTracker
import processing.ProcessingSurface
import threading.ThreadChecks
import java.io.BufferedReader
import java.util.Random
import java.util.concurrent.atomic.AtomicReference
import org.apache.xmlbeans.impl.tool.CodeGenUtil

/**
 * Same dispatch scheme as CameraRunnable. caseId selects the branch, and each branch casts first
 * and second to the types it needs.
 */
class DispatchRunnable(
    val caseId : Int,
    val first : Any?,
    val second : Any?
) : Runnable {
    override fun run() {
        val input1 = first
        val input2 = second
        when(caseId){
            0 -> (input1 as androidx.camera.core.impl.k_2).b(input2 as androidx.camera.core.impl.m_2)
            1 -> (input1 as SessionStateHolder).callback.onConfigureFailed(input2 as CameraCaptureSession)
            2 -> (input1 as CameraCallbackHolder).callback.onCameraAvailable(input2 as String)
            3 -> (input1 as CaptureCallbackHolder).attach(input2 as CallbackToFutureAdapter.Completer<Void>)
            4 -> (input1 as SurfaceRequest.d_2).b(input2 as SurfaceRequest.c_2)
            5 -> (input1 as SurfaceCallbackHolder<Any>).accept(androidx.camera.core.d_2(3, input2 as Surface))
            // This branch must run on the main thread, which is checked twice.
            6 -> {
                val stateHolder = input1 as PreviewStateHolder
                // The nullable cast accepts a null exception, which is passed on unchanged.
                val exception = input2 as ImageCaptureException?
                val tracker = stateHolder.listener as RequestTracker
                ThreadChecks.checkMainThread()
                // An aborted tracker drops the result. Otherwise the capture future must already
                // be done, or checkState fails. The tracker is marked complete before the caller's
                // callback is posted to the request's executor.
                if (!tracker.aborted) {
                    Checks.checkState(
                        tracker.captureState.captureFuture.isDone,
                        "onImageCaptured() must be called before onFinalResult()"
                    )
                    tracker.markComplete()
                    ThreadChecks.checkMainThread()
                    val request = tracker.request
                    request.callbackExecutor().execute(CallbackRunnable(6, request, exception))
                }
            }
            7 -> (input1 as androidx.camera.core.impl.N_2).a.i(input2 as androidx.camera.core.impl.N_2.a_2)
            8 -> {
                val surface = input1 as ProcessingSurface
                val reference = input2 as AtomicReference<*>
                (reference.get() as SurfaceCallbackHolder<Any>).accept(SurfaceEvent(surface))
            }
            9 -> FontLoader.TypefaceCallback.deliver(input1 as FontLoader.TypefaceCallback, input2 as Typeface)
            10 -> {
                val name = input1 as String?
                val violation = input2 as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                // After logging, the violation is rethrown out of run on whatever thread executes
                // this.
                throw violation
            }
            11 -> {
                val initializer = input1 as ProfileInstallerInitializer
                val context = input2 as Context
                // API 28 and newer use an async main-looper handler; older versions use a plain
                // one.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so nextInt gives 0..999 and the delay is 5000..5999
                // ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(androidx.activity.j_2(context, 5), (nextInt + 5000).toLong())
            }
            // Cases 12 and 13 pass their inputs straight to static helpers after casting.
            12 -> com.applovin.exoplayer2.b.g_2.a_2.g(
                    input1 as com.applovin.exoplayer2.b.g_2.a_2,
                    input2 as Exception
                )
            13 -> com.applovin.exoplayer2.m.n_2.a_2.f(
                    input1 as com.applovin.exoplayer2.m.n_2.a_2,
                    input2 as com.applovin.exoplayer2.m.o_2
                )
            else -> CodeGenUtil.b(
                    (input1 as BufferedReader),
                    (input2 as StringBuilder)
                )
        }
    }
}
