/*
 * Routes one click to one of several screens by the integer kind given at construction, casting
 * target to the type that branch expects and then running that screen's action: closing sheets,
 * passing results to callbacks, opening a details dialog, posting an event, asking for a rewarded
 * ad, or handling exit. A kind paired with a target of another type throws ClassCastException only
 * when clicked. Kind 3 reads the quality toggles and passes the chosen label to the private
 * extension on RemovePagesDialogCallback. That extension maps the label to a number, builds an
 * edited output path and starts the fragment's save task, or shows a red snackbar.
 */
package app.fileselection

import org.greenrobot.eventbus.EventBus
import analytics.AnalyticsLogger
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sheets.ActionDialogFragment
import com.example.more_tools.R
import bookmarks.BookmarkManager
import app.sheets.BaseSheetFragment
import app.sheets.ChoiceDialogFragment
import app.sheets.FileDetailsDialog
import app.sheets.MediumQualityFragment
import app.sheets.RenameDialogFragment
import app.sheets.ToggleSheetFragment
import com.example.more_tools.fragment.RemovePagesDialogCallback
import com.google.android.material.snackbar.Snackbar
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.ui.fragment.FileListFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.scanner.pickerlibrary.WheelView
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import engine.app.adshandler.AHandler
import engine.app.exitapp.ExitAdsType2Activity
import app.events.EventMessage
import picker.ShareSheetFragment
import rewarded.PromptParams
import utils.AppUtils

/**
 * The kind and target pair is fixed at construction. Each onClick call casts target afresh, so the
 * same listener repeats the same action on every click.
 */
