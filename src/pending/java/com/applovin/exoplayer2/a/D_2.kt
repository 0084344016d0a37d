package com.applovin.exoplayer2.a

import common.OpenFileClickListener

import helpers.FragmentLauncher

import inapp.listeners.InAppBillingHandler
import inapp.listeners.ProductQuery

import accessibility.ViewCommand
import actions.ActionListener
import adcache.AdConfig
import adcache.BannerCache
import adviews.AdContainerLayout
import adviews.CenteringLayoutListener

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.J
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callbacks.CameraController
import app.callbacks.DialogButtonDispatcher
import app.callbacks.DialogClickDispatcher
import app.callbacks.ZslImageControl
import app.fileselection.PdfPageAdapter

import billing.ProductQueryParams

import camera.CaptureOptionsControl

import capture.CaptureRequestFuture
import capture.ImageCaptureTask

import colorpicker.PageColorPicker

import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.exoplayer2.h.s_2
import com.applovin.exoplayer2.l.p_2
import com.canhub.cropper.CropImageActivity
import com.example.more_tools.fragment.AddImagesFragment
import com.example.more_tools.fragment.AddTextFragment
import com.example.more_tools.fragment.ExtractTextFragment
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.PdfPagesGridFragment
import com.example.more_tools.fragment.OCRCustomCameraFragment
import com.example.more_tools.fragment.DialogActionCallback
import com.example.more_tools.util.DialogAction
import com.example.more_tools.util.FileUtils
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.R_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.itextpdf.text.Font
import com.ralroVo.pdfreader.ui.activity.SplashActivity
import com.ralroVo.pdfreader.ui.activity.SplashAdListener
import com.tools.camscanner.fragment.CustomCameraFragment

import databinding.SplashBinding

import engine.app.adshandler.AHandler
import engine.app.adshandler.BannerCacheListener
import engine.app.adshandler.MasterRequestHandler
import engine.app.adshandler.SplashResponseListener
import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.Billing
import engine.app.server.v2.BillingResponseHandler
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave

import futures.FutureUtils

import java.io.File
import java.util.ArrayList

import listeners.EmptyResponseListener

import org.apache.poi.poifs.crypt.ChunkedCipherOutputStream
import org.apache.poi.poifs.filesystem.POIFSWriterEvent
import org.apache.poi.poifs.filesystem.POIFSWriterListener
import org.apache.poi.ss.util.AreaReference
import org.apache.poi.xssf.usermodel.XSSFPivotTable
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheetSource

import base.FileBase

import snackbars.SnackbarHelper

import app.callbacks.ColorCompat

import result.ResultCallback
import result.ResultData

