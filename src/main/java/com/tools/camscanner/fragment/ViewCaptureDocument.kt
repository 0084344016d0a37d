/*
 * Shows the captured picture named by the "file_path" argument, with scan-option chips, crop and
 * retake. A chip tap stores that option's label text in ExportConfig.exportType, and
 * CroppingActivityV3 reads this later as its scanMode. onCaptureClick hands filePath to the host's
 * startScanner to crop it. handleDialogClick drops every pending capture and navigates up.
 */
package com.tools.camscanner.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.fileselection.ToolClickListener
import app.ui.click.ClickHandler
import bindings.ScanOptions
import com.example.more_tools.fragment.FragmentClickListener2
import export.ExportConfig
import androidx.navigation.fragment.findNavController
import com.tools.camscanner.R
import com.tools.camscanner.base.BaseFragment
import com.tools.camscanner.base.ScannerBaseActivity

/** The captured document ("file_path" argument): crop it, or retake. */
class ViewCaptureDocument : BaseFragment(0) {
    /**
     * Read from the arguments each time the view is created, so a recreated view shows the same
     * picture again.
     */
    var filePath: String? = null

    /** The document being captured (its file), or null before the first capture. */
    val currentDocument: String? get() = filePath
    var imageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        filePath = arguments?.getString("file_path")
        val layout = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        // The file is decoded at full size on the main thread while the view is built.
        imageView = ImageView(ctx).apply { setImageBitmap(BitmapFactory.decodeFile(filePath)) }
        layout.addView(Toolbar(ctx).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(FragmentClickListener2(5, this@ViewCaptureDocument, requireActivity()))
        })
        layout.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val options = LinearLayout(ctx)
        // One button per ScanOptions value, each listener built with its option.
        ScanOptions.values().forEach { option ->
            options.addView(Button(ctx).apply {
                setText(option.label)
                setOnClickListener(ToolClickListener(7, this@ViewCaptureDocument, option))
            })
        }
        layout.addView(options)
        layout.addView(Button(ctx).apply {
            setText(R.string.scan_crop)
            setOnClickListener(ClickHandler(this@ViewCaptureDocument, 19))
        })
        layout.addView(Button(ctx).apply {
            setText(R.string.scan_retake)
            setOnClickListener(app.ui.handlers.ClickHandler(this@ViewCaptureDocument, 22))
        })
        return layout
    }

    companion object {
        /** A scan option chip: the scan is exported as that type. */
        @JvmStatic
        fun onScanOptionClicked(fragment: ViewCaptureDocument, options: ScanOptions) {
            // Stores the label text in the current locale, not the enum, and the last tap wins; it
            // only matters if tapped before the cropper opens, because CroppingActivityV3 reads it
            // in initViews.
            ExportConfig.exportType = fragment.getString(options.label)
        }

        /** Takes the captured picture into the cropper. */
        @JvmStatic
        fun onCaptureClick(fragment: ViewCaptureDocument) {
            (fragment.activity as ScannerBaseActivity).startScanner(fragment.filePath)
        }

        /** "Leave anyway" on the unsaved-changes prompt: the pending export is dropped and the screen goes up. */
        @JvmStatic
        fun handleDialogClick(fragment: ViewCaptureDocument, activity: androidx.appcompat.app.AppCompatActivity, dialog: android.content.DialogInterface) {
            // The dialog is dismissed before the navigation, so it does not outlive the screen.
            dialog.dismiss()
            // Clears every pending capture, not just this fragment's file.
            ExportConfig.pendingItems().clear()
            fragment.findNavController().navigateUp()
        }
    }
}
