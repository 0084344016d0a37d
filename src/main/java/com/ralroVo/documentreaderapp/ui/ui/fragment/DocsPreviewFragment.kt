/*
 * Reads the selected Word or PowerPoint file's text off the main thread and puts it in a text
 * view. On view creation it takes the file from the shared DashboardViewModel, titles the screen
 * and records the open, then runs POI's extractor on the IO dispatcher and hands the result back
 * to the main thread, where the loader closes.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.extractor.ExtractorFactory

/**
 * The docs reader of DocReaderMainActivity: the selected Word or PowerPoint file (.doc, .docx,
 * .ppt, .pptx) shown as its text, read with Apache POI.
 */
class DocsPreviewFragment : BaseBindingFragment<ViewBinding>({ inflater, parent, _ ->
    val root = inflater.inflate(R.layout.fragment_docs_preview, parent, false)
    /**
     * The layout has no generated binding class, so a ViewBinding whose root is the inflated view
     * is built by hand, and the attach flag is ignored.
     */
    ViewBinding { root }
}) {
    val textView: TextView get() = binding.root.findViewById(R.id.docs_text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val media = viewModel.getSelectedFile()
        view.findViewById<View>(R.id.docs_back).setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Without a selected file only the back button is wired and nothing is read.
        if (media == null) return
        val file = File(media.mediaPath)
        view.findViewById<TextView>(R.id.docs_title).text = file.name
        recordOpened(media, file.name)
        showProgress()
        lifecycleScope.launch(Dispatchers.IO) {
            val text = try {
                // use closes the extractor and its file even when reading throws.
                ExtractorFactory.createExtractor(file).use { it.text }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, such as an unsupported or broken file, becomes null, which the
                // main-thread block turns into the no-preview toast and an empty text view.
                null
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                if (text == null) Toast.makeText(requireContext(), R.string.no_preview, Toast.LENGTH_SHORT).show()
                textView.text = text
            }
        }
    }
}
