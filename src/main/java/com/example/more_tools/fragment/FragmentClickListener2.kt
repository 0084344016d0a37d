/*
 * Dispatches a click to one of several actions keyed by fragmentIndex, casting target and argument
 * to the types each branch needs. Branches 0 and 2 cancel a file selection in the Excel and text
 * conversion screens. They clear the file, restore the option icon, refresh the options list,
 * close the dialog and tell the user. Branches 3 and 4 pass items to adapters, and 5 handles back
 * navigation from a captured document, asking for confirmation while export items are pending. The
 * rest close dialogs, and the fallback also resets first-run flags and restarts the app's launch
 * activity.
 */
package com.example.more_tools.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment
import com.example.more_tools.util.FileUtils
import com.google.android.material.snackbar.Snackbar
import com.ralroVo.documentreaderapp.ui.adapter.OptionsAdapter
import com.ralroVo.documentreaderapp.ui.adapter.ToolsAdapter
import com.ralroVo.documentreaderapp.ui.model.FormatItem
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import com.tools.camscanner.fragment.ViewCaptureDocument
import dialogs.DialogParams
import engine.app.inapp.BillingListActivitytheme2
import export.ExportConfig
import rewarded.PromptParams
import snackbars.SnackbarHelper
import pdfhelpers.StorageUtil
import app.callbacks.ColorCompat

class FragmentClickListener2(val fragmentIndex: Int, val target: Any, val argument: Any
) : View.OnClickListener {

    @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
    override fun onClick(v: View) {
        when (fragmentIndex) {
            0 -> {
                val currentFragment = target as ExceltoPdfFragment
                val dialog = argument as MaterialDialog
                // The file is cleared before the list is refreshed, so the options list redraws
                // without the cancelled selection; only the first option's icon is reset.
                currentFragment.selectedFile = null
                currentFragment.optionsList[0].image =
                    currentFragment.mActivity.resources.getDrawable(com.tools.camscanner.R.drawable.back)
                currentFragment.optionsAdapter.notifyDataSetChanged()
                dialog.dismiss()
                StorageUtil.showSnackbar(currentFragment.mActivity, R.string.selection_cancelled)
            }

            1 -> {
                val currentFragment = target as RemoveDuplicatePagesFragment
                currentFragment.fileUtils.openFile(argument as String, FileUtils.FileType.PDF)
            }

            2 -> {
                val params = target as DialogParams
                val dialog = argument as MaterialDialog
                val textOptions = params.textOptions
                textOptions.selectedFile = null
                val activity = params.activity
                val drawable = activity.resources.getDrawable(com.tools.camscanner.R.drawable.back)
                params.option.image = drawable

                // The fragment inside DialogParams must be a TextToPdfFragment, or this cast
                // throws.
                val textToPdfFragment = (params.fragment as TextToPdfFragment)
                textToPdfFragment.optionsAdapter.notifyDataSetChanged()
                textOptions.isSelected = false
                dialog.dismiss()

                val snackBar =
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.selection_cancelled, Snackbar.LENGTH_LONG)

                // The snackbar's text view is tinted first, and that result is passed on so the
                // coloured snackbar shows with the tinted text.
                val textView =
                    ColorCompat.tintText(
                        activity,
                        com.tools.camscanner.R.color.back_col1,
                        snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text),
                        snackBar
                    )

                SnackbarHelper.showColored(
                    activity,
                    R.color.brand_color,
                    textView,
                    snackBar
                )
            }

            3 -> {
                val adapter = target as OptionsAdapter
                val formatItem = argument as FormatItem
                adapter.onItemClick(formatItem)
            }

            4 -> {
                val adapter = target as ToolsAdapter
                val toolItem = argument as ToolItem
                adapter.onItemClick(toolItem)
            }

            5 -> {
                val currentFragment = target as ViewCaptureDocument
                val context = argument as AppCompatActivity

                // With no current document, or with nothing pending export, navigation goes
                // straight up without asking.
                if (currentFragment.currentDocument != null) {
                    val data = ExportConfig.pendingItems()
                    if (!data.isNullOrEmpty()) {
                        Log.d("checkNav", "setUpToolBar2: if")
                        val title = currentFragment.resources.getString(com.tools.camscanner.R.string.unsaved_changes_title)
                        val message = currentFragment.resources.getString(com.tools.camscanner.R.string.unsaved_changes_message)
                        val clickListener = HistoryOrCaptureClickListener(currentFragment, context, 1)

                        // If the fragment has no activity, the branch returns without showing the
                        // dialog or navigating. Confirming runs HistoryOrCaptureClickListener with
                        // index 1, and Cancel only closes the dialog.
                        AlertDialog.Builder(currentFragment.activity ?: return)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton("OK", clickListener)
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show()
                        // Returning here leaves any navigation to the dialog's positive button
                        // instead of leaving the screen immediately.
                        return
                    }
                }
                Log.d("checkNav", "setUpToolBar2: else")
                androidx.navigation.fragment.NavHostFragment.findNavController(currentFragment).navigateUp()
            }

            7 -> {
                with(target as Dialog) {
                    dismiss()
                    // closing the prompt needs no further action
                    argument as PromptParams
                }
            }

            else -> {
                // Index 6, and any index not listed above, lands here.
                with(target as Dialog) {
                    val billingListActivity = argument as BillingListActivitytheme2
                    dismiss()
                    // Both first-run markers are cleared, once as a Boolean and once as the string
                    // "false", before the app is relaunched.
                    billingListActivity.preferences!!.setFirstTime(false)
                    billingListActivity.preferences!!.setFirsttimeString("false")
                    // If the package has no launch intent, nothing is started and only the dialog
                    // closes.
                    val intent = billingListActivity.baseContext.packageManager.getLaunchIntentForPackage(billingListActivity.baseContext.packageName)
                    intent?.apply {
                        // CLEAR_TASK combined with NEW_TASK drops the current task, so the launch
                        // activity starts on a fresh back stack.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        billingListActivity.startActivity(this)
                    }
                }
            }
        }
    }
}
