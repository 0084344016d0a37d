/*
 * Reads the picture at the "imageUri" argument into a bitmap and runs on-device text recognition
 * on it, handing the recognised text to FragmentResultHandler once the task succeeds. The binding
 * only exists between onCreateView and onDestroyView. Recognition starts in onViewCreated and
 * finishes later, so its listener checks the binding before using the result.
 */
package com.example.more_tools.fragment

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import databinding.FragmentBinding

/** The OCR result: the text recognised in the picture from "imageUri". */
class OCRFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no reference to a
     * destroyed view; getBinding returns null outside that window.
     */
    private var binding: FragmentBinding? = null

    fun getBinding(): FragmentBinding? = binding

    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    fun requireBinding(): FragmentBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().editButton.setOnClickListener(ClickHandler(this, 4))
        requireBinding().backButton.setOnClickListener(ClickHandler2(this, 5))
        // The listener can fire after the view is gone, so a result with a null binding is
        // dropped. A null task (no URI, or a picture that can't be decoded) registers nothing, so
        // the screen shows no result.
        recognize()?.addOnSuccessListener { if (binding != null) FragmentResultHandler(this, 1)(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Starts the recognition of the picture; null when there is none to read. */
    fun recognize(): Task<FirebaseVisionText>? {
        @Suppress("DEPRECATION")
        val uri = arguments?.getParcelable<Uri>("imageUri") ?: return null
        // use closes the stream even if decoding throws; decodeStream returns null for data it
        // can't decode, which ends recognition here.
        val bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: return null
        return FirebaseVision.getInstance().onDeviceTextRecognizer.processImage(FirebaseVisionImage.fromBitmap(bitmap))
    }

    /** Shows or hides what acts on the result (the action button). */
    fun showResultActions(show: Boolean) {
        requireBinding().actionButton.visibility = if (show) View.VISIBLE else View.GONE
    }
}
