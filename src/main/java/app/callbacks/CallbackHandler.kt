/*
 * Serves the scanned-file screens through one handler object. populateFileList fills the file list
 * from a LoadResult, and onQuery clears that list and starts a TaskScheduler search. onFilesChosen
 * marks browsed files as selected, and onActivityResult closes the camera screen when the launched
 * activity succeeds.
 */
package app.callbacks

import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.events.EventMessage
import app.filechooser.FileChooser
import app.storage.FileOperations
import app.viewmodel.ViewModelHolder
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import com.tools.camscanner.newscan.ui.adapter.FileListAdapter
import com.wang.avi.AVLoadingIndicatorView

import java.io.File
import java.util.Collections

import model.LoadResult
import org.greenrobot.eventbus.EventBus
import search.SearchBar
import tasks.TaskScheduler
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import org.apache.poi.ss.usermodel.Name
import org.apache.poi.xssf.usermodel.XSSFPivotTable
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheetSource
import com.ralroVo.pdfreader.R

/**
 * A single class implementing many single-method interfaces. Every method casts wrapped to a
 * fixed type (none reads kind), so an instance works only for the interface
 * that matches the object it was built with.
 */
class CallbackHandler(
    val wrapped: Any?,
    val kind: Int,
) : ActivityResultCallback<ActivityResult>, TaskScheduler.Listener, SearchBar.QueryListener,
    FileChooser.Listener {
    /**
     * The refresh spinner stops first, and the loading indicator is hidden after the try block. So
     * both are cleared whether the list loads, comes back empty or throws.
     */
    fun populateFileList(loadResult: LoadResult) {
        val holder = wrapped as ViewModelHolder
        val fileViewActivity = holder.view as FileViewActivity
        (fileViewActivity.binding.quaternaryView as SwipeRefreshLayout).setRefreshing(false)
        try {
            val fileModels = loadResult.data
            // An empty result posts EventMessage, returns RESULT_OK (-1) and closes the screen
            // instead of showing an empty list.
            if (fileModels.isEmpty()) {
                EventBus.getDefault().post(EventMessage())
                fileViewActivity.setResult(-1)
                fileViewActivity.finish()
            } else {
                // The reversal happens in place, so the LoadResult's own list ends up in reversed
                // order too.
                Collections.reverse(fileModels)
                // fileOperations is created once on the first non-empty load and then reused.
                if (fileViewActivity.fileOperations == null) {
                    fileViewActivity.fileOperations = FileOperations()
                }
                // The title adds the count in a colored font tag. For example, 3 files give
                // "<scan_files_count text> <font color='#745BF6'>3</font>", which Html.fromHtml
                // renders as styled text.
                val str = fileViewActivity.getResources().getString(R.string.scan_files_count)
                val result = StringBuilder()
                result.append(str)
                result.append(" <font color='#745BF6'>")
                result.append(fileModels.size)
                result.append("</font>")
                fileViewActivity.binding.titleView.setText(
                    Html.fromHtml(result.toString()),
                    TextView.BufferType.SPANNABLE
                )
                val adapter = FileListAdapter(fileViewActivity, fileModels, fileViewActivity)
                fileViewActivity.adapter = adapter
                // If primaryView is null, the safe call skips attaching the adapter, but the
                // adapter is still stored on the activity.
                val fileView: View? = fileViewActivity.binding.primaryView
                (fileView as RecyclerView?)?.adapter = adapter
            }
        } catch (ignored: Exception) {
        }
        ((holder.view as FileViewActivity).binding.tertiaryView as AVLoadingIndicatorView).hide()
    }

    override fun onActivityResult(activityResult: ActivityResult) {
        val activity = wrapped as CustomCameraActivity
        val result = activityResult
        val i = CustomCameraActivity.cameraFlag
        // Only RESULT_OK (-1) closes the camera activity. A cancelled or other result keeps it
        // open.
        if (result.resultCode == -1) {
            activity.finish()
        }
    }

    override fun onQuery(s: String) {
        val holder = (wrapped as FileViewActivity).presenter
        val source = (wrapped as FileViewActivity).adapter
        // The visible results are emptied before the search starts, so stale items disappear. With
        // no adapter yet, both calls are skipped.
        source?.items?.clear()
        source?.notifyDataSetChanged()
        // The new handler wraps the presenter, so its holder() casts the presenter to
        // ViewModelHolder. The presenter must therefore be one.
        TaskScheduler(CallbackHandler(holder, 20), 2, s)
    }

    override fun holder(): ViewModelHolder = wrapped as ViewModelHolder

    /** The files chosen in the folder browser's chooser (kind 12) join its selection. */
    override fun onFilesChosen(files: List<File>) {
        val presenter = (wrapped as FileViewActivity).presenter
        for (file in files) {
            // Each file is marked selected individually, and the same presenter is passed on every
            // call.
            presenter.selector.setItemSelected(presenter, file, true)
        }
    }
}
