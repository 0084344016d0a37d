package androidx.camera.camera2.internal

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import billing.InAppBillingManager
import colors.ColorOptions
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.activity.PreviewActivity
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.R_2
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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
import options.FileOptionsBuilder
import prefs.PreferenceStore
import presenter.FileViewPresenter
import processing.OutputSurface
import progress.ProgressContract
import purchases.PurchasesListener
import receivers.EventReceiver
import result.ResultCallback
import result.ResultData
import selection.SelectionListener
import tasks.TaskRunner
import tasks.TaskScheduler
import snackbars.SnackbarHelper
import app.callbacks.ColorCompat
import views.IndexedClickCallback
import java.util.Collections
import org.apache.poi.common.usermodel.PictureType
import org.apache.poi.poifs.crypt.dsig.SignatureLine
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFSignatureLine

/**
 * One object serves many callback interfaces. Only a, e and then branch on c; every other method
 * ignores c and casts d to the single type it expects.
 */
class i_2(
    @JvmField val d: Any?, @JvmField val c: Int) : h_2.a_2, CallbackToFutureAdapter.b_2<Any?>,
    com.applovin.exoplayer2.l.p_2.a_2<Any?>, ResultCallback<Any?>, MaterialDialog.c_2, MaterialDialog.d_2,
    MaterialDialog.b_2, SynchronizationGuard.CriticalSection<Any?>, CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SelectionListener, TaskRunner.Listener,
    TaskScheduler.Listener, FileOptionsBuilder.Listener, PurchasesListener, SignatureLine.AddPictureData {
    override fun a(o: Any?) {
        when (this.c) {
            4 -> {
                val cropper = d as com.canhub.cropper.k_2
                val resultData = o as ResultData
                val resultCode = resultData.resultCode
                val listener = cropper.a
                // -1 is Activity.RESULT_OK. The result intent's data is used first and cropper.d
                // is the fallback; any other code calls listener.b().
                if (resultCode == -1) {
                    var uri: Uri? = resultData.data.let {
                        it?.data
                    }
                    if (uri == null) {
                        uri = cropper.d
                    }
                    listener.a(uri)
                } else {
                    listener.b()
                }
            }
            else -> {
                val activity = d as TransLaunchFullAdsActivity
                val resultData = o as ResultData
                // Launch continues only on RESULT_OK; any other result does nothing here.
                if (resultData.resultCode == -1) {
                    activity.continueLaunch()
                }
            }
        }
    }

    override fun addPictureData(bs: ByteArray, type: PictureType): String {
        return XWPFSignatureLine.a(d as XWPFParagraph, bs, type)
    }

    override fun b(s: String) {
        val presenter: FileViewPresenter = (d as FileViewActivity).presenter
        // The new task gets an i_2 that wraps the presenter with code 16, plus the input string.
        TaskScheduler(i_2(presenter, 16), 1, s)
    }

    override fun onClick(dialog: MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        val subscription = d as ColorOptions
        val customView: View = dialog.customView!!
        val colorPickerView = customView.findViewById<ColorPickerView>(2131362241)!!
        val checkBoxPrompt: CompoundButton = customView.findViewById<CheckBox>(2131363445)!!
        val colorNew: Int = colorPickerView.getColor()
        val preferenceStore: PreferenceStore = subscription.preferences
        // -1 is the default when no page color has been saved, which as a color int is opaque
        // white.
        val colorInt: Int = preferenceStore.sharedPreferences.getInt("DefaultPageColorTTP", -1)
        val redPart: Double = Math.pow((Color.red(colorNew) - Color.red(colorInt)).toDouble(), 2.0)
        val redGreenPart: Double = Math.pow((Color.green(colorNew) - Color.green(colorInt)).toDouble(), 2.0) + redPart
        // This is the Euclidean RGB distance. For example, new (100,100,100) against stored
        // (110,120,100) gives sqrt(100+400+0) ≈ 22.4, which is below 30, so the snackbar is shown.
        // The color is still applied either way.
        if (Math.sqrt(Math.pow((Color.blue(colorNew) - Color.blue(colorInt)).toDouble(), 2.0) + redGreenPart) < 30.0) {
            val activity: Activity = subscription.activity
            val build: Snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, 2132018226, 0)
            SnackbarHelper.showColored(
                activity, 2131099982,
                ColorCompat.tintText(activity, 2131100830, build.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!, build),
                build
            )
        }
        // The color is saved as the default only when the checkbox is ticked; it is always applied
        // to the current text options.
        if (checkBoxPrompt.isChecked) {
            val editor: SharedPreferences.Editor = preferenceStore.sharedPreferences.edit()
            editor.putInt("DefaultFontColor", colorNew)
            editor.apply()
        }
        subscription.textOptions.fontColor = colorNew
    }

    override fun onInput(dialog: MaterialDialog, editable: CharSequence?) {
        val fragment = d as TextToPdfFragment
        // Null, empty or whitespace-only input does nothing. The untrimmed text is used as the
        // name.
        if (editable != null && !editable.toString().trim().equals("")) {
            val str2 = editable.toString()
            // If a file with this name and suffix already exists, a dialog is shown and creation
            // is left to its callbacks.
            if (fragment.fileUtils.isFileExist(StringBuilder(str2).append(fragment.getString(2132018041)).toString())) {
                val builder = MaterialDialog.Builder(fragment.requireActivity())
                builder.title(2132018351)
                builder.content(2132018021)
                builder.positiveText(android.R.string.ok)
                builder.negativeText(android.R.string.cancel)
                builder.onPositive(IndexedDialogCallback(3, fragment, str2))
                builder.onNegative(IndexedClickCallback(fragment, 9))
                builder.show()
                return
            }
            fragment.createPdf(str2)
        }
    }

    override fun e(completer: CallbackToFutureAdapter.a_2<Any?>): Any {
        when (this.c) {
            1 -> {
                val surfaceDeferrableSurface = d as DeferrableSurface
                // The completer is set while holding surfaceDeferrableSurface.a. The returned
                // string only labels the future.
                synchronized(surfaceDeferrableSurface.a) {
                    surfaceDeferrableSurface.d = completer
                }
                return "DeferrableSurface-termination(" + surfaceDeferrableSurface + ")"
            }

            else -> {
                (d as OutputSurface).closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
        }
    }

    override fun execute(): Any? {
        return (d as EventStore).cleanUp()
    }

    override fun onSelection(dialog: MaterialDialog, view: android.view.View?, sortOption: Int, text: CharSequence?) {
        val await = d as PreviewActivity
        await.files.also { mNoteList ->
            when (sortOption) {
                // Only options 0 to 3 are valid; any other value throws before the list or adapter
                // is touched.
                0 -> Collections.sort(mNoteList, PrimaryComparator())
                1 -> Collections.sort(mNoteList, ModeComparator(1))
                2 -> Collections.sort(mNoteList, KeyedComparator(1))
                3 -> Collections.sort(mNoteList, KeyedComparator(2))
                else -> throw IllegalArgumentException("Invalid sort option. Sort option must be in [0; 3] range!")
            }
            await.adapter.also { noteListAdapter ->
                val copy = ArrayList(await.files)
                val items = noteListAdapter.items
                items.clear()
                items.addAll(copy)
            }
            await.listView.adapter = await.adapter
        }
    }

    fun g() {
        val captureSession = d as CaptureSession
        // The OPENED check and the call to m(g) happen under the same lock, so m(g) never runs in
        // another state.
        synchronized(captureSession.a) {
            if (captureSession.l == CaptureSession.State.OPENED) {
                captureSession.m(captureSession.g)
            }
        }
    }

    fun h(event: EventData) {
        val receiver = d as EventDispatcher.Receiver
        // Exceptions from the receiver are printed and swallowed, so the caller continues.
        try {
            (receiver as EventReceiver).onEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handle(provider: Provider<Any?>) {
        CrashlyticsNativeComponentDeferredProxy.b(d as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun i(value: Int, enabled: Boolean) {
        ((d as ProgressContract.Listener) as FileViewPresenter).onProgress(value, enabled)
    }

    override fun invoke(o: Any?) {
        com.applovin.exoplayer2.a.a_2.A(d as com.applovin.exoplayer2.a.b_2.a_2, o as com.applovin.exoplayer2.a.b_2)
    }

    override fun onPurchasesUpdated(billingResult: com.android.billingclient.api.BillingResult, list: MutableList<Any?>?) {
        val billingManager = d as InAppBillingManager
        AppLog.log(
            StringBuilder("onPurchasesUpdated: ").append(billingResult.responseCode).append(" "),
            billingResult.debugMessage,
            "InAppBillingManager"
        )
        val responseCode = billingResult.responseCode
        // Code 0 with a null list is treated as an error below. Code 7 goes to handleAlreadyOwned,
        // and code 1 also notifies the listener with the current product.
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

    override fun run() {
        ExportConfig.refresh()
    }

    override fun run(canvas: Canvas) {
        MaskableFrameLayout.b(d as MaskableFrameLayout, canvas)
    }

    override fun then(task: Task<Any?>): Any? {
        when (c) {
            // Code 11 goes to SessionReportingCoordinator; every other code forwards to
            // FirebaseRemoteConfig with d as the first task.
            11 -> {
                return SessionReportingCoordinator.b(d as SessionReportingCoordinator, task)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                return FirebaseRemoteConfig.d(d as Task<Void?>, task)
            }
        }
    }

}
