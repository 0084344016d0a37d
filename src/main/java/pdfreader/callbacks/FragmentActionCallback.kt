/*
 * Routes one ListCallback result to one of several fragments, chosen by the actionId fixed at
 * construction. Each branch casts both the fragment and the incoming value to the types that
 * action expects, so a mismatch throws ClassCastException. Action 0 runs a file operation after a
 * confirmation flag, 1 syncs a page selection into a PDF page grid, 2 builds a PDF from a path,
 * and 3 deletes the previewed media after confirmation. Any other id opens a tool or asks for
 * access. Action 0 returns null; the rest return Unit.
 */
package pdfreader.callbacks

import analytics.AnalyticsLogger
import functions.ListCallback
import android.app.ProgressDialog
import android.util.Log
import androidx.fragment.app.Fragment
import com.app.filemanager.utils.FileUtils
import com.example.more_tools.fragment.PdfPagesGridFragment
import com.example.more_tools.fragment.SelectedPdfPagesFragment
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import com.ralroVo.documentreaderapp.ui.ui.fragment.DeleteFilesCallback
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.pdfreader.ui.activity.MainActivity
import com.ralroVo.pdfreader.ui.fragment.MoreToolsFragment

class FragmentActionCallback(
    private val actionId: Int,
    private val fragment: Fragment
) : ListCallback {

    override fun invoke(value: Any?): Any? {

        return when (actionId) {

            0 -> {
                // The value is a confirmation flag. Only true builds a FileOperationTask, wired
                // with a progress dialog on the fragment's activity, the fragment's files and a
                // TaskCallback that reports back to this same fragment. Every field is set before
                // execute().
                val sourceFilesFragment = fragment as FileListFragment
                val flag = (value as Boolean)

                if (flag) {
                    val activity = sourceFilesFragment.activity
                    val files = sourceFilesFragment.files
                    val callback = FileListFragment.TaskCallback(sourceFilesFragment)
                    val task = FileUtils.FileOperationTask()
                    task.progressDialog = ProgressDialog(activity)
                    task.callback = callback
                    task.files = files
                    task.activity = activity
                    task.execute()
                }
                null
            }

            1 -> {
                val pdfPagesGridFragment = fragment as PdfPagesGridFragment
                val selectedPages = value as List<Int>
                Log.d("sharedViewModel", "${selectedPages.size}")
                // skipSelection drops one incoming sync: it is reset to false after either path,
                // so only the next call after it is set is skipped.
                if (!pdfPagesGridFragment.skipSelection) {
                    pdfPagesGridFragment.pdfGridAdapter.apply {
                        // The comparison must run before clear(), since afterwards selected
                        // already matches the incoming list.
                        val changed = selected.toList() != selectedPages
                        selected.clear()
                        selected.addAll(selectedPages)
                        selectionMode = true
                        Log.d("selectedPagesSet", "Global : $selected")
                        Log.d("selectedPagesSet", "Local : $selectedPages")
                        // The listener fires only when the incoming pages differ, in order or content,
                        // from the selection the adapter had before the sync.
                        if (changed) {
                            listener?.onSelectionChanged(selected.toList())
                        }
                        notifyDataSetChanged()
                    }
                    pdfPagesGridFragment.onSelectedPagesChanged(selectedPages)
                }
                pdfPagesGridFragment.skipSelection = false
                Unit
            }

            2 -> {
                val selectedPdfPagesFragment = fragment as SelectedPdfPagesFragment
                // A null value becomes an empty path for createPdf.
                val filePath = (value ?: "") as String
                selectedPdfPagesFragment.createPdf(filePath)

                Unit
            }

            3 -> {
                val textXmlPreviewFragment = fragment as TextXmlPreviewFragment
                val isDelete = value as Boolean
                if (isDelete) {
                    textXmlPreviewFragment.showProgress()
                    val selectedList = arrayListOf<MediaData>()
                    // Only the fragment's current selectedMedia is deleted; with none selected, an
                    // empty list is passed.
                    textXmlPreviewFragment.selectedMedia?.let {
                        selectedList.add(it)
                    }
                    textXmlPreviewFragment.viewModel.deleteSelectedFiles(
                        textXmlPreviewFragment.context ?: return Unit,
                        selectedList,
                        textXmlPreviewFragment.fileExtension,
                        DeleteFilesCallback(textXmlPreviewFragment, 0)
                    )
                }

                Unit
            }

            else -> {
                // Every actionId outside 0 to 3 lands here. The click is logged under the tool's
                // title to analytics and Logcat. MainActivity.canOpenTool() then decides between
                // opening the tool and asking the activity for access. The host must be a
                // MainActivity, or the cast throws.
                val moreToolsFragment = fragment as MoreToolsFragment
                val selectedTool = value as ToolItem
                AnalyticsLogger.logEvent(moreToolsFragment, "MORE_TOOLS_CLICK ${selectedTool.title}")
                Log.d("logEventTest", "MORE_TOOLS_CLICK ${selectedTool.title}")

                if ((moreToolsFragment.getActivity() as MainActivity).canOpenTool()) {
                    moreToolsFragment.openTool(selectedTool)
                } else {
                    val mainActivity = moreToolsFragment.activity as MainActivity
                    mainActivity.requestToolAccess(mainActivity)
                }

                Unit
            }
        }
    }
}
