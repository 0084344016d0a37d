/*
 * Lets one object answer many callback interfaces: an activity result, a search submit, a dialog
 * button, dialog text input, a dialog list selection, a task scheduler listener, a billing
 * purchase update and an Rx action. Each method casts the stored target d to the one type it needs
 * and hands the work to it. A caller must therefore build each instance with a target of the
 * matching type, or the cast throws ClassCastException. Beyond d and c, which are fixed at
 * construction, no state is kept between calls.
 */
package app.callbacks

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Color
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.viewmodel.ViewModelHolder
import billing.InAppBillingManager
import colors.ColorOptions
import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.BillingResult
import com.example.more_tools.activity.PreviewActivity
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.google.android.material.snackbar.Snackbar
import com.ralroVo.pdfreader.engine.TransLaunchFullAdsActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import common.IndexedDialogCallback
import compare.KeyedComparator
import events.EventData
import export.ExportConfig
import handlers.EventDispatcher
import helpers.ModeComparator
import helpers.PrimaryComparator
import logging.AppLog
import prefs.PreferenceStore
import purchases.PurchasesListener
import receivers.EventReceiver
import search.SearchBar
import tasks.TaskScheduler
import snackbars.SnackbarHelper
import views.IndexedClickCallback
import java.util.Collections
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.Continuation
import com.google.android.material.canvas.CanvasCompat
import app.callbacks.ColorCompat
import org.apache.poi.common.usermodel.PictureType
import org.apache.poi.poifs.crypt.dsig.SignatureLine
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFSignatureLine
import com.ralroVo.pdfreader.R

/**
 * One object serves many callback interfaces. Only onActivityResult branches on c; every other method
 * ignores c and casts d to the single type it expects.
 */
