/*
 * Base for fragments hosted by a scanner activity: it shares the activity-scoped HomeViewModel,
 * opens a DatabaseHelper for each fragment instance in onCreate, and sends toasts and progress
 * calls on to the host. The helpers cast the host activity. The host must be a ScannerBaseActivity
 * for toasts and a ProgressHost for progress, and it must be attached when they are called. It
 * also builds an OK/cancel alert that reports the choice through DialogCallback.
 */
package com.tools.camscanner.base

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.tools.camscanner.viewmodel.HomeViewModel
import db.DatabaseHelper

abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    // ViewModel shared with Activity (same instance)
    val viewModel: HomeViewModel by activityViewModels()
    /**
     * Null until onCreate runs, so it cannot be used from the constructor or from field
     * initialisers.
     */
    var mDataBase: DatabaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBase = DatabaseHelper(activity)
    }

    // -------------------------
    // Permission Helper
    // -------------------------
    open fun shouldRequestPermissionRationale(
        context: Activity,
        permissions: Array<String>
    ): Boolean {
        // Returns true as soon as any one permission needs a rationale; an empty array returns
        // false.
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                return true
            }
        }
        return false
    }

    // -------------------------
    // Common UI Helpers
    // -------------------------
    open fun showToast(msg: String?) {
        (activity as ScannerBaseActivity?)!!.showToast(msg)
    }

    open fun showFullAds() {
        (activity as ScannerBaseActivity?)!!
    }

    /**
     * The cast fails if the host does not implement ProgressHost, and the !! throws if the
     * fragment is detached.
     */
    open fun showProgressDialog() {
        (activity as ProgressHost?)!!.showProgress()
    }

    open fun hideProgressDialog() {
        (activity as ProgressHost?)!!.hideProgress()
    }

    // -------------------------
    // Dialog Callback
    // -------------------------
    interface DialogCallback {
        fun onConfirm()
        fun onCancel()
    }

    open fun showADialog(
        context: Activity?,
        message: String,
        btnOk: String?,
        btnCancel: String?,
        callback: DialogCallback
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage(message)
        // Back dismisses the dialog without calling either callback method, while touching outside
        // is turned off below.
        builder.setCancelable(true)

        builder.setPositiveButton(btnOk) { _, _ ->
            callback.onConfirm()
        }

        builder.setNegativeButton(btnCancel) { _, _ ->
            callback.onCancel()
        }

        val dialog = builder.create()
        // Any exception from show is printed and swallowed, so the caller gets no callback and no
        // error.
        try {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
