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
import callbacks.Callback
import com.airbnb.lottie.LottieAnimationView
import com.example.more_tools.fragment.PermissionAction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import engine.app.adshandler.AHandler
import handlers.ClickHandler2
import listeners.ClickHandler
import models.Item
import views.ViewLookup

/**
 * The caller's callback is kept only as a Callback<Item>, and nothing here calls it.
 */
class ManageFileSheetFragment(callback: PermissionAction) : BottomSheetDialogFragment() {

    val callback: Callback<Item> = callback
    /**
     * Non-null only from onCreateView until onDestroyView; onViewCreated relies on it being set.
     */
    var binding: ConfirmDialogButtonsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because the style has to be set before the dialog is created.
        setStyle(DEFAULT_STYLE, 2132083043)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558572, container, false)
        // Id of the required child view checked last; reported if it is missing
        var missingId = 2131362074
        // Each step sets missingId before its lookup, so a failure reports the first absent view
        // in this order.
        val bodyLayout = ViewLookup.findChildViewById(2131362074, view) as LinearLayout?
        if (bodyLayout != null) {
            missingId = 2131362115
            val cancelButton = ViewLookup.findChildViewById(2131362115, view) as AppCompatButton?
            if (cancelButton != null) {
                missingId = 2131362140
                val confirmButton = ViewLookup.findChildViewById(2131362140, view) as AppCompatButton?
                if (confirmButton != null) {
                    missingId = 2131362672
                    if ((ViewLookup.findChildViewById(2131362672, view) as ImageView?) != null) {
                        missingId = 2131362814
                        if ((ViewLookup.findChildViewById(2131362814, view) as LinearLayout?) != null) {
                            missingId = 2131363323
                            if ((ViewLookup.findChildViewById(2131363323, view) as RelativeLayout?) != null) {
                                missingId = 2131363399
                                if ((ViewLookup.findChildViewById(2131363399, view) as LottieAnimationView?) != null) {
                                    missingId = 2131363540
                                    if ((ViewLookup.findChildViewById(2131363540, view) as SwitchCompat?) != null) {
                                        missingId = 2131363656
                                        if ((ViewLookup.findChildViewById(2131363656, view) as TextView?) != null) {
                                            missingId = 2131363693
                                            if ((ViewLookup.findChildViewById(2131363693, view) as TextView?) != null) {
                                                // Only the root, body and two buttons are kept; the
                                                // other views are only checked for presence.
                                                binding = ConfirmDialogButtonsBinding(
                                                    view as ConstraintLayout,
                                                    bodyLayout,
                                                    cancelButton,
                                                    confirmButton
                                                )
                                                // With no dialog yet, no listener is set and the
                                                // sheet keeps its default drag and hide behaviour.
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
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when a lookup returned null, with missingId naming that view.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view tree so the fragment does not hold it while no view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if onCreateView did not complete and set the binding.
        binding!!.apply {
            val nativeAdView = AHandler.getInstance()
                .getBannerRectangle(activity, "MANAGE_FILE_BOTTOM")
            // The ad view goes into the body layout, above whatever the layout places after it.
            bodyLayout.addView(nativeAdView)
            confirmButton.setOnClickListener(ClickHandler(this@ManageFileSheetFragment, 9))
            cancelButton.setOnClickListener(ClickHandler2(this@ManageFileSheetFragment, 7))

        }
    }

    companion object {
        const val DEFAULT_STYLE: Int = 0
    }
}
