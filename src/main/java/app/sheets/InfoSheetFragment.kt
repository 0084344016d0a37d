/*
 * Shows the text passed under the "message" key in BaseSheetFragment's message layout and wires
 * its two buttons. A missing arguments bundle or key hands null to inflateMessage.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fileselection.ActionClickListener3
import app.ui.click.ClickHandler

/** Shows the "message" argument; OK (click.ClickHandler 7) and close (ActionClickListener3 1) dismiss it. */
class InfoSheetFragment : BaseSheetFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateMessage(inflater, container, arguments?.getString("message"))
        binding.rightButton.setOnClickListener(ClickHandler(this, 7))
        binding.leftButton.setOnClickListener(ActionClickListener3(this, 1))
        return binding.rootLayout
    }
}
