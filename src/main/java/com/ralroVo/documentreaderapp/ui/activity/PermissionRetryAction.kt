package com.ralroVo.documentreaderapp.ui.activity

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

/** Grant of the dialog after request 184 was denied: asks for the same permissions again (184). */
class PermissionRetryAction(
    val activity: DocReaderBaseActivity,
    val permissions: Array<String>
) : DocReaderBaseActivity.PermissionDialogListener {
    override fun onGrant(dialog: DialogInterface?) {
        dialog?.dismiss()
        ActivityCompat.requestPermissions(activity, permissions, 184)
    }

    override fun onDeny(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
