/*
 * Closes the wrapped camera frame once a Play services task completes, whether it succeeded,
 * failed or was cancelled.
 */
package com.example.more_tools.fragment

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class CloseOnCompleteListener(
    private val imageProxy: ImageProxy
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        imageProxy.close()
    }

}
