package com.example.more_tools.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.ResultDispatcher
import app.camera.CameraStartRunnable
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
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
    /** Reads each frame in QR-code and barcode modes (FragmentCallbackListener.analyze). */
    @JvmField val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder().build()

    /** The gallery: the photo picker from API 33, the image list before it; both open the picked picture. */
    @Suppress("UNCHECKED_CAST")
    private val photoPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        FragmentCallbackListener(this, 0) as ActivityResultCallback<ActivityResult>)
    @Suppress("UNCHECKED_CAST")
    private val imagePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ResultDispatcher(this, 11) as ActivityResultCallback<ActivityResult>)

    fun requireBinding(): OcrCameraBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OcrCameraBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = requireBinding()
        val executor = ContextCompat.getMainExecutor(requireContext())
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener(CameraStartRunnable(10, future, this), executor)
        future.addListener({ future.get().bindToLifecycle(this, cameraSelector, imageAnalysis) }, executor)
        b.modeGroup.setOnCheckedChangeListener { _, id ->
            selectedViewId = id
            if (id == R.id.textMode) imageAnalysis.clearAnalyzer()
            else imageAnalysis.setAnalyzer(executor, FragmentCallbackListener(this, 0))
        }
        b.modeGroup.check(selectedViewId)
        b.captureButton.setOnClickListener { capture() }
        b.galleryButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) photoPicker.launch(Intent(MediaStore.ACTION_PICK_IMAGES))
            else imagePicker.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        }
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
