/*
 * Both buttons dismiss the dialog, skipping a null dialog. Only onGrant then starts the system
 * app-details screen, using a package: Uri built from this app's package name, where the user can
 * switch access on.
 */
package com.ralroVo.documentreaderapp.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Grant of the "permission denied" dialog (request 181): opens this app's settings page. */
class PermissionSettingsAction(
    val activity: DocReaderBaseActivity,
    val permissions: Array<String>
) : DocReaderBaseActivity.PermissionDialogListener {
    override fun onGrant(dialog: DialogInterface?) {
        dialog?.dismiss()
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        )
    }

    override fun onDeny(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
