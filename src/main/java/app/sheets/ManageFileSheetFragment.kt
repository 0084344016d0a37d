/*
 * Shows a confirm-or-cancel bottom sheet around a PermissionAction supplied by the caller.
 * onCreateView inflates the layout, checks that nine child views exist, builds the binding and
 * registers the show listener that expands and locks the sheet. onViewCreated then puts a banner
 * view into the body layout and wires both buttons. The binding exists only between onCreateView
 * and onDestroyView, which clears it.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ConfirmDialogButtonsBinding
import com.airbnb.lottie.LottieAnimationView
import com.example.more_tools.fragment.PermissionAction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import engine.app.adshandler.AHandler
import handlers.ClickHandler2
import app.ui.handlers.ClickHandler
import androidx.viewbinding.ViewBindings
import com.ralroVo.pdfreader.R

/**
 * Confirm runs the caller's permission action (ClickHandler kind 9); Cancel only closes the sheet.
 */
class ManageFileSheetFragment(callback: PermissionAction) : BottomSheetDialogFragment() {

    val callback: PermissionAction = callback
    /**
     * Non-null only while the view exists; onViewCreated dereferences it with !!, which relies on
     * onCreateView having either set it or thrown.
     */
    var binding: ConfirmDialogButtonsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it belongs in onCreate; style
        // 0 matches DialogFragment.STYLE_NORMAL.
        setStyle(DEFAULT_STYLE, R.style.ManageFileSheetStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.manage_file_sheet, container, false)
        // Id of the required child view checked last; reported if it is missing
        var missingId = R.id.adsLayout
        // Before each lookup below, missingId is moved to the id about to be checked, so a failure
        // reports the first missing view in order; for example, if adsLayout and cancelButton are
        // found but confirmButton is not, the error names confirmButton.
        val bodyLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.adsLayout)
        if (bodyLayout != null) {
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.cancelButton)
            if (cancelButton != null) {
                missingId = R.id.confirmButton
                val confirmButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.confirmButton)
                if (confirmButton != null) {
                    missingId = R.id.ivGuide
                    // From here on the lookups only confirm that the views exist; their results
                    // are not stored in the binding.
                    if ((ViewBindings.findChildViewById<ImageView>(view, R.id.ivGuide)) != null) {
                        missingId = R.id.guideLayout
                        if ((ViewBindings.findChildViewById<LinearLayout>(view, R.id.guideLayout)) != null) {
                            missingId = R.id.sheetContent
                            if ((ViewBindings.findChildViewById<RelativeLayout>(view, R.id.sheetContent)) != null) {
                                missingId = R.id.animationView
                                if ((ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.animationView)) != null) {
                                    missingId = R.id.switchGuide
                                    if ((ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switchGuide)) != null) {
                                        missingId = R.id.subtitleText
                                        if ((ViewBindings.findChildViewById<TextView>(view, R.id.subtitleText)) != null) {
                                            missingId = R.id.titleText
                                            if ((ViewBindings.findChildViewById<TextView>(view, R.id.titleText)) != null) {
                                                // The root is cast to ConstraintLayout, so a layout
                                                // with any other root type throws ClassCastException
                                                // here.
                                                binding = ConfirmDialogButtonsBinding(
                                                    view as ConstraintLayout,
                                                    bodyLayout,
                                                    cancelButton,
                                                    confirmButton
                                                )
                                                // DialogFragment creates its dialog before it
                                                // inflates the view, so the listener is in place
                                                // before the dialog first appears.
                                                dialog?.setOnShowListener(ExpandSheetOnShowListener(this))
                                                return binding!!.rootLayout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup fails; getResourceName turns the numeric id into its full
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be collected while the fragment itself may
        // live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            // The banner view returned for the placement key MANAGE_FILE_BOTTOM is added to the
            // body layout that onCreateView found.
            val nativeAdView = AHandler.getInstance()
                .getBannerRectangle(activity, "MANAGE_FILE_BOTTOM")
            bodyLayout.addView(nativeAdView)
            confirmButton.setOnClickListener(ClickHandler(this@ManageFileSheetFragment, 9))
            // Cancel uses a different handler class, ClickHandler2, with kind 7.
            cancelButton.setOnClickListener(ClickHandler2(this@ManageFileSheetFragment, 7))

        }
    }

    companion object {
        const val DEFAULT_STYLE: Int = 0
    }
}
