package app.callbacks

import android.animation.Animator
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.camera.core.CameraControl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.SpecialEffectsController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.animation.AnimatableView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import com.tools.camscanner.newscan.ui.adapter.FileListAdapter
import com.wang.avi.AVLoadingIndicatorView

import java.util.Collections

import org.apache.poi.ss.usermodel.Name
import org.apache.poi.xssf.usermodel.XSSFPivotTable
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheetSource

import activityresult.ResultData
import activityresult.ResultListener
import camerainfo.CameraKeyReader
import cancel.CancelSignal
import compat.CharacteristicsWrapper
import events.EventMessage
import interop.RequestOptionsControl
import listeners.ValueListener
import loader.FileLoader
import loader.LoadTask
import model.FileHelper
import model.LoadResult
import options.RequestOptions
import search.SearchBar
import viewcommand.ViewCommand
import viewmodel.ViewModelHolder

/**
 * A single class implementing many single-method interfaces. mType only affects attachCompleter.
 * Every other method casts wrapped to a fixed type, so an instance works only for the interface
 * that matches the object it was built with.
 */
class CallbackHandler(
    val wrapped: Any?,
    val mType: Int,
) : CallbackToFutureAdapter.Resolver<Any?>, CameraKeyReader,
    ValueListener, CancelSignal.CancelListener, ViewCommand, AnimatableView.Listener, ResultListener,
    FileLoader.Callback, SearchBar.QueryListener, XSSFPivotTable.PivotTableReferenceConfigurator {
    @Throws(Exception::class)
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // The returned string is the tag CallbackToFutureAdapter uses when describing the future.
        when (mType) {
            0 -> {
                val supplier = wrapped as PrecaptureFlow.AeTask
                val cameraControlInternal =
                    supplier.pipeline.precapture
                // If the camera is inactive, the completer fails with OperationCanceledException
                // and no request is submitted.
                if (!cameraControlInternal.active) {
                    completer.setException(
                        CameraControl.OperationCanceledException(
                            "Camera is not active."
                        )
                    )
                } else {
                    val builder = androidx.camera.core.impl.w_2.a_2()
                    builder.c = cameraControlInternal.template
                    builder.f = true
                    val options = androidx.camera.core.impl.Q_2.O()
                    val key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER
                    // In camera2, 1 is CONTROL_AE_PRECAPTURE_TRIGGER_START.
                    val integer: Int = 1
                    options.R(RequestOptions.createOption(key), integer)
                    builder.c(RequestOptions(androidx.camera.core.impl.V_2.N(options)))
                    // On the active path the completer is handed to the request callback and is
                    // not resolved in this method.
                    builder.b(PrecaptureCallback(completer))
                    cameraControlInternal.camera.submitRequests(
                        listOf(
                            builder.d()
                        )
                    )
                }
                // This flag is set on both branches, including when the completer has just failed.
                supplier.state.precaptureTriggered = true
                return "AePreCapture"
            }

            else -> {
                val control = wrapped as RequestOptionsControl
                // Clearing runs on the control's executor. The completer goes with it, so the
                // future resolves there.
                val task = CameraTaskRunnable(3, control, completer)
                control.executor.execute(task)
                return "clearCaptureRequestOptions"
            }
        }
    }

    override fun get(key: CameraCharacteristics.Key<*>): Any? {
        return (wrapped as CharacteristicsWrapper).get(key)
    }

    override fun onAnimationEnd() {
        (wrapped as Animator).start()
    }

    override fun onCancel() {
        val operation = wrapped as SpecialEffectsController.Operation
        operation.a()
    }

    override fun perform(v: View?, action: ViewCommand.Arguments?): Boolean {
        return BottomSheetDragHandleView.c(
            wrapped as BottomSheetDragHandleView?,
            v,
            action
        )
    }

    /**
     * The refresh spinner is stopped before the try and the loading view after it. Both therefore
     * happen even when populating throws, because the exception is swallowed.
     */
    fun populateFileList(b_: LoadResult) {
        val holder = wrapped as ViewModelHolder
        val fileViewActivity = holder.host as FileViewActivity
        (fileViewActivity.binding.swipeRefreshLayout as SwipeRefreshLayout).setRefreshing(false)
        try {
            val fileModels = b_.data as MutableList<Any?>
            // For an empty list, an EventMessage is posted, RESULT_OK (-1) is set and the screen
            // closes. No adapter is built.
            if (fileModels.isEmpty()) {
                D8.b_2.b().i(EventMessage())
                fileViewActivity.setResult(-1)
                fileViewActivity.finish()
            } else {
                // The list is reversed in place, and that same list is given to the adapter, so
                // the LoadResult's data is reordered too.
                Collections.reverse(fileModels)
                if (fileViewActivity.fileHelper == null) {
                    fileViewActivity.fileHelper = FileHelper()
                }
                // The count is wrapped in a coloured font tag and rendered as HTML. For example, 3
                // files gives "<label> <font color='#745BF6'>3</font>".
                val str = fileViewActivity.getResources().getString(2132018313)
                val result = StringBuilder()
                result.append(str)
                result.append(" <font color='#745BF6'>")
                result.append(fileModels.size)
                result.append("</font>")
                fileViewActivity.binding.countText.setText(
                    Html.fromHtml(result.toString()),
                    TextView.BufferType.SPANNABLE
                )
                val adapter = FileListAdapter(fileViewActivity, fileModels, fileViewActivity)
                fileViewActivity.fileAdapter = adapter
                val fileView: View? = fileViewActivity.binding.fileList
                (fileView as RecyclerView?)?.adapter = adapter
            }
        } catch (ignored: Exception) {
        }
        ((holder.host as FileViewActivity).binding.loadingView as AVLoadingIndicatorView).hide()
    }

    override fun onResult(o1: Any?) {
        val activity = wrapped as CustomCameraActivity
        val result = o1 as ResultData
        val i = CustomCameraActivity.cameraFlag
        // -1 is RESULT_OK. The activity finishes only on that result code.
        if (result.resultCode == -1) {
            activity.finish()
        }
    }

    override fun configureReference(source: CTWorksheetSource?) {
        XSSFSheet.g(wrapped as Name?, source)
    }

    override fun onQuery(s: String) {
        val holder = (wrapped as FileViewActivity).viewModelHolder
        val source = holder.source
        // Old items are cleared before the new query is loaded, so results from the previous query
        // do not mix in.
        source.items.clear()
        LoadTask(TypedCallback(holder, 20), 2, s)
    }
}