class MultiCallback(
    @JvmField val d: Any?, @JvmField val c: Int) : ActivityResultCallback<ActivityResult>,
    MaterialDialog.ListCallback, MaterialDialog.InputCallback, MaterialDialog.SingleButtonCallback,
    TaskScheduler.Listener, PurchasesListener, io.reactivex.rxjava3.functions.Action, SearchBar.SubmitListener {
    /**
     * The when has only an else branch, so c never changes the outcome. A result code of -1 is
     * Activity.RESULT_OK, and only that code continues the launch. Any other code, such as
     * RESULT_CANCELED (0), does nothing.
     */
    override fun onActivityResult(o: ActivityResult) {
        when (this.c) {
            else -> {
                val activity = d as TransLaunchFullAdsActivity
                val resultData = o
                if (resultData.resultCode == -1) {
                    activity.continueLaunch()
                }
            }
        }
    }

    override fun onSubmit(s: String) {
        val presenter: ViewModelHolder = (d as FileViewActivity).presenter
        // The new task gets a MultiCallback that wraps the presenter with code 16, plus the input string.
        TaskScheduler(MultiCallback(presenter, 16), 1, s)
    }

    /**
     * Warns when the picked colour is within a Euclidean RGB distance of 30 of the stored page
     * colour. A missing key gives -1, which is opaque white (255,255,255). For example, a pick of
     * 240,240,240 gives sqrt(3 × 15²) ≈ 26, which is below 30, so the snackbar shows. The warning
     * does not block anything: the font colour is still applied, and it is saved under
     * DefaultFontColor when the checkbox is ticked.
     */
    override fun onClick(dialog: MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        val subscription = d as ColorOptions
        val customView: View = dialog.customView!!
        val colorPickerView = customView.findViewById<ColorPickerView>(R.id.colorPicker)
        val checkBoxPrompt: CompoundButton = customView.findViewById<CheckBox>(R.id.rememberColor)
        val colorNew: Int = colorPickerView.getColor()
        val preferenceStore: PreferenceStore = subscription.preferences
        val colorInt: Int = preferenceStore.sharedPreferences.getInt("DefaultPageColorTTP", -1)
        val redPart: Double = Math.pow((Color.red(colorNew) - Color.red(colorInt)).toDouble(), 2.0)
        val redGreenPart: Double = Math.pow((Color.green(colorNew) - Color.green(colorInt)).toDouble(), 2.0) + redPart
        if (Math.sqrt(Math.pow((Color.blue(colorNew) - Color.blue(colorInt)).toDouble(), 2.0) + redGreenPart) < 30.0) {
            val activity: Activity = subscription.activity
            val build: Snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, R.string.colors_too_close, Snackbar.LENGTH_LONG)
            SnackbarHelper.showColored(
                activity, R.color.brand_color,
                ColorCompat.tintText(activity, R.color.snackbar_text_color, build.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!, build),
                build
            )
        }
        if (checkBoxPrompt.isChecked) {
            val editor: SharedPreferences.Editor = preferenceStore.sharedPreferences.edit()
            editor.putInt("DefaultFontColor", colorNew)
            editor.apply()
        }
        subscription.textOptions.fontColor = colorNew
    }

    /**
     * Null or whitespace-only input is ignored. The existence check uses the name with the PDF
     * extension appended, while createPdf receives the bare name.
     */
    override fun onInput(dialog: MaterialDialog, editable: CharSequence?) {
        val fragment = d as TextToPdfFragment
        if (editable != null && !editable.toString().trim().equals("")) {
            val name = editable.toString()
            if (fragment.fileUtils.isFileExist(StringBuilder(name).append(fragment.getString(R.string.pdf_ext)).toString())) {
                // An existing file triggers an overwrite prompt. The name travels to the
                // positive-button callback, and the early return keeps createPdf from running
                // before the user answers.
                val builder = MaterialDialog.Builder(fragment.requireActivity())
                builder.title(R.string.file_exists)
                builder.content(R.string.overwrite_file)
                builder.positiveText(android.R.string.ok)
                builder.negativeText(android.R.string.cancel)
                builder.onPositive(IndexedDialogCallback(3, fragment, name))
                builder.onNegative(IndexedClickCallback(fragment, 9))
                builder.show()
                return
            }
            fragment.createPdf(name)
        }
    }

    /**
     * Sorts the activity's file list in place, choosing the comparator by position. For example,
     * option 2 uses KeyedComparator(1) and option 3 uses KeyedComparator(2). Any position outside
     * 0 to 3 throws before the adapter is touched.
     */
    override fun onSelection(dialog: MaterialDialog, view: android.view.View?, sortOption: Int, text: CharSequence?) {
        val activity = d as PreviewActivity
        activity.files.also { mNoteList ->
            when (sortOption) {
                0 -> Collections.sort(mNoteList, PrimaryComparator())
                1 -> Collections.sort(mNoteList, ModeComparator(1))
                2 -> Collections.sort(mNoteList, KeyedComparator(1))
                3 -> Collections.sort(mNoteList, KeyedComparator(2))
                else -> throw IllegalArgumentException("Invalid sort option. Sort option must be in [0; 3] range!")
            }
            activity.adapter.also { noteListAdapter ->
                val copy = ArrayList(activity.files)
                val items = noteListAdapter.items
                items.clear()
                items.addAll(copy)
            }
            // Reassigning the adapter makes the list view rebuild its rows from the refreshed
            // items.
            activity.listView.adapter = activity.adapter
        }
    }

    /**
     * The first cast sits outside the try, so a wrong d type propagates to the caller. The second
     * cast and onEvent run inside the try, and any Exception they raise is printed and swallowed.
     */
    fun h(event: EventData) {
        val receiver = d as EventDispatcher.Receiver
        try {
            (receiver as EventReceiver).onEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both scheduler listener methods treat d as the ViewModelHolder itself, not as the activity
     * that owns it.
     */
    override fun holder(): ViewModelHolder = d as ViewModelHolder

    override fun onProgress(value: Int, enabled: Boolean) {
        (d as ViewModelHolder).onProgress(value, enabled)
    }

    /**
     * Codes follow BillingClient: 0 is OK, 7 is ITEM_ALREADY_OWNED and 1 is USER_CANCELED. A code
     * of 0 with a null list falls through to the generic failure branch. Cancellation also
     * notifies the manager's listener with the product in progress.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Any?>?) {
        val billingManager = d as InAppBillingManager
        AppLog.log(
            StringBuilder("onPurchasesUpdated: ").append(billingResult.responseCode).append(" ").toString(),
            billingResult.debugMessage,
            "InAppBillingManager"
        )
        val responseCode = billingResult.responseCode
        if (responseCode == 0 && list != null) {
            Log.d("InAppBillingManager", "onPurchasesUpdated: user ok ")
            billingManager.handlePurchases(list)
        } else if (responseCode == 7) {
            billingManager.handleAlreadyOwned()
        } else if (responseCode == 1) {
            Log.d("InAppBillingManager", "onPurchasesUpdated: user canceled " + billingResult.responseCode)
            billingManager.onPurchaseFailed()
            billingManager.listener.onPurchaseCanceled(billingManager.currentProduct)
        } else {
            Log.d("InAppBillingManager", "onPurchasesUpdated: error " + billingResult.responseCode)
            billingManager.onPurchaseFailed()
        }
    }

    /**
     * As an Rx Action, this runs when the observed source completes, and only refreshes the export
     * configuration.
     */
    override fun run() {
        ExportConfig.refresh()
    }
}
