/*
 * Routes Android activity results, MaterialDialog button and input callbacks, and an action hook
 * to screen-specific work, picking the branch by the integer kind and casting target to the owner
 * that branch expects. Because of this, the kind fixed at construction must match the type of the
 * target, and each callback reads and writes fields on that target, such as a renderer, adapter,
 * font or preferences. The activity-result path opens a picked PDF into a page grid or passes a
 * picked image on to a preview. The dialog paths store font or page-color choices, or create or
 * confirm a named PDF. goForCaching runs splash start-up in a fixed order: config fetches, billing
 * product queries, ad caching, and then a delayed launch.
 */
package app.callbacks


import helpers.FragmentLauncher

import inapp.listeners.InAppBillingHandler
import inapp.listeners.ProductQuery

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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callbacks.DialogButtonDispatcher
import app.callbacks.DialogClickDispatcher
import app.fileselection.PdfPageAdapter

import billing.ProductQueryParams



import colorpicker.PageColorPicker

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.snackbar.Snackbar
import com.example.more_tools.fragment.AddImagesFragment
import com.example.more_tools.fragment.AddTextFragment
import com.example.more_tools.fragment.ExtractTextFragment
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.PdfPagesGridFragment
import com.example.more_tools.fragment.OCRCustomCameraFragment
import com.example.more_tools.fragment.DialogActionCallback
import com.example.more_tools.util.FileUtils
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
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


import java.io.File
import java.util.ArrayList

import listeners.EmptyResponseListener



import snackbars.SnackbarHelper

import app.callbacks.ColorCompat
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.canhub.cropper.CropImageActivity
import org.apache.poi.poifs.crypt.ChunkedCipherOutputStream
import org.apache.poi.poifs.filesystem.POIFSWriterEvent
import org.apache.poi.poifs.filesystem.POIFSWriterListener
import org.apache.poi.ss.util.AreaReference
import org.apache.poi.xssf.usermodel.XSSFPivotTable
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheetSource
import com.ralroVo.pdfreader.R


