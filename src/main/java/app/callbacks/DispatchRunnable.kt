/*
 * Runs one callback or task chosen by caseId, with first and second cast to the types that case
 * expects. Cases 1, 2 and 9 forward the second value to a camera or font callback, and case 10
 * logs and rethrows a fragment strict-mode violation. Case 11 schedules a profile write, and any
 * other id copies a reader's lines into a StringBuilder.
 */
package app.callbacks

import android.content.Context
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstaller
import androidx.profileinstaller.ProfileInstallerInitializer
import java.util.Random
import java.util.concurrent.Executors
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.io.BufferedReader
import java.util.concurrent.atomic.AtomicReference
import org.apache.xmlbeans.impl.tool.CodeGenUtil

class DispatchRunnable(
    val caseId : Int,
    val first : Any?,
    val second : Any?
) : Runnable {
    override fun run() {
        val input1 = first
        val input2 = second
        when(caseId){
            1 -> (input1 as CameraCaptureSession.StateCallback).onConfigureFailed(input2 as CameraCaptureSession)
            2 -> (input1 as CameraManager.AvailabilityCallback).onCameraAvailable(input2 as String)
            9 -> (input1 as ResourcesCompat.FontCallback).onFontRetrieved(input2 as Typeface)
            10 -> {
                val name = input1 as String?
                val violation = input2 as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                // Violation is a Throwable, so throwing it here ends run with that exception on
                // whatever thread runs this runnable.
                throw violation
            }
            11 -> {
                val initializer = input1 as ProfileInstallerInitializer
                val context = input2 as Context
                // Handler.createAsync exists only from API 28, so older releases get a plain
                // main-looper handler.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    Handler.createAsync(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so nextInt is 0 to 999 and the delay below is 5000 to
                // 5999 ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed({
                    // The write runs on a new single-thread executor, off the main looper that ran
                    // the delayed task.
                    Executors.newSingleThreadExecutor().execute { ProfileInstaller.writeProfile(context) }
                }, (nextInt + 5000).toLong())
            }
            // Copies the reader's lines into the builder, each followed by a newline.
            else -> (input1 as BufferedReader).lines().forEach {
                (input2 as StringBuilder).append(it).append("\n")
            }
        }
    }
}
