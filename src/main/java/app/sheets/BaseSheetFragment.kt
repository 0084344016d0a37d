/*
 * Gives bottom sheets one shared way to inflate the message layout. inflateMessage builds the
 * binding from the layout's views, sets the message text and keeps the binding in the field, so
 * subclasses call it from onCreateView.
 */
package app.sheets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MessageDialogBinding
import com.example.more_tools.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet over message_dialog: a message and two buttons. */
open class BaseSheetFragment : BottomSheetDialogFragment() {
    var binding: MessageDialogBinding? = null

    fun inflateMessage(inflater: LayoutInflater, container: ViewGroup?, message: CharSequence?): MessageDialogBinding {
        // attachToRoot is false, so the fragment attaches the returned root itself. Each
        // findViewById!! throws if the layout lacks that id.
        val root = inflater.inflate(R.layout.message_dialog, container, false) as ConstraintLayout
        val binding = MessageDialogBinding(
            root, root.findViewById<LinearLayout>(R.id.messageBody)!!,
            root.findViewById<AppCompatButton>(R.id.messageLeft)!!, root.findViewById<AppCompatButton>(R.id.messageRight)!!,
            root.findViewById<TextView>(R.id.messageText)!!
        )
        binding.messageView.text = message
        this.binding = binding
        return binding
    }
}