// Shared callback: each method dispatches on [kind] to the owner held in [target].
class ResultDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ActivityResultCallback<Any?>, MaterialDialog.SingleButtonCallback, MaterialDialog.InputCallback,
    ActionListener {

    // ── ActivityResultCallback ───────────────────────────────────────────────────────
    override fun onActivityResult(result: Any?) {
        // Each kind expects its own target type, so a wrong pairing fails with ClassCastException
        // at the cast. Kinds other than 10 and 11 fall through to CustomCameraFragment.
        when (kind) {
            // Kind 10 handles a picker result for the page grid. Only a resultCode of -1 that
            // carries a non-null file_path extra gets past these checks; any other result returns
            // without touching the fragment.
            10 -> {
                val fragment = target as PdfPagesGridFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val path = intent.getStringExtra("file_path")
                        if (path != null) {
                            // The path is stored before rendering, so the fragment keeps it even
                            // if opening the PDF fails below.
                            fragment.filePath = path
                            Log.d("mModifyFilePath1", "Received file path: $path")
                            // The rest of the branch reads fragment.filePath rather than path, so
                            // it follows whatever that property returns.
                            val filePath = fragment.filePath
                            Log.d("updateFilePath", filePath.toString())
                            val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.pagesGrid)
                            if (recyclerView != null) {
                                // Sets three columns per row. The layout manager is reset on every
                                // accepted result, even when the file later fails to open.
                                recyclerView.layoutManager = GridLayoutManager(fragment.context, 3)
                            }
                            if (filePath != null) {
                                // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY (0x10000000). A
                                // missing file throws FileNotFoundException here, before the
                                // renderer is replaced.
                                // A file that cannot be opened or rendered leaves the grid as it was.
                                try {
                                    val descriptor = ParcelFileDescriptor.open(File(filePath), 268435456)
                                    // The renderer is assigned to the fragment before the adapter
                                    // is built, because the adapter constructor reads
                                    // fragment.renderer.
                                    fragment.renderer = PdfRenderer(descriptor)
                                    val context = fragment.context
                                    if (context != null) {
                                        // The adapter is built with an empty list and 0, and only
                                        // when fragment.context is non-null. Otherwise the new
                                        // renderer is set but the old adapter stays in place.
                                        val adapter = PdfPageAdapter(context, fragment.renderer, emptyList(), 0)
                                        fragment.pdfGridAdapter = adapter
                                        if (recyclerView != null) {
                                            recyclerView.adapter = adapter
                                        }
                                        // The fragment becomes the adapter's listener, so page
                                        // events go back to it. This runs even when no
                                        // RecyclerView with pagesGrid was found.
                                        fragment.pdfGridAdapter.listener = fragment
                                    }
                                } catch (e: Exception) {
                                    // Failures are logged with the path and swallowed, so the
                                    // caller never sees them.
                                    Log.e("PdfPagesGrid", "Cannot open $filePath", e)
                                }
                            }
                        }
                    }
                }
            }
            // Kind 11 takes an image-pick result for OCR. Only a resultCode of -1 with a non-null
            // data URI proceeds.
            11 -> {
                val fragment = target as OCRCustomCameraFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val uri = intent.data
                        if (uri != null) {
                            fragment.imageUri = uri
                            Log.d("OCRCustomCameraFragment", "Image selected: $uri")
                            // The preview gets the URI under the Bundle key imageUri, read back
                            // from the fragment field set just above.
                            fragment.openPreview(Bundle().apply { putParcelable("imageUri", fragment.imageUri) })
                        }
                    }
                }
            }
            else -> CustomCameraFragment.handleActivityResult(target as CustomCameraFragment?, result as ActivityResult?)
        }
    }

    // ── MaterialDialog.SingleButtonCallback ───────────────────────────────────────────────────
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The pressed button (which) is never read, so each branch behaves the same for any action
        // it is registered on.
        when (kind) {
            // Kind 7 applies the font chosen in the font dialog's custom view.
            7 -> {
                val fragment = target as AddTextFragment
                val view = dialog.customView!!
                // Looks up the checked radio button by the group's checked id. Its label must
                // exactly equal a Font.FontFamily constant name, because valueOf throws
                // IllegalArgumentException otherwise.
                val family = view.findViewById<RadioButton>(
                    view.findViewById<RadioGroup>(R.id.fontsRadioGroup).checkedRadioButtonId
                ).text.toString()
                fragment.fontFamily = Font.FontFamily.valueOf(family)
                // The family is saved as DefaultFontFamily only when the remember box is ticked.
                // The fragment's fontFamily is set either way.
                if (view.findViewById<CheckBox>(R.id.rememberFont).isChecked) {
                    val editor = fragment.sharedPreferences.edit()
                    editor.putString("DefaultFontFamily", family)
                    editor.apply()
                }
                // Runs after fontFamily is assigned, so the refresh sees the new family.
                fragment.refreshFont()
            }
            // Kind 12 applies the page color picked in the color dialog.
            12 -> {
                val picker = target as PageColorPicker
                val view = dialog.customView!!
                val colorPicker = view.findViewById<ColorPickerView>(R.id.colorPicker)
                val saveDefault: CompoundButton = view.findViewById<CheckBox>(R.id.rememberColor)
                val color = colorPicker.color
                val preferenceStore = picker.preferenceStore
                // Compares against the stored default font color, falling back to -16777216 when
                // none is saved.
                val fontColor = preferenceStore.sharedPreferences.getInt("DefaultFontColor", -16777216)
                // The distance is Euclidean in RGB. For a font color of (0,0,0) and a choice of
                // (10,20,20), sqrt(100+400+400) is exactly 30, which is not below 30, so there is
                // no warning. A choice of (10,10,10) gives about 17.3, which warns.
                val redDistance = Math.pow((Color.red(fontColor) - Color.red(color)).toDouble(), 2.0)
                val redGreenDistance =
                    Math.pow((Color.green(fontColor) - Color.green(color)).toDouble(), 2.0) + redDistance
                // Warn when the chosen color is too close to the default font color
                if (Math.sqrt(Math.pow((Color.blue(fontColor) - Color.blue(color)).toDouble(), 2.0) + redGreenDistance) < 30.0) {
                    val activity = picker.activity
                    val snackbar = Snackbar.make(activity.findViewById<android.view.View>(android.R.id.content)!!, R.string.colors_too_close, Snackbar.LENGTH_LONG)
                    // Shows the warning with the brand color background and tinted text. The
                    // warning does not stop the color from being saved or applied below.
                    SnackbarHelper.showColored(
                        activity, R.color.brand_color,
                        ColorCompat.tintText(
                            activity, R.color.snackbar_text_color,
                            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!, snackbar
                        ),
                        snackbar
                    )
                }
                // The color is stored as DefaultPageColorTTP only when rememberColor is ticked.
                if (saveDefault.isChecked) {
                    val editor = preferenceStore.sharedPreferences.edit()
                    editor.putInt("DefaultPageColorTTP", color)
                    editor.apply()
                }
                // Applied to the picker's options whether or not it was saved, so the current
                // session always uses the new color.
                picker.options.pageColor = color
            }

            else -> (target as com.example.more_tools.util.DialogAction).onPositive()
        }
    }

    // ── MaterialDialog.InputCallback ───────────────────────────────────────────────────
    override fun onInput(dialog: MaterialDialog, editable: CharSequence?) {
        // Ignores kind, so any instance used as an InputCallback must hold an AddImagesFragment.
        val fragment = target as AddImagesFragment
        // The trim drops characters up to and including a space. Null, empty or all-space input
        // such as "   " goes to the snackbar branch, and nothing is created.
        if (editable != null && editable.toString().trim { it <= ' ' } != "") {
            // The name is kept untrimmed, so " report" keeps its leading space in both the
            // existence check and createPdf.
            val name = editable.toString()
            // The existence check appends the pdf_ext string to the name, but createPdf receives
            // the bare name.
            if (!FileUtils(fragment.mActivity).isFileExist(
                    StringBuilder(name).append(fragment.getString(R.string.pdf_ext)).toString()
                )
            ) {
                // A name that is free creates the PDF at once, with no confirmation dialog.
                fragment.createPdf(name)
            } else {
                val activity = fragment.mActivity
                val builder = MaterialDialog.Builder(activity)
                builder.title(R.string.file_exists)
                builder.content(R.string.overwrite_file)
                builder.positiveText(android.R.string.ok)
                builder.negativeText(android.R.string.cancel)
                // If the file exists, OK hands off to DialogButtonDispatcher with kind 4 and the
                // typed name, and Cancel to DialogActionCallback with 0.
                builder.onPositive(DialogButtonDispatcher(4, fragment, name))
                builder.onNegative(DialogActionCallback(fragment, 0))
                builder.show()
            }
        } else {
            // A blank name only shows the name_not_blank snackbar, with the same coloring as the
            // page-color warning.
            val activity = fragment.mActivity
            val snackbar = Snackbar.make(activity.findViewById<android.view.View>(android.R.id.content)!!, R.string.name_not_blank, Snackbar.LENGTH_LONG)
            SnackbarHelper.showColored(
                activity, R.color.brand_color,
                ColorCompat.tintText(
                    activity, R.color.snackbar_text_color,
                    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!, snackbar
                ),
                snackbar
            )
        }
    }

    /**
     * Requires target to be a SplashActivity. Setup steps run in source order, and the delayed
     * launch at the end is scheduled last.
     */
    fun goForCaching() {
        val activity = target as SplashActivity
        Log.d("SplashActivity", "setUI A13 : >>33")
        Log.d("ConsentRequestHandler", "Splash goForCaching ")
        Log.d("SplashActivity", "setUI A13 : >>55")
        val handler = AHandler.getInstance()
        val splashListener = SplashAdListener(activity)
        // Records the SplashActivity class name as the splash name in GCMPreferences.
        GCMPreferences(activity).setSplashName(SplashActivity::class.java.name)
        val preference = DataHubPreference(activity)
        val packageManager = activity.packageManager
        var info: ApplicationInfo? = null
        try {
            // Flags of 0 request no extra metadata. On NameNotFoundException, info stays null.
            info = packageManager.getApplicationInfo(activity.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // falls back to the default app name below
        }
        // The app name falls back to "Dear" when the package lookup failed.
        preference.setAppName((if (info != null) packageManager.getApplicationLabel(info) else "Dear") as String)
        // The stored launch count must be a decimal integer string, because parseInt throws
        // NumberFormatException otherwise.
        DataHubConstant.APP_LAUNCH_COUNT = Integer.parseInt(preference.getAppLaunchCount())
        Log.d("hello test ads load", "Hello onparsingDefault navigation 001")
        val requestHandler = MasterRequestHandler(activity)
        val storedPreference = requestHandler.preference
        // When a stored app version exists, is not KEY_NA, and differs from RestUtils.getVersion
        // ignoring case, the cached ads response is replaced with the bundled asset data and the
        // CDO count is reset to 0. This happens before either fetch call below.
        if (storedPreference != null &&
            !storedPreference.getAppVersion().equals(DataHubConstant.KEY_NA, ignoreCase = true)
        ) {
            val appVersion = storedPreference.getAppVersion()
            val context = requestHandler.context
            if (!appVersion.equals(RestUtils.getVersion(context), ignoreCase = true)) {
                storedPreference.setAdsResponse(DataHubConstant(context).parseAssetData())
                storedPreference.setCdoCount(0)
            }
        }
        Log.d("AHandler", "NewEngine Hello onparsingDefault navigation 002")
        // The first fetch passes false and wires the splash listener to the ad handler and the
        // activity. The second passes true with an EmptyResponseListener.
        requestHandler.fetch(false, SplashResponseListener(handler, activity, splashListener))
        requestHandler.fetch(true, EmptyResponseListener())
        val billingHandler = InAppBillingHandler(activity)
        val billingResponse = BillingResponseHandler.getInstance().getBillingResponse()
        val inAppProducts = ArrayList<ProductQueryParams.Product>()
        val subscriptions = ArrayList<ProductQueryParams.Product>()
        // Each Billing entry with billing_type "pro", in any case, becomes an inapp product; every
        // other type becomes a subs product. For example, "PRO" maps to inapp and "monthly" maps
        // to subs. A null or empty response skips billing entirely.
        if (billingResponse != null && billingResponse.size > 0) {
            for (i in 0 until billingResponse.size) {
                Log.d(
                    "InAppBillingHandler",
                    "initializeBilling: " + (billingResponse[i] as Billing).product_id + " " +
                        (billingResponse[i] as Billing).billing_type
                )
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
            // A query runs only for a non-empty list, so there are at most two queries, each
            // sharing the handler's context.
            val size = inAppProducts.size
            val context = billingHandler.context
            if (size > 0) {
                ProductQuery(context, billingHandler).query("inapp", inAppProducts, true)
            }
            if (subscriptions.size > 0) {
                ProductQuery(context, billingHandler).query("subs", subscriptions, true)
            }
        }
        // The full-screen ad is cached at position 0 only for users for whom Slave.hasPurchased is
        // false.
        if (!Slave.hasPurchased(activity)) {
            val fullAdConfig = AdConfig()
            fullAdConfig.position = 0
            handler.cacheFullAd(activity, fullAdConfig)
        }
        // Inflated with a null parent and attachToRoot false, so the container stays detached
        // until the handler uses it.
        val bannerContainer = LayoutInflater.from(activity).inflate(2131558838, null, false) as FrameLayout
        handler.bannerContainer = bannerContainer
        val layout = bannerContainer.findViewById<LinearLayout>(2131362844)
        layout.setGravity(17)
        // The minimum height comes from handler.getDimension for a dimension resource.
        layout.setMinimumHeight(handler.getDimension(activity, 2131166317))
        val bannerConfig = AdConfig()
        bannerConfig.position = 0
        val container = handler.bannerContainer
        BannerCache.getInstance()
        val position = bannerConfig.position
        val cacheListener = BannerCacheListener(activity, container, handler, bannerConfig, "bannerCaching_")
        // Loads the banner cache under the key bannerCaching_ at position 0. The listener gets the
        // same key, container and config.
        BannerCache.load(activity, "bannerCaching_", position, cacheListener)
        val adLayout = AdContainerLayout(activity)
        adLayout.activity = activity
        // The layout starts with loaded set to false, and CenteringLayoutListener runs on each
        // later layout change.
        adLayout.loaded = false
        adLayout.addOnLayoutChangeListener(CenteringLayoutListener())
        // The splash banner view for PAGE_ID_SPLASH is added, then the binding's adContainer is
        // cleared before this layout is added, so a repeated call leaves a single banner layout.
        adLayout.addView(AHandler.getInstance().getBannerView(activity, "PAGE_ID_SPLASH", activity))
        (activity.getBinding() as SplashBinding).adContainer.removeAllViews()
        (activity.getBinding() as SplashBinding).adContainer.addView(adLayout)
        val preferences = activity.gcmPreferences
        // The launch is scheduled only when gcmPreferences is null or isFirsttime is false. On a
        // first run, nothing here schedules launchRunnable.
        if (preferences == null || !preferences.isFirsttime()) {
            val delayHandler = Handler(Looper.getMainLooper())
            // The handler is kept on activity.handler, and launchRunnable runs on the main thread
            // after 6000 ms.
            activity.handler = delayHandler
            delayHandler.postDelayed(activity.launchRunnable, 6000L)
        }
    }

    // ── ActionListener ───────────────────────────────────────────────────────
    override fun onAction() {
        // Kind 8 asks for an output file name; every other kind launches through FragmentLauncher
        // for an ImageToPdfFragment.
        when (kind) {
            8 -> {
                val fragment = target as ExtractTextFragment
                val builder = MaterialDialog.Builder(fragment.mActivity)
                builder.title(R.string.extract_text)
                builder.content(R.string.extract_text_content)
                // The input has no prefilled text (null), and the entered name goes to
                // DialogClickDispatcher with kind 6.
                builder.input(fragment.getString(R.string.file_name_hint), null, DialogClickDispatcher(fragment, 6))
                builder.show()
            }
            else -> {
                val fragment = target as ImageToPdfFragment
                FragmentLauncher.launch(fragment)
                // launched becomes true only after FragmentLauncher.launch returns, so an
                // exception there leaves it unchanged.
                fragment.launched = true
            }
        }
    }

}