class ActionClickListener3(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Only kind 11 uses the clicked view. Kinds 0 to 14 are matched exactly, and every other
     * value, negatives included, takes the exit branch.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val item = target as String
                Log.d("SelectedImagesAdapter", "Item clicked: $item")
            }

            1 -> {
                val fragment = target as BaseSheetFragment
                fragment.dismiss()
            }

            2 -> {
                val fragment = target as ToggleSheetFragment
                // The result goes to onResult before dismiss is requested, so the callback runs
                // while the sheet is still open.
                fragment.onResult.invoke(false)
                fragment.dismiss()
            }

            3 -> {
                val fragment = target as MediumQualityFragment
                // A null binding throws NullPointerException here, before any toggle is read.
                val binding = fragment.binding!!
                // The toggles are read in the order one, two, three, and the first checked one
                // wins. For example, with two and three both checked, the medium label is chosen.
                // With none checked, the quality stays null.
                var selectedQuality: String? = null
                if (binding.toggleOne.isChecked) {
                    selectedQuality = fragment.getString(R.string.low_quality)
                } else if (binding.toggleTwo.isChecked) {
                    selectedQuality = fragment.getString(R.string.medium_quality)
                } else if (binding.toggleThree.isChecked) {
                    selectedQuality = fragment.getString(R.string.high_quality)
                }
                // The dialog closes only when the input field has non-blank text and a quality is
                // chosen. Otherwise it stays open: a blank name shows the field's error, a missing
                // quality a message.
                // The listener saves only in that case too.
                if (binding.inputField.text.toString().trim().isNotEmpty() && selectedQuality != null) {
                    val listener = fragment.listener
                    // With no listener, the dialog still closes but nothing is saved. A listener
                    // that is not a RemovePagesDialogCallback throws on the cast.
                    if (listener != null) {
                        (listener as RemovePagesDialogCallback).setOnSavedLister(selectedQuality.toString())
                    }
                    fragment.dismiss()
                } else if (binding.inputField.text.toString().isBlank()) {
                    binding.inputField.error = fragment.getString(R.string.enter_file_name)
                } else {
                    BookmarkManager.showMessage(fragment.requireContext(), fragment.getString(R.string.passwordNotMatched))
                }
            }

            4 -> {
                val fragment = target as RenameDialogFragment
                // A null handler skips the save, but the dialog is still dismissed. The handler
                // receives both the fragment's message and the fragment.
                fragment.handler?.onSaveClick(fragment.message, fragment)
                fragment.dismiss()
            }

            5 -> {
                val fragment = target as ActionDialogFragment
                // As in kind 4, the dialog closes whether or not a listener is set.
                fragment.listener?.onSaveClick()
                fragment.dismiss()
            }

            6 -> {
                val fragment = target as ChoiceDialogFragment
                fragment.onChoice.invoke(4)
                fragment.dismiss()
            }

            7 -> {
                val fragment = target as FileListFragment
                // Passes the rows selected in the adapter; without an adapter there is nothing to delete.
                fragment.adapter?.let { fragment.showDeleteConfirmation(it.getSelectedData()) }
            }

            8 -> {
                val fragment = target as ImagesPreviewFragment
                fragment.onBackPressed()
            }

            9 -> {
                val fragment = target as TextXmlPreviewFragment
                val mediaData = fragment.selectedMedia
                // Without a selected item the click does nothing. The analytics event is logged
                // only when the details dialog is about to be shown.
                if (mediaData != null) {
                    AnalyticsLogger.logEvent(fragment, "TEXT_PREVIEW_DETAILS")
                    FileDetailsDialog(mediaData).show(
                        fragment.childFragmentManager,
                        FileDetailsDialog::class.java.simpleName
                    )
                }
            }

            10 -> {
                val fragment = target as ShareSheetFragment
                val binding = fragment.binding!!
                if (binding.numberPicker != null) {
                    binding.numberPicker?.wheelView
                }
                // The value is WheelView.formatValue of the wheel's current position. It is null
                // when the picker or its wheel is absent.
                val selectedValue: String? = if (binding.numberPicker?.wheelView != null) {
                    WheelView.formatValue(binding.numberPicker?.wheelView?.currentPosition)
                } else {
                    null
                }
                binding.numberPicker?.wheelView?.isSoundEffectsEnabled = true
                binding.numberPicker?.wheelView?.isHapticFeedbackEnabled = true
                binding.numberPicker?.performHapticFeedback(268435456)
                // The position and currentValue values are read only for the log line below.
                val position = binding.numberPicker?.wheelView?.currentPosition
                var currentValue: String? = null
                if (binding.numberPicker?.wheelView != null) {
                    currentValue = WheelView.formatValue(binding.numberPicker?.wheelView?.currentPosition)
                }
                Log.d("SettingActivity", "setNumberWheelLayout: $position $currentValue $selectedValue")
                val prefs = fragment.prefs
                // The parsed number is stored under number_picker with commit, which writes
                // synchronously. This means the preference is saved before onNumberSelected runs.
                if (prefs != null) {
                    val number = selectedValue!!.toInt()
                    val editor = prefs.edit()
                    editor.putInt("number_picker", number)
                    editor.commit()
                }
                // A null value sends the default 5 to the callback. Otherwise the callback gets
                // the same integer that was stored.
                fragment.onNumberSelected.invoke(selectedValue?.toInt() ?: 5)
                fragment.dismiss()
            }

            11 -> {
                val activity = target as LandingActivity
                activity.rotateClicked(view)
            }

            12 -> {
                val activity = target as ShareDetailsActivity
                // Options one, two and four are unchecked and the mode is set to 3 before
                // applyMode runs, so applyMode sees the new mode. The third option is not touched
                // here.
                activity.firstShareOption.isChecked = false
                activity.secondShareOption.isChecked = false
                activity.fourthShareOption.isChecked = false
                activity.shareMode = 3
                activity.applyMode()
            }

            13 -> {
                val window = target as PopupWindow
                // The event goes to the default EventBus before the popup closes, so subscribers
                // registered there receive it.
                EventBus.getDefault().post(EventMessage())
                window.dismiss()
            }

            14 -> {
                val prompt = target as PromptParams
                // Asks the AHandler singleton for a rewarded ad on the activity held by
                // prompt.utils, with REWARDED_PROMPT as the label.
                AHandler.getInstance().showRewardedAd(
                    prompt.utils.activity,
                    "REWARDED_PROMPT"
                )
            }

            else -> {
                val activity = target as ExitAdsType2Activity
                AppUtils().handleExitClick(activity)
            }
        }
    }

    /**
     * Runs with the callback as receiver and takes its strings, path, activity and settings from
     * the callback's fragment. The result argument is one of the three quality labels from kind 3.
     */
    private fun RemovePagesDialogCallback.setOnSavedLister(result: String) {

        val selectedQuality = result

        val qualityString: String

        // The label is compared with the same fragment's strings. Low gives 100, medium gives 50,
        // and any other label, high included, gives 25.
        if (selectedQuality == this.fragment.getString(R.string.low_quality)) {
            qualityString = "100"
            Log.d("lowQuality", "low quality")
        } else if (selectedQuality == this.fragment.getString(R.string.medium_quality)) {
            qualityString = "50"
            Log.d("mediumQuality", "low quality")

        } else {
            Log.d("highQuality", "low quality")
            qualityString = "25"

        }

        Log.d("inputt", qualityString)

        try {
            val check = qualityString.toInt()


            Log.d("checkk", check.toString())

            Log.d("mPathh12", fragment.path.toString())
            // The output path inserts "_edited" plus the number before the pdf extension at the
            // end. For example, "doc" + ext with 50 becomes "doc_edited50" + ext. It is null when
            // the path is null.
            val inputPath: String? = this.fragment.path

            // output path calculated
            val extension = this.fragment.activity.getString(R.string.pdf_extension)
            // If the path does not end with the extension, removeSuffix leaves it whole, and the
            // marker and extension are appended after it.
            val outputPath = inputPath?.let { it.removeSuffix(extension) + "_edited${check}" + extension }

            // Valid input is 1 to 100 together with a non-null path. The three mapped values are
            // all in range, so from the mapping above only a null path leads to the snackbar.
            if (check > 100 || check <= 0 || inputPath == null) {
                // Handle invalid quality value
                Snackbar.make(
                    this.fragment.activity.findViewById(android.R.id.content),
                    R.string.passwordNotMatched,
                    Snackbar.LENGTH_LONG
                ).apply {
                    // The snackbar text is set to white and its background to red_300 before show
                    // is called.
                    val snackbarTextView =
                        view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                    snackbarTextView.setTextColor(
                        ContextCompat.getColor(
                            fragment.activity,
                            R.color.white
                        )
                    )
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.activity,
                            R.color.red_300
                        )
                    );
                    show();
                }
            } else {

                // The task gets 100 minus the mapped value: 100 becomes 0, 50 stays 50 and 25
                // becomes 75. It also gets the input path and the output path built above.
                this.fragment.settings.SaveTask(
                    inputPath,
                    outputPath,
                    100 - check,
                    this.fragment
                ).execute()

                val uri = AppUtil.filesUri

                // The media scan is requested with the settings context right after execute is
                // called.
                AppUtil.scanMediaStorage(this.fragment.settings.context)
            }
        } catch (e: NumberFormatException) {
            // A NumberFormatException from toInt leads to the same red snackbar as an invalid
            // value.
            Log.d("exceptionlOCK", e.toString())
            // Handle exception if input cannot be parsed to Integer
            Snackbar.make(
                this.fragment.activity.findViewById(android.R.id.content),
                R.string.passwordNotMatched,
                Snackbar.LENGTH_LONG
            ).apply {
                val snackbarTextView =
                    view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                snackbarTextView.setTextColor(
                    ContextCompat.getColor(
                        fragment.activity,
                        R.color.white
                    )
                )
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        fragment.activity,
                        R.color.red_300
                    )
                )

                show()
            }
        }

    }
}
