/*
 * Gives the app's activities a shared base for storage and camera checks, file sharing, dialogs,
 * insets and ad views. A caller passes a PermissionCallback to showFileSheet or showSettingsSheet.
 * That method stores it in pendingAction and then either calls it at once or starts a system
 * request. The answer comes back through onRequestPermissionsResult (code 181) or onActivityResult
 * (code 182). Each of those either calls pendingAction or shows a dialog built by
 * showPermissionDialog. The dialog field is shared by showProgressDialog and dismissDialog, and
 * handler drives permissionPollRunnable, which retries every 200 ms until storage access is held.
 */
package com.ralroVo.documentreaderapp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import callback.PermissionCallback
import sheets.BaseBindingFragment
import app.sheets.ManageFileSheetFragment
import com.example.more_tools.fragment.PermissionAction
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.model.FormatItem
import com.ralroVo.documentreaderapp.ui.utils.ActivityLauncher
import com.ralroVo.documentreaderapp.ui.viewModel.DashboardViewModel
import com.ralroVo.pdfreader.ui.activity.MainActivity
import engine.app.adshandler.AHandler

open class DocReaderBaseActivity : AppCompatActivity() {

    /**
     * Created with the looper of the thread that builds the activity; permissionPollRunnable
     * reposts itself here, so removing its callbacks from this handler stops the polling before
     * access is granted.
     */
    val handler = Handler()

    // Polls until storage access is granted, then restarts into MainActivity
    val permissionPollRunnable = object : Runnable {
        override fun run() {
            Log.d("SelectableRoundedImageView", "run: 1")
            // Checked on every tick; once it is true the runnable does not repost, so polling ends
            // after this single launch and broadcast.
            if (hasStoragePermission()) {
                Log.d("SelectableRoundedImageView", "run: 3")
                MainActivity.pendingClickValue
                val intent = Intent(this@DocReaderBaseActivity, MainActivity::class.java)

                Log.d("SelectableRoundedImageView", "run: 4")
                // CLEAR_TASK together with NEW_TASK removes the activities of the current task,
                // this one included, so MainActivity starts at the root of a fresh task.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                )
                this@DocReaderBaseActivity.startActivity(intent)
                ActivityLauncher.launch(
                    this@DocReaderBaseActivity,
                    MainActivityLauncher()
                )
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for the action Refetch_File_Manager_Data get it, with data_refresh_listener set
                // to true.
                val refetchIntent = Intent("Refetch_File_Manager_Data")
                refetchIntent.putExtra("data_refresh_listener", true)
                LocalBroadcastManager.getInstance(this@DocReaderBaseActivity).sendBroadcast(refetchIntent)
            } else {
                // Not yet granted, so the same runnable is posted again after 200 ms; a grant made
                // in system settings is noticed on the next tick after it happens.
                handler.postDelayed(this, 200)
            }
        }
    }

    /**
     * Obtained through viewModels(), so the instance is scoped to this activity and survives
     * configuration changes.
     */
    val dashboardViewModel: DashboardViewModel by viewModels()
    /**
     * Holds the callback across the asynchronous round trip to the system. Each call to
     * showFileSheet or showSettingsSheet overwrites it, so only the most recent request is
     * answered.
     */
    var pendingAction: PermissionCallback? = null

    /**
     * Ids run 0 to 8 in list order, so an id equals its position; entry 0 has the label All,
     * matching the default of selectedFilter and defaultIndex.
     */
    val formatItems = listOf(
        FormatItem(0, "All", R.drawable.ic_logo),
        FormatItem(1, "PDF", R.drawable.ic_pdf),
        FormatItem(2, "DOC", R.drawable.ic_doc),
        FormatItem(3, "PPT", R.drawable.ic_ppt),
        FormatItem(4, "Excel", R.drawable.ic_excel),
        FormatItem(5, "CSV", R.drawable.ic_cvs),
        FormatItem(6, "XML", R.drawable.ic_xml),
        FormatItem(7, "TXT", R.drawable.ic_txt),
        FormatItem(8, "IMG", R.drawable.ic_image)
    )

