// Stand-in for the ad engine's first purchase screen (engine.app.inapp.BillingListActivitytheme1),
// part of the maker's billing service: see BillingListScreen. Nothing is ever bought here.
package engine.app.inapp

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import app.fileselection.ToolClickListener
import com.example.more_tools.fragment.ClickActionListener
import engine.app.fcm.GCMPreferences
import inapp.listeners.InAppCountdownTask
import inapp.listeners.InAppVideoErrorListener
import inapp.listeners.InAppVideoPreparedListener

class BillingListActivitytheme1 : BillingListScreen() {
    var gcmPreferences: GCMPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        gcmPreferences = GCMPreferences(this)
        super.onCreate(savedInstanceState)
    }

    override fun createTimerTask(): Runnable = InAppCountdownTask(this)

    override fun attachVideoListeners(video: VideoView) {
        video.setOnPreparedListener(InAppVideoPreparedListener(this))
        video.setOnErrorListener(InAppVideoErrorListener(this))
    }

    override fun closeListener(popup: Dialog): View.OnClickListener = ClickActionListener(popup, this, 4)

    override fun continueListener(popup: Dialog): View.OnClickListener = ToolClickListener(8, popup, this)
}
