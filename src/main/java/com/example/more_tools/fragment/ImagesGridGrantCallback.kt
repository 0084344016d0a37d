/*
 * Once permission is granted, records it on the main activity and opens the image picker for the
 * grid fragment.
 */
package com.example.more_tools.fragment

import android.app.Activity
import com.example.more_tools.activity.MainActivity
import callback.PermissionCallback
import picker.ImagePicker

class ImagesGridGrantCallback(
    val fragment: ImagesGridFragment
) : PermissionCallback {
    override fun onPermissionGranted() {
        val mainActivity = fragment.activity as MainActivity
        mainActivity.permissionGranted = true
        ImagePicker.open(fragment.context as Activity, fragment)
    }
}
