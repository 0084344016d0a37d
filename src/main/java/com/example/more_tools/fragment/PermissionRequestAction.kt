/*
 * Carries out the permission-guide action for an image grid or a document activity, chosen by the
 * branch fixed at construction. The grid branch opens the image picker once permission is held and
 * otherwise asks MainActivity for it. The other branch opens the platform's storage-access
 * settings or the runtime permission prompt.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import engine.app.openads.AppOpenAdsHandler
import picker.ImagePicker

class PermissionRequestAction(
    val target: Any,
    val branch: Int
) : PermissionAction {
    override fun onPermissionGuideClick() {
        when (branch) {
            0 -> {
                val fragment = target as ImagesGridFragment
                // The picking flag is set before the picker opens; without permission,
                // ImagesGridGrantCallback receives the request's outcome.
                if ((fragment.activity as MainActivity).isPermissionGranted()) {
                    (fragment.activity as MainActivity).isPickingImage = true
                    ImagePicker.open(fragment.context as Activity, fragment)
                } else {
                    (fragment.activity as MainActivity).requestPermission(ImagesGridGrantCallback(fragment))
                }
            }

            else -> {
                val activity = target as DocReaderBaseActivity
                val runnable = activity.permissionPollRunnable
                val handler = activity.handler
                // From Android 11 (API 30), broad file access comes from a settings screen rather
                // than a runtime prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // App-open ads are switched off before leaving for the settings screen.
                    AppOpenAdsHandler.canShowAds = false
                    try {
                        val intent = Intent()
                        intent.action = "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION"
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse(String.format("package:%s", activity.packageName))
                        activity.startActivityForResult(intent, 182)
                        // permissionPollRunnable is posted on the activity's handler after one
                        // second, in both paths.
                        handler.postDelayed(runnable, 1000L)
                    } catch (e: Exception) {
                        // Falls back to the general all-files access settings screen
                        val intent = Intent()
                        intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                        activity.startActivityForResult(intent, 182)
                        handler.postDelayed(runnable, 1000L)
                    }
                } else {
                    // Below API 30, the legacy read and write storage permissions are requested
                    // together, and their result arrives under request code 181.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                        181
                    )
                }
            }
        }
    }
}
