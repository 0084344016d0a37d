package com.example.more_tools.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.google.mlkit.vision.barcode.BarcodeScanning
import databinding.OcrCameraBinding
import java.io.File

/**
 * The OCR camera: text mode captures a picture (or takes one from the gallery) and opens the OCR
 * result; QR-code and barcode modes scan each frame and open the code's screen (handleResult).
 */
class OCRCustomCameraFragment : Fragment() {
    private var binding: OcrCameraBinding? = null
    @JvmField var imageUri: Uri? = null
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField var cameraInfo: CameraInfo? = null
    @JvmField val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    @JvmField val barcodeScanner = BarcodeScanning.getClient()
    /** The checked mode: R.id.textMode, R.id.qrCode or R.id.barCode. */
    @JvmField var selectedViewId = R.id.textMode

    fun requireBinding(): OcrCameraBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OcrCameraBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = requireBinding()
        b.modeGroup.check(selectedViewId)
        b.modeGroup.setOnCheckedChangeListener { _, id -> selectedViewId = id }
        b.captureButton.setOnClickListener { capture() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Saves a picture to the cache and opens the OCR result for it. */
    fun capture() {
        val capture = imageCapture ?: return
        val file = File(requireContext().cacheDir, "ocr_capture.jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    imageUri = outputFileResults.savedUri
                    openPreview(bundleOf("imageUri" to imageUri))
                }

                override fun onError(exception: ImageCaptureException) {}
            },
        )
    }

    /** Opens the OCR result screen for the picture in the bundle ("imageUri"). */
    fun openPreview(bundle: Bundle) {
        val fragment = OCRFragment()
        fragment.arguments = bundle
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Opens the code's screen: its text and type ("qrCode" or "barCode"). */
    fun handleResult(raw: String, type: String) {
        val fragment = QrBarcodeScanFragment()
        fragment.arguments = bundleOf("code" to raw, "codeType" to type)
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment)
            .addToBackStack(null)
            .commit()
    }
}
