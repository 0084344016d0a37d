// Stand-in for the ad engine's second exit screen (engine.app.exitapp.ExitAdsType2Activity), part
// of the maker's ad service: a plain exit dialog with the promoted game's link, exit and close, each
// running the app's case (ActionClickListener2, ActionClickListener3, ClickListener). Closing the
// dialog returns to the app.
package engine.app.exitapp

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.fileselection.ActionClickListener2
import app.fileselection.ActionClickListener3
import app.ui.handlers.ClickListener
import engine.app.server.v2.Slave

class ExitAdsType2Activity : AppCompatActivity() {
    @JvmField var activity_exit_dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = Dialog(this)
        dialog.setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = Slave.game_ads_responce_Link
                setPadding(32, 32, 32, 32)
                setOnClickListener(ActionClickListener2(this@ExitAdsType2Activity, 2))
            })
            addView(Button(context).apply { text = "Exit"; setOnClickListener(ActionClickListener3(this@ExitAdsType2Activity, 15)) })
            addView(Button(context).apply { text = "Close"; setOnClickListener(ClickListener(this@ExitAdsType2Activity, 4)) })
        })
        dialog.setOnDismissListener { finish() }
        activity_exit_dialog = dialog.also { it.show() }
    }
}
