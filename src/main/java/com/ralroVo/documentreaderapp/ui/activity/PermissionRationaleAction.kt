package com.ralroVo.documentreaderapp.ui.activity

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

/**
 * Grant of the dialog after request 183 was denied: while the system still shows the rationale it
 * asks again (183), otherwise ("don't ask again") it opens the app's settings page.
 */
class PermissionRationaleAction(
    val activity: DocReaderBaseActivity,
    val permissions: Array<String>
) : DocReaderBaseActivity.PermissionDialogListener {
    override fun onGrant(dialog: DialogInterface?) {
        if (activity.shouldShowRationale(permissions)) {
            dialog?.dismiss()
            ActivityCompat.requestPermissions(activity, permissions, 183)
        } else {
            PermissionSettingsAction(activity, permissions).onGrant(dialog)
        }
    }

    override fun onDeny(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
