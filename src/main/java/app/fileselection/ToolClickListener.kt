/*
 * Routes one click by the integer type, casting target and data to the pair that branch expects; a
 * mismatched pair throws ClassCastException when clicked. Branch 0 removes an image from an
 * ImageListAdapter and reports the shortened list. Branches 1 to 4 open a path as a PDF through
 * the owner's pdfHandler. Branch 5 goes back or to the camera by label, and branches 6 and 7 pass
 * the click to static handlers of camera screens. Every other type dismisses a dialog, clears the
 * first-time flags and relaunches the app.
 */
package app.fileselection

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import bindings.CaptureOptions
import bindings.ScanOptions
import com.example.more_tools.fragment.AddTextFragment
import com.example.more_tools.fragment.InvertPdfFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.example.more_tools.util.FileUtils
import com.example.more_tools.util.PdfHelper
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.fragment.CustomCameraFragment
import com.tools.camscanner.fragment.ViewCaptureDocument
import engine.app.inapp.BillingListActivitytheme1

class ToolClickListener(
    private val type: Int,
    private val target: Any,
    private val data: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Logic from ImageListAdapter.ImageViewHolder
            0 -> {
                val adapter = target as ImageListAdapter
                val holder = data as ImageListAdapter.ImageViewHolder
                // The position is read once, before removal, and is then used for both the removal
                // and the changed range.
                val position = holder.adapterPosition

                val currentList = adapter.items
                // The list is the adapter's own items, so itemCount drops right away. For example,
                // with 5 items and position 1, the changed range covers 3 rows, from 1 to 3.
                currentList.removeAt(position)

                adapter.notifyItemRemoved(holder.adapterPosition)
                // The images after it move up a page: their numbers are drawn again.
                adapter.notifyItemRangeChanged(position, adapter.itemCount - position)
                // The callback receives the same list object the adapter holds, not a copy.
                adapter.callback.invoke(currentList)
            }

            // Logic from AddTextFragment
            1 -> {
                val fragment = target as AddTextFragment
                val path = data as String
                fragment.pdfHandler.openFile(path, FileUtils.FileType.PDF)
            }

            // Logic from InvertPdfFragment
            2 -> {
                val fragment = target as InvertPdfFragment
                val path = data as String
                fragment.pdfHandler.openFile(path, FileUtils.FileType.PDF)
            }

            // Logic from RemovePagesFragment
            3 -> {
                val fragment = target as RemovePagesFragment
                val path = data as String
                fragment.pdfHandler.openFile(path, FileUtils.FileType.PDF)
            }

            // Logic from PdfHelper
            4 -> {
                val helper = target as PdfHelper
                val path = data as String
                helper.pdfHandler.openFile(path, FileUtils.FileType.PDF)
            }

            // Logic from PdfShareGenericFragment
            5 -> {
                val label = target as String?
                val fragment = data as PdfShareGenericFragment

                when (label) {
                    "Merge PDF" -> {
                        fragment.parentFragmentManager.apply {
                            // Pops the back stack down to and including the entry added under that
                            // name. popBackStack is asynchronous, so the pop happens after this
                            // click returns.
                            popBackStack("Merge PDF", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                    }

                    "Split PDF" -> {
                        fragment.parentFragmentManager.apply {
                            popBackStack("Split PDF", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                    }

                    "DOC Scanner" -> {
                        fragment.startActivity(
                            Intent(
                                fragment.context,
                                CustomCameraActivity::class.java
                            )
                        )
                        // Finishing the host activity means back does not return here from the
                        // camera. A detached fragment skips the finish call.
                        fragment.activity?.finish()
                    }

                    else -> {
                        // A null label or any other label pops only the top entry.
                        fragment.parentFragmentManager.popBackStack()
                    }
                }
            }

            // Logic from CustomCameraFragment
            6 -> {
                val fragment = target as CustomCameraFragment
                val event = v
                val captureOptions = data as CaptureOptions
                // The clicked view, which may be null, is passed through as the event.
                CustomCameraFragment.onCaptureOptionClicked(fragment, captureOptions, event)
            }

            // Logic from ViewCaptureDocument
            7 -> {
                val fragment = target as ViewCaptureDocument
                val scanOptions = data as ScanOptions
                ViewCaptureDocument.onScanOptionClicked(fragment, scanOptions)
            }

            // Logic from BillingListActivitytheme1
            else -> {
                val popupDialog = target as Dialog
                val activity = data as BillingListActivitytheme1
                popupDialog.dismiss()
                val prefHelper = activity.gcmPreferences
                // The dialog is dismissed before the preferences change. Both first-time flags are
                // written even when no launch intent is found below.
                prefHelper!!.setFirstTime(false)
                prefHelper.setFirsttimeString("false")
                // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task,
                // and the activities already open are removed.
                val restartApp = activity.baseContext.packageManager
                    .getLaunchIntentForPackage(activity.baseContext.packageName)
                if (restartApp != null) {
                    restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(restartApp)
                }
            }
        }
    }
}
