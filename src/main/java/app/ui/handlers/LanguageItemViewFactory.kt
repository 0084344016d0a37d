/*
 * Creates the binding for a language row: inflates the language_item layout and looks up its
 * required child views one at a time, returning a LanguageItemLayoutBinding only if all of them
 * are found. The first lookup that comes back null stops with a NullPointerException naming the
 * missing view's resource. A layout edit that drops one of these IDs therefore fails when the row
 * is created rather than later.
 */
package app.ui.handlers

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.languagemodule.R
import com.example.languagemodule.databinding.LanguageItemLayoutBinding

class LanguageItemViewFactory : (ViewGroup, Int) -> LanguageItemLayoutBinding {

    /**
     * viewType is not read, so every row uses the same layout. Passing the parent with
     * attachToRoot false lets inflation use the parent's layout params without adding the view;
     * RecyclerView attaches it later.
     */
    override fun invoke(viewGroup: ViewGroup, viewType: Int): LanguageItemLayoutBinding {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.language_item, viewGroup, false)
        // The casts to nullable types turn an absent view into null, but a view of another class
        // with this ID throws ClassCastException instead.
        val a1sGmailLayout =
            ViewBindings.findChildViewById<View>(view, R.id.a1sGmailLayout) as ConstraintLayout?

        if (a1sGmailLayout != null) {
            val a1sTvName =
                ViewBindings.findChildViewById<View>(view, R.id.a1sTvName) as AppCompatTextView?

            if (a1sTvName != null) {
                val a1sTvToggel =
                    ViewBindings.findChildViewById<View>(view, R.id.a1sTvToggel) as CardView?
                if (a1sTvToggel != null) {
                    val dividerView: View? = ViewBindings.findChildViewById<View>(view, R.id.divider)

                    if (dividerView != null) {
                        val a1sView2 =
                            ViewBindings.findChildViewById<View>(view, R.id.a1sView2) as AppCompatCheckBox?

                        if (a1sView2 != null) {
                            val a1sView =
                                ViewBindings.findChildViewById<View>(view, R.id.a1sView) as AppCompatImageView?

                            if (a1sView != null) {
                                // The layout's root must be a ConstraintLayout, or this cast
                                // throws.
                                val binding = LanguageItemLayoutBinding(
                                    view as ConstraintLayout,
                                    a1sGmailLayout,
                                    a1sTvName,
                                    dividerView,
                                    a1sView2,
                                    a1sView
                                )

                                return binding
                            } else {
                                // getResourceName gives the full name in the form
                                // package:id/entry, so the message points at the exact ID that is
                                // missing.
                                val missingId = view.resources.getResourceName(R.id.a1sView)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }
                        } else {
                            val missingId = view.resources.getResourceName(R.id.a1sView2)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }
                    } else {
                        val missingId = view.resources.getResourceName(R.id.divider)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                } else {
                    val missingId = view.resources.getResourceName(R.id.a1sTvToggel)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            } else {
                val missingId = view.resources.getResourceName(R.id.a1sTvName)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        } else {
            val missingId = view.resources.getResourceName(R.id.a1sGmailLayout)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