// Shared callback: each method dispatches on [kind] to the owner held in [target].
class D_2(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : p_2.a_2, ViewCommand, CallbackToFutureAdapter.b_2,
    s_2.a_2, ResultCallback, MaterialDialog.b_2, MaterialDialog.d_2,
    ActionListener, SynchronizationGuard.CriticalSection<Any?>,
    BreadcrumbSource, POIFSWriterListener,
    XSSFPivotTable.PivotTableReferenceConfigurator,
    J.a_2 {

    // ── ResultCallback ───────────────────────────────────────────────────────
    override fun onResult(result: Any?) {
        // Each kind expects its own target type, so a wrong pairing fails with ClassCastException
        // at the cast. Kinds other than 5, 10 and 11 fall through to CustomCameraFragment.
        when (kind) {
            5 -> {
                val activity = target as CropImageActivity
                val uri = result as Uri?
                activity.Q(uri)
            }
            10 -> {
                val fragment = target as PdfPagesGridFragment
                val activityResult = result as ResultData
                // -1 is Activity.RESULT_OK. A cancelled or failed result leaves the fragment
                // unchanged.
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val path = intent.getStringExtra("file_path")
                        if (path != null) {
                            fragment.filePath = path
                            Log.d("mModifyFilePath1", "Received file path: $path")
                            val filePath = fragment.filePath
                            Log.d("updateFilePath", filePath.toString())
                            val recyclerView = fragment.view?.findViewById<RecyclerView>(2131363378)
                            if (recyclerView != null) {
                                // The three-column grid is set even when the path later proves
                                // null, so the layout manager is in place before any adapter is
                                // attached.
                                recyclerView.layoutManager = GridLayoutManager(fragment.context, 3)
                            }
                            if (filePath != null) {
                                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY (0x10000000). A
                                // missing file throws FileNotFoundException here, before the
                                // renderer is replaced.
                                val descriptor = ParcelFileDescriptor.open(File(filePath), 268435456)
                                fragment.renderer = PdfRenderer(descriptor)
                                val context = fragment.context
                                if (context != null) {
                                    val adapter = PdfPageAdapter(context, fragment.renderer, emptyList(), 0)
                                    fragment.pdfGridAdapter = adapter
                                    if (recyclerView != null) {
                                        recyclerView.adapter = adapter
                                    }
                                    // The listener is wired only after the new adapter is created,
                                    // so page callbacks reach this fragment. Without a context, no
                                    // adapter is built and this step is skipped.
                                    fragment.pdfGridAdapter.listener = fragment
                                }
                            }
                        }
                    }
                }
            }
            11 -> {
                val fragment = target as OCRCustomCameraFragment
                val activityResult = result as androidx.activity.result.ActivityResult
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val uri = intent.data
                        if (uri != null) {
                            fragment.imageUri = uri
                            Log.d("OCRCustomCameraFragment", "Image selected: $uri")
                            Bundle().putParcelable("imageUri", fragment.imageUri)
                        }
                    }
                }
            }
            else -> CustomCameraFragment.handleActivityResult(target as CustomCameraFragment?, result as ResultData?)
        }
    }

    // ── J.a_2 ────────────────────────────────────────────────────────────────
    override fun b(reader: J) {
        // Kind 0 feeds the zero-shutter-lag buffer. Any other kind completes a single capture
        // task.
        when (kind) {
            0 -> {
                val control = target as ZslImageControl
                try {
                    // A null image is silently dropped here. Only an IllegalStateException is
                    // logged.
                    val image = reader.d()
                    if (image != null) {
                        control.imageBuffer.enqueue(image)
                    }
                } catch (e: IllegalStateException) {
                    OpenFileClickListener.warn(
                        "ZslControlImpl",
                        "Failed to acquire latest image IllegalStateException = " + e.message
                    )
                }
            }
            else -> {
                val task = target as ImageCaptureTask
                try {
                    val image = reader.d()
                    if (image != null) {
                        task.onImageCaptured(image)
                    } else {
                        // A null image is reported with the same code 2 as the exception path. The
                        // cause is attached only when an exception occurred.
                        task.onCaptureFailure(ImageCaptureException(2, "Failed to acquire latest image", null))
                    }
                } catch (e: IllegalStateException) {
                    task.onCaptureFailure(ImageCaptureException(2, "Failed to acquire latest image", e))
                }
            }
        }
    }

    // ── MaterialDialog.b_2 ───────────────────────────────────────────────────
    override fun onClick(dialog: MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        // Positive-button handler. Kind 7 picks the font family, kind 12 picks the page color, and
        // any other kind forwards to DialogAction.
        when (kind) {
            7 -> {
                val fragment = target as AddTextFragment
                val view = dialog.customView!!
                // A radio button must be checked. Otherwise checkedRadioButtonId is -1 and the
                // lookup returns null.
                val family = view.findViewById<RadioButton>(
                    view.findViewById<RadioGroup>(2131363253)!!.checkedRadioButtonId
                )!!.text.toString()
                // The button text must exactly match a FontFamily constant name, or valueOf throws
                // IllegalArgumentException.
                fragment.fontFamily = Font.FontFamily.valueOf(family)
                if (view.findViewById<CheckBox>(2131362196)!!.isChecked) {
                    val editor = fragment.sharedPreferences.edit()
                    // The family is applied to the fragment regardless of the checkbox. The
                    // checkbox only controls whether it is remembered as the default.
                    editor.putString("DefaultFontFamily", family)
                    editor.apply()
                }
                fragment.refreshFont()
            }
            12 -> {
                val picker = target as PageColorPicker
                val view = dialog.customView!!
                val colorPicker = view.findViewById<ColorPickerView>(2131362241)!!
                val saveDefault: CompoundButton = view.findViewById<CheckBox>(2131363445)!!
                val color = colorPicker.color
                val preferenceStore = picker.preferenceStore
                // -16777216 is 0xFF000000, opaque black, used when no default font color is
                // stored.
                val fontColor = preferenceStore.sharedPreferences.getInt("DefaultFontColor", -16777216)
                val redDistance = Math.pow((Color.red(fontColor) - Color.red(color)).toDouble(), 2.0)
                val redGreenDistance =
                    Math.pow((Color.green(fontColor) - Color.green(color)).toDouble(), 2.0) + redDistance
                // Warn when the chosen color is too close to the default font color
                if (Math.sqrt(Math.pow((Color.blue(fontColor) - Color.blue(color)).toDouble(), 2.0) + redGreenDistance) < 30.0) {
                    val activity = picker.activity
                    val snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, 2132018226, 0)
                    SnackbarHelper.showColored(
                        activity, 2131099982,
                        ColorCompat.tintText(
                            activity, 2131100830,
                            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!, snackbar
                        ),
                        snackbar
                    )
                }
                if (saveDefault.isChecked) {
                    val editor = preferenceStore.sharedPreferences.edit()
                    // The page color is stored under its own key, separate from
                    // "DefaultFontColor".
                    editor.putInt("DefaultPageColorTTP", color)
                    editor.apply()
                }
                picker.options.pageColor = color
            }

            else -> (target as DialogAction).onPositive()
        }
    }

    // ── PivotTableReferenceConfigurator ──────────────────────────────────────
    override fun configureReference(source: CTWorksheetSource) {
        XSSFSheet.e(target as AreaReference?, source)
    }

    // ── s_2.a_2 ──────────────────────────────────────────────────────────────
    override fun createProgressiveMediaExtractor(): s_2 {
        return com.applovin.exoplayer2.h.u_2.a_2.b(target as com.applovin.exoplayer2.e.l_2?)
    }

    // ── MaterialDialog.d_2 ───────────────────────────────────────────────────
    override fun onInput(dialog: MaterialDialog, editable: CharSequence?) {
        val fragment = target as AddImagesFragment
        // The predicate trims spaces and control characters only for the blank check. The
        // untrimmed text is what becomes the file name.
        if (editable != null && editable.toString().trim { it <= ' ' } != "") {
            val name = editable.toString()
            // The name plus the string-resource suffix is checked against existing files. On a
            // clash, the user must confirm before DialogButtonDispatcher (kind 4) proceeds with
            // the same name.
            if (!FileUtils(fragment.mActivity).isFileExist(
                    StringBuilder(name).append(fragment.getString(2132018041)).toString()
                )
            ) {
                fragment.createPdf(name)
            } else {
                val activity = fragment.mActivity
                val builder = MaterialDialog.Builder(activity)
                builder.title(2132018351)
                builder.content(2132018021)
                builder.positiveText(android.R.string.ok)
                builder.negativeText(android.R.string.cancel)
                builder.onPositive(DialogButtonDispatcher(4, fragment, name))
                builder.onNegative(DialogActionCallback(fragment, 0))
                builder.show()
            }
        } else {
            val activity = fragment.mActivity
            val snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, 2132018239, 0)
            SnackbarHelper.showColored(
                activity, 2131099982,
                ColorCompat.tintText(
                    activity, 2131100830,
                    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!, snackbar
                ),
                snackbar
            )
        }
    }

    // ── CallbackToFutureAdapter.b_2 ──────────────────────────────────────────
    override fun e(completer: CallbackToFutureAdapter.a_2): Any {
        // Each returned string is the debug tag CallbackToFutureAdapter attaches to the future. It
        // does not affect the result.
        when (kind) {
            0 -> {
                (target as CameraController.TorchRequest).controller.torchControl.enableTorch(completer, true)
                return "TorchOn"
            }
            1 -> {
                val control = target as CaptureOptionsControl
                val task = androidx.camera.camera2.internal.c_2(4, control, completer)
                control.executor.execute(task)
                return "addCaptureRequestOptions"
            }
            2 -> {
                (target as CaptureRequestFuture).completer = completer
                return "RequestCompleteFuture"
            }
            else -> {
                val future = target as ListenableFuture<*>
                // The returned future mirrors the source future. Its tag marks it as not
                // propagating cancellation back to the source.
                FutureUtils.propagate(false, future, completer, FileBase.directExecutor())
                return "nonCancellationPropagating[$future]"
            }
        }
    }

    // ── SynchronizationGuard.CriticalSection ─────────────────────────────────
    override fun execute(): Any? {
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    /**
     * Splash start-up: this loads ad configuration, queries billing products, caches ads and
     * schedules the launch.
     */
    fun goForCaching() {
        val activity = target as SplashActivity
        Log.d("SplashActivity", "setUI A13 : >>33")
        Log.d("ConsentRequestHandler", "Splash goForCaching ")
        Log.d("SplashActivity", "setUI A13 : >>55")
        val handler = AHandler.getInstance()
        val splashListener = SplashAdListener(activity)
        GCMPreferences(activity).setSplashName(SplashActivity::class.java.name)
        val preference = DataHubPreference(activity)
        val packageManager = activity.packageManager
        var info: ApplicationInfo? = null
        try {
            info = packageManager.getApplicationInfo(activity.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // falls back to the default app name below
        }
        // "Dear" is the app name used when the package info cannot be read.
        preference.setAppName((if (info != null) packageManager.getApplicationLabel(info) else "Dear") as String)
        // parseInt throws NumberFormatException if the stored launch count is not numeric.
        DataHubConstant.APP_LAUNCH_COUNT = Integer.parseInt(preference.getAppLaunchCount())
        Log.d("hello test ads load", "Hello onparsingDefault navigation 001")
        val requestHandler = MasterRequestHandler(activity)
        val storedPreference = requestHandler.preference
        // KEY_NA means no version has been stored yet, so nothing is reset.
        if (storedPreference != null &&
            !storedPreference.getAppVersion().equals(DataHubConstant.KEY_NA, ignoreCase = true)
        ) {
            val appVersion = storedPreference.getAppVersion()
            val context = requestHandler.context
            // After a version change, the ads response reverts to the bundled asset data and the
            // cdo count restarts at 0.
            if (!appVersion.equals(RestUtils.getVersion(context), ignoreCase = true)) {
                storedPreference.setAdsResponse(DataHubConstant(context).parseAssetData())
                storedPreference.setCdoCount(0)
            }
        }
        Log.d("AHandler", "NewEngine Hello onparsingDefault navigation 002")
        // Two fetches are made. Only the false one drives the splash flow; the true one's response
        // is ignored.
        requestHandler.fetch(false, SplashResponseListener(handler, activity, splashListener))
        requestHandler.fetch(true, EmptyResponseListener())
        val billingHandler = InAppBillingHandler(activity)
        val billingResponse = BillingResponseHandler.getInstance().getBillingResponse()
        val inAppProducts = ArrayList<ProductQueryParams.Product>()
        val subscriptions = ArrayList<ProductQueryParams.Product>()
        if (billingResponse != null && billingResponse.size > 0) {
            for (i in 0 until billingResponse.size) {
                Log.d(
                    "InAppBillingHandler",
                    "initializeBilling: " + (billingResponse[i] as Billing).product_id + " " +
                        (billingResponse[i] as Billing).billing_type
                )
                // Only billing_type "pro", compared case-insensitively, is queried as a one-time
                // "inapp" product. Every other type is treated as a subscription.
                if ((billingResponse[i] as Billing).billing_type.equals("pro", ignoreCase = true)) {
                    val builder = ProductQueryParams.Product.Builder()
                    builder.productId = (billingResponse[i] as Billing).product_id
                    builder.productType = "inapp"
                    inAppProducts.add(builder.build())
                } else {
                    val builder = ProductQueryParams.Product.Builder()
                    builder.productId = (billingResponse[i] as Billing).product_id
                    builder.productType = "subs"
                    subscriptions.add(builder.build())
                }
            }
            val size = inAppProducts.size
            val context = billingHandler.context
            // Each product type is queried only when it has at least one product, so an empty list
            // is never sent.
            if (size > 0) {
                ProductQuery(context, billingHandler).query("inapp", inAppProducts, true)
            }
            if (subscriptions.size > 0) {
                ProductQuery(context, billingHandler).query("subs", subscriptions, true)
            }
        }
        // Purchasers skip the full-screen ad cache, but the banner below is loaded for everyone.
        if (!Slave.hasPurchased(activity)) {
            val fullAdConfig = AdConfig()
            fullAdConfig.position = 0
            handler.cacheFullAd(activity, fullAdConfig)
        }
        val bannerContainer = LayoutInflater.from(activity).inflate(2131558838, null, false) as FrameLayout
        handler.bannerContainer = bannerContainer
        val layout = bannerContainer.findViewById<LinearLayout>(2131362844)
        // 17 is Gravity.CENTER.
        layout.setGravity(17)
        layout.setMinimumHeight(handler.getDimension(activity, 2131166317))
        val bannerConfig = AdConfig()
        bannerConfig.position = 0
        val container = handler.bannerContainer
        BannerCache.getInstance()
        val position = bannerConfig.position
        val cacheListener = BannerCacheListener(activity, container, handler, bannerConfig, "bannerCaching_")
        BannerCache.load(activity, "bannerCaching_", position, cacheListener)
        val adLayout = AdContainerLayout(activity)
        adLayout.activity = activity
        adLayout.loaded = false
        adLayout.addOnLayoutChangeListener(CenteringLayoutListener())
        // The splash container is cleared first, so repeated calls never stack banner views.
        adLayout.addView(AHandler.getInstance().getBannerView(activity, "PAGE_ID_SPLASH", activity))
        (activity.getBinding() as SplashBinding).adContainer.removeAllViews()
        (activity.getBinding() as SplashBinding).adContainer.addView(adLayout)
        val preferences = activity.gcmPreferences
        // A first launch with non-null preferences gets no automatic 6000 ms (6 s) launch, so it
        // must be triggered elsewhere.
        if (preferences == null || !preferences.isFirsttime()) {
            val delayHandler = Handler(Looper.getMainLooper())
            activity.handler = delayHandler
            delayHandler.postDelayed(activity.launchRunnable, 6000L)
        }
    }

    // ── ActionListener ───────────────────────────────────────────────────────
    override fun onAction() {
        when (kind) {
            8 -> {
                val fragment = target as ExtractTextFragment
                val builder = MaterialDialog.Builder(fragment.mActivity)
                builder.title(2132017493)
                builder.content(2132017578)
                builder.input(fragment.getString(2132017610), null, DialogClickDispatcher(fragment, 6))
                builder.show()
            }
            else -> {
                val fragment = target as ImageToPdfFragment
                FragmentLauncher.launch(fragment)
                // The flag is set only after the launch call returns, so an exception during
                // launch leaves it false.
                fragment.launched = true
            }
        }
    }

    // ── p_2.a_2 ──────────────────────────────────────────────────────────────
    override fun invoke(listener: Any?) {
        // The kind is passed through unchanged as the event id. The cast of the listener must
        // match b_2.
        com.applovin.exoplayer2.a.a_2.X(
            target as com.applovin.exoplayer2.a.b_2.a_2?,
            kind,
            listener as com.applovin.exoplayer2.a.b_2?
        )
    }

    // ── ViewCommand ──────────────────────────────────────────────────────────
    override fun perform(view: View, arguments: ViewCommand.Arguments?): Boolean {
        // The kind is passed through unchanged to SideSheetBehavior.
        return SideSheetBehavior.a(target as SideSheetBehavior<*>?, kind, view, arguments)
    }

    // ── POIFSWriterListener ──────────────────────────────────────────────────
    override fun processPOIFSWriterEvent(event: POIFSWriterEvent) {
        ChunkedCipherOutputStream.a(target as ChunkedCipherOutputStream?, event)
    }

    // ── BreadcrumbSource ─────────────────────────────────────────────────────
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        AnalyticsDeferredProxy.c(target as AnalyticsDeferredProxy?, handler)
    }
}
