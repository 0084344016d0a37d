/*
 * Runs a CameraX back-camera preview and still capture inside the camera host. onViewCreated asks
 * for the ProcessCameraProvider without waiting; when the provider is ready, startCamera binds the
 * Preview and ImageCapture to the fragment's lifecycle and stores imageCapture. Until then,
 * capture and the flash options do nothing. capture writes a JPEG into scannerDir, adds it to
 * ExportConfig's pending items and navigates to scanCaptureDocument with its path. The companion's
 * static methods take the fragment or activity as a parameter and act on its fields, and
 * handleActivityResult passes a cropped page's path up as the host activity's result.
 */
package com.tools.camscanner.fragment

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import app.camera.CameraStartRunnable
import app.fileselection.ToolClickListener
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import bindings.CaptureOptions
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import android.widget.LinearLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.common.util.concurrent.ListenableFuture
import com.tools.camscanner.R
import com.tools.camscanner.base.BaseFragment
import com.tools.camscanner.base.ScannerBaseActivity
import export.ExportConfig
import java.io.File

/** The camera: a preview and a capture button; a capture opens the captured document. */
class CustomCameraFragment : BaseFragment(0) {
    var previewView: PreviewView? = null
    /**
     * Null until startCamera has run; while it is null, capture returns at once and
     * onCaptureOptionClicked changes no flash mode.
     */
    var imageCapture: ImageCapture? = null
    var captureButton: Button? = null
    /**
     * toggleOverlay switches this view between VISIBLE and GONE; it starts visible.
     */
    var overlayView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val layout = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        previewView = PreviewView(ctx)
        val frame = FrameLayout(ctx)
        frame.addView(previewView)
        // A framing guide over the preview, shown or hidden with the overlay button.
        overlayView = View(ctx).apply { setBackgroundResource(R.drawable.scan_overlay_frame) }
        frame.addView(overlayView)
        // A tap on the preview shows or hides the guide.
        frame.setOnClickListener(ClickHandler2(this, 25))
        layout.addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val chips = ArrayList<View>()
        // One chip per CaptureOptions value, in enum order, and each chip's listener is built with
        // the option it shows.
        CaptureOptions.values().forEach { option ->
            chips.add(Button(ctx).apply {
                setText(option.label)
                setOnClickListener(ToolClickListener(6, this@CustomCameraFragment, option))
            })
        }
        chips.add(Button(ctx).apply {
            setText(R.string.scan_more)
            // This listener is built with the host activity rather than the fragment, unlike the
            // other chips.
            setOnClickListener(ClickHandler2(requireActivity(), 24))
        })
        chips.add(Button(ctx).apply {
            setText(R.string.scan_open_folder)
            setOnClickListener(ClickListener(this@CustomCameraFragment, 20))
        })
        layout.addView(ScannerBaseActivity.buttonRows(ctx, chips))
        // Calls capture directly, with no listener kind in between.
        captureButton = Button(ctx).apply {
            setText(R.string.scan_capture)
            setOnClickListener { capture() }
        }
        layout.addView(captureButton)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener runs on the main executor, because CameraX requires bindToLifecycle to be
        // called on the main thread.
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener(CameraStartRunnable(12, future, this), ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Writes a picture into the scanner folder, with the host's progress showing, and shows it in
     * ViewCaptureDocument; the picture waits to be exported until its page is cropped.
     */
    fun capture() {
        // A tap before the camera is bound does nothing, and no progress is shown.
        val capture = imageCapture ?: return
        val dir = File(ScannerBaseActivity.scannerDir).apply { mkdirs() }
        // The name is docScanPrefix plus the current time in milliseconds; two captures in the
        // same millisecond would get the same file.
        val file = File(dir, ScannerBaseActivity.docScanPrefix + System.currentTimeMillis() + ".jpg")
        // Shown before takePicture starts; both onImageSaved and onError hide it, so each capture
        // ends with the progress hidden.
        showProgressDialog()
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    hideProgressDialog()
                    // Added only once the file is written, so a failed capture leaves nothing
                    // pending; onCropClick removes the entry, and the retake and unsaved-changes
                    // paths clear the whole list.
                    ExportConfig.pendingItems().add(file)
                    // ViewCaptureDocument reads this "file_path" argument in onCreateView.
                    findNavController().navigate(R.id.scanCaptureDocument, bundleOf("file_path" to file.absolutePath))
                }

                override fun onError(exception: ImageCaptureException) {
                    hideProgressDialog()
                    showToast(exception.message)
                }
            })
    }

    companion object {
        /** A capture chip: the next pictures use its flash mode; the chip shows as chosen. */
        @JvmStatic
        fun onCaptureOptionClicked(fragment: CustomCameraFragment, options: CaptureOptions, view: View?) {
            // Changes only the bound ImageCapture's flash mode; when the menu calls this, view is
            // null and no chip is marked.
            fragment.imageCapture?.flashMode = options.flashMode
            view?.isSelected = true
        }

        /** The camera's menu: the capture options, applied to the camera shown in [activity]. */
        @JvmStatic
        fun showMenu(activity: AppCompatActivity, view: View) {
            val menu = PopupMenu(activity, view)
            // Each item's id and order are the option's ordinal, so the click handler can map
            // itemId back with values()[itemId].
            CaptureOptions.values().forEach { menu.menu.add(0, it.ordinal, it.ordinal, it.label) }
            menu.setOnMenuItemClickListener { item ->
                val camera = (activity as? CustomCameraActivity)?.navHost?.childFragmentManager?.fragments
                    ?.filterIsInstance<CustomCameraFragment>()?.firstOrNull()
                camera?.let { onCaptureOptionClicked(it, CaptureOptions.values()[item.itemId], null) }
                // Returns false when there is no camera, so the menu treats the click as
                // unhandled.
                camera != null
            }
            menu.show()
        }

        @JvmStatic
        fun toggleOverlay(fragment: CustomCameraFragment, view: View) {
            val overlay = fragment.overlayView ?: return
            // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
            overlay.visibility = if (overlay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /** A page cropped from this camera came back: the camera hands its "file_path" on and closes. */
        @JvmStatic
        fun handleActivityResult(fragment: CustomCameraFragment?, result: ActivityResult?) {
            // A result without a data intent is ignored, even when it is RESULT_OK.
            val data = result?.data ?: return
            // Needs both RESULT_OK and a "file_path"; otherwise, for example after a cancelled
            // crop, the camera stays open.
            if (result.resultCode == Activity.RESULT_OK && data.getStringExtra("file_path") != null) {
                // Hands the same path on, so whatever started the camera activity gets the cropped
                // page's path.
                fragment?.activity?.setResult(Activity.RESULT_OK, Intent().putExtra("file_path", data.getStringExtra("file_path")))
                fragment?.activity?.finish()
            }
        }

        /** Shows the scans made so far in the folder browser. */
        @JvmStatic
        fun onViewClick(fragment: CustomCameraFragment, view: View) {
            fragment.startActivity(Intent(fragment.requireContext(), FileViewActivity::class.java)
                .putExtra("_seclected_dir", ScannerBaseActivity.scannerDir))
        }

        /** Binds the preview and the capture use case to the fragment's lifecycle. */
        @JvmStatic
        fun startCamera(future: ListenableFuture<*>, fragment: CustomCameraFragment) {
            // The listener runs only after the future completes, so get() returns without waiting,
            // or throws if getting the provider failed.
            val provider = future.get() as ProcessCameraProvider
            val preview = Preview.Builder().build()
            // previewView is set in onCreateView; this throws if the method runs before the view
            // exists.
            preview.setSurfaceProvider(fragment.previewView!!.surfaceProvider)
            val capture = ImageCapture.Builder().build()
            // Unbinding first means that a repeated start replaces the earlier use cases instead
            // of binding a second set alongside them.
            provider.unbindAll()
            provider.bindToLifecycle(fragment, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
            // Stored after binding succeeds, so capture stays inactive if bindToLifecycle throws.
            fragment.imageCapture = capture
        }
    }
}
