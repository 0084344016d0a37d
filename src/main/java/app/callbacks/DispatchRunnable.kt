package app.callbacks

import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraManager
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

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
            1 -> (input1 as CameraCaptureSession.StateCallback).onConfigureFailed(input2 as CameraCaptureSession)
            2 -> (input1 as CameraManager.AvailabilityCallback).onCameraAvailable(input2 as String)
            7 -> (input1 as LiveData<Any?>).observeForever(input2 as Observer<Any?>)
            9 -> (input1 as ResourcesCompat.FontCallback).onFontRetrieved(input2 as Typeface)
            10 -> {
                val name = input1 as String?
                val violation = input2 as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                // After logging, the violation is rethrown out of run on whatever thread executes
                // this.
                throw violation
            }
        }
    }
}