    /**
     * Single slot shared by showProgressDialog and dismissDialog; a new progress dialog replaces
     * whatever it held.
     */
    var dialog: Dialog? = null
    var selectedFilter: String = "All"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * From Android 11 (R) on, only all-files access counts, so holding READ_EXTERNAL_STORAGE alone
     * returns false there; below R the read permission is compared with 0, the value of
     * PERMISSION_GRANTED.
     */
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == 0
        }
    }

    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Closes the held dialog only while it is showing. The field keeps its reference afterwards,
     * and any exception from dismissing is printed rather than thrown.
     */
    fun dismissDialog() {
        try {
            val currentDialog = this.dialog
            if (currentDialog != null && currentDialog != null && currentDialog.isShowing) {
                val dialogToClose = this.dialog
                if (dialogToClose != null) {
                    dialogToClose.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Stores action before the sheet appears because the grant may arrive later through
     * onActivityResult or onRequestPermissionsResult, and both of those read pendingAction.
     */
    fun showFileSheet(action: PermissionCallback) {
        pendingAction = action
        val sheet = BaseBindingFragment(object : FileSheetListener {
            override fun onStorageSelected() {
                Log.d("StorageManager", "Storage selected")
                // Below M, permissions are granted at install time, so the outer else calls the
                // callback directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    when {
                        // On R and above, the all-files settings screen for this package opens
                        // with code 182, which onActivityResult checks; if access is already held,
                        // the callback runs without leaving the app.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                            if (!Environment.isExternalStorageManager()) {
                                val intent = Intent(
                                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                    Uri.parse("package:${packageName}")

                                )
                                startActivityForResult(intent, 182)
                            } else {
                                pendingAction?.onPermissionGranted()
                            }
                        }

                        else -> {
                            // From M up to R, both read and write must be held. If either is
                            // missing, both are requested with code 181, which
                            // onRequestPermissionsResult handles.
                            if (ContextCompat.checkSelfPermission(
                                    this@DocReaderBaseActivity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                    this@DocReaderBaseActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                pendingAction?.onPermissionGranted()
                            } else {
                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    181
                                )
                            }
                        }
                    }
                } else {
                    pendingAction?.onPermissionGranted() // safe, won't crash if null
                }
            }

        })
        sheet.show(supportFragmentManager, sheet.tag)
    }

    /**
     * Follows the same decision path as showFileSheet, but is reached from the guide click of
     * ManageFileSheetFragment instead of the storage choice; both set pendingAction and use
     * request codes 181 and 182.
     */
    fun showSettingsSheet(action: PermissionCallback) {
        pendingAction = action
        val sheet = ManageFileSheetFragment(object : PermissionAction {
            override fun onPermissionGuideClick() {
                Log.d("StorageManager", "Storage selected")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                            if (!Environment.isExternalStorageManager()) {
                                val intent = Intent(
                                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                    Uri.parse("package:${packageName}")

                                )
                                startActivityForResult(intent, 182)
                            } else {
                                pendingAction?.onPermissionGranted()
                            }
                        }

                        else -> {
                            if (ContextCompat.checkSelfPermission(
                                    this@DocReaderBaseActivity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                    this@DocReaderBaseActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                pendingAction?.onPermissionGranted()
                            } else {

                                requestPermissions(
                                    arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ),
                                    181
                                )
                            }
                        }
                    }
                } else {
                    pendingAction?.onPermissionGranted() // safe, won't crash if null
                }
            }
        })
        sheet.show(supportFragmentManager, sheet.tag)
    }

    /**
     * A single Uri goes out as ACTION_SEND with one EXTRA_STREAM; any other count, zero included,
     * uses ACTION_SEND_MULTIPLE with the whole list. The MIME type is application/pdf in both
     * cases, and the read grant flag lets the receiver open the content Uris.
     */
    fun shareFiles(appName: ShareOptions, targetAppPackage: String?, selectedFiles: ArrayList<Uri>) {
        val shareIntent = if (selectedFiles.size == 1) {
            Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, selectedFiles[0])
                putExtra(
                    Intent.EXTRA_TEXT,
                    "I'm using this amazing app for viewing & editing my files. Tap the link to download now https://play.google.com/store/apps/details?id=com.example.docreader",
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A null targetAppPackage leaves the intent open to any matching app, while a
                // package name limits the chooser to that app.
                setPackage(targetAppPackage)

            }
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "application/pdf"
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFiles)
                putExtra(
                    Intent.EXTRA_TEXT,
                    "I'm using this amazing app for viewing & editing my files. Tap the link to download now https://play.google.com/store/apps/details?id=com.example.docreader",
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setPackage(targetAppPackage)
            }
        }
        // The chooser title embeds the string form of appName.
        startActivity(Intent.createChooser(shareIntent, "Share files via $appName"))
    }


    /**
     * Declared final, so subclasses cannot override it and see results only through pendingAction.
     */
    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The xor is true when grantResults is non-empty, and only grantResults[0] is compared
            // with 0 (PERMISSION_GRANTED). For results [0, -1], the else branch runs and the
            // callback fires; an empty array, which the system returns when a request is
            // interrupted, also takes the else branch.
            181 -> if ((grantResults.size == 0).xor(true) && grantResults[0] != 0) {
                // The wording depends on shouldShowRationale over the requested names, so a partly
                // held set gets the settings text rather than the alert.
                val message = if (!shouldShowRationale(permissions)) {
                    resources.getString(R.string.storage_permission_alert)
                } else {
                    resources.getString(R.string.permission_settings_text)
                }
                // The dialog hands the requested names to PermissionSettingsAction, which receives
                // the Grant and Deny clicks.
                showPermissionDialog(
                    message,
                    getString(R.string.grant),
                    getString(R.string.deny),
                    PermissionSettingsAction(this, permissions)
                )
                return
            } else {
                pendingAction?.onPermissionGranted()
                return
            }

            // Same check as 181, but it uses the storage_permission_text and all_permission_text
            // strings and answers through PermissionRationaleAction.
            183 -> if ((grantResults.size == 0).xor(true) && grantResults[0] != 0) {
                val message = if (!shouldShowRationale(permissions)) {
                    resources.getString(R.string.storage_permission_text)
                } else {
                    resources.getString(R.string.all_permission_text)
                }
                showPermissionDialog(
                    message,
                    getString(R.string.grant),
                    getString(R.string.deny),
                    PermissionRationaleAction(this, permissions)
                )
                return
            } else {
                pendingAction?.onPermissionGranted()
                return
            }

            // Same as 183, except the listener is PermissionRetryAction and the branches end
            // without return, since no code follows the when.
            184 -> {
                if ((grantResults.size == 0).xor(true) && grantResults[0] != 0) {
                    val message = if (!shouldShowRationale(permissions)) {
                        resources.getString(R.string.storage_permission_text)
                    } else {
                        resources.getString(R.string.all_permission_text)
                    }
                    showPermissionDialog(
                        message,
                        getString(R.string.grant),
                        getString(R.string.deny),
                        PermissionRetryAction(this, permissions)
                    )
                } else {
                    pendingAction?.onPermissionGranted()
                    Log.d("notiCalled", "true")
                }
            }

        }
    }

    /**
     * Stops at the first permission whose rationale the system would show. An empty array returns false.
     */
    fun shouldShowRationale(permissions: Array<String>): Boolean {
        var hasPermission = false
        for (permission in permissions) {

            // Reassigned on each pass, so the result is true as soon as one permission returns
            // true, and otherwise is the answer for the last one checked.
            hasPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
            if (hasPermission) {
                break
            }
        }
        return hasPermission
    }

    /**
     * Grant and deny hooks that showPermissionDialog wires to its positive and negative buttons;
     * each receives the dialog so it can dismiss it.
     */
    interface PermissionDialogListener {
        fun onGrant(dialog: DialogInterface?)
        fun onDeny(dialog: DialogInterface?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("DocReaderBaseActivity", "onActivityResult A13 : >>>00")
        // Answers the all-files settings screen opened with code 182. resultCode is ignored, and
        // the grant is read back from isExternalStorageManager. Below R, nothing happens here.
        if (requestCode == 182){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Log.d("DocReaderBaseActivity", "onActivityResult A13 : >>>11")
                    pendingAction?.onPermissionGranted()
                }else {
                    val message = resources.getString(R.string.storage_permission_alert)
                    showPermissionDialog(
                        message,
                        "Grant",
                        "Deny",
                        @SuppressLint("NewApi")
                        object : PermissionDialogListener {
                            override fun onDeny(dialog: DialogInterface?) {
                                dialog?.dismiss()
                            }

                            // Reopens the settings screen with code 182, so this method runs again
                            // on return; the loop ends only when access is granted or the dialog
                            // is denied or cancelled.
                            override fun onGrant(dialog: DialogInterface?) {
                                try {
                                    val intent =
                                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                    intent.addCategory("android.intent.category.DEFAULT")
                                    intent.data = Uri.parse(
                                        String.format(
                                            "package:%s",
                                            packageName
                                        )
                                    )
                                    @Suppress("DEPRECATION")
                                    startActivityForResult(intent, 182)
                                } catch (e: Exception) {
                                    // If the screen for this package cannot be started, the
                                    // general all-files access list opens instead, still under
                                    // code 182.
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                                    @Suppress("DEPRECATION")
                                    startActivityForResult(intent, 182)
                                }
                                dialog?.dismiss()
                            }
                        }
                    )
                }
            }
        }

    }



    /**
     * positiveButton and negativeButton set the labels at build time, but once the dialog is shown
     * both are overwritten with the grant and deny strings and recoloured with text_color.
     */
    fun showPermissionDialog(
        message: String,
        positiveButton: String?,
        negativeButton: String?,
        listener: PermissionDialogListener
    ) {
        val builder = AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(
                positiveButton
            ) { dialog, which -> listener.onGrant(dialog) }
            .setNegativeButton(
                negativeButton
            ) { dialog, which -> listener.onDeny(dialog) }
            .setOnCancelListener { dialog -> dialog.dismiss() }

        val dialog = builder.create()
        // Skipped while the activity is finishing. setCancelable(true) with
        // setCanceledOnTouchOutside(false) lets the back key cancel the dialog but not a tap
        // outside it.
        try {
            dialog.setCanceledOnTouchOutside(false)
            if (!isFinishing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The nullable types let the label and colour changes be skipped when getButton finds no
        // button.
        val negativeButtonView: Button? = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButtonView?.setTextColor(resources.getColor(R.color.text_color))
        negativeButtonView?.text = getString(R.string.deny)

        val positiveButtonView: Button? = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButtonView?.setTextColor(resources.getColor(R.color.text_color))
        positiveButtonView?.text = getString(R.string.grant)

        val neutralButton: Button? = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        neutralButton?.setTextColor(resources.getColor(R.color.text_color))
    }

    fun createBannerHeader(pageId: String?): View {
        return AHandler.getInstance().getBannerHeader(this, pageId)
    }

    /**
     * A null bannerAd is passed to AHandler as the string default.
     */
    fun showAd(pageId: String, bannerAd: String?) {
        AHandler.getInstance().showFullAds(
            this,
            pageId,
            bannerAd ?: "default"
        )
    }


    /**
     * Dismisses any dialog already in the field, then creates a non-cancelable one from
     * custom_progress_dialog with a transparent window background, so dismissDialog is the way to
     * close it.
     */
    fun showProgressDialog() {
        try {
            if (dialog != null && dialog != null) {
                dialog?.dismiss()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            dialog = Dialog(this)
            dialog?.setContentView(R.layout.custom_progress_dialog)
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog?.setCancelable(false)
            dialog?.show()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // edge-to-edge helper
    fun applyWindowInsets(view: View) {
        // Replaces top padding with the status-bar height and bottom padding with the
        // navigation-bar height, dropping any padding set there in layout; left and right stay.
        // Returning the insets unconsumed lets child views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(view) { insetView, windowInsetsCompat ->
            insetView.updatePadding(
                top = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
            )
            windowInsetsCompat
        }
    }

    companion object {
        /**
         * Position of the All entry in formatItems.
         */
        const val defaultIndex: Int = 0
    }

}
