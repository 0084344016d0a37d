package com.tools.camscanner.base

import android.app.AlertDialog
import com.example.more_tools.fragment.DialogActionListener

/**
 * The scanner's export confirmation: OK refreshes the export folders on io and closes the screen
 * (DialogActionListener 2); Cancel tells the host's listener (DialogActionListener other).
 */
class ScannerDialogHelper(@JvmField val host: Host) {
    interface Listener {
        fun onResult(result: String)
    }

    class Host(@JvmField val activity: ScannerBaseActivity, @JvmField val listener: Listener)

    fun show(message: String) {
        AlertDialog.Builder(host.activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, DialogActionListener(host.activity, 2))
            .setNegativeButton(android.R.string.cancel, DialogActionListener(this, 3))
            .show()
    }
}
