package com.example.more_tools.fragment

import android.app.Activity
import com.example.more_tools.activity.MainActivity
import permission.PermissionCallback
import picker.ImagePicker

class ImagesGridGrantCallback(
    val fragment: ImagesGridFragment
) : PermissionCallback {
    /**
     * The flag is set before the picker opens; a non-MainActivity host throws on cast.
     */
    override fun onGranted() {
        val mainActivity = fragment.activity as MainActivity
        mainActivity.permissionGranted = true
        ImagePicker.open(fragment.context as Activity, fragment)
    }
}
