// Stand-in for the ad engine's second purchase screen (engine.app.inapp.BillingListActivitytheme2),
// part of the maker's billing service: see BillingListScreen. Nothing is ever bought here.
package engine.app.inapp

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import com.example.more_tools.fragment.ActionClickListener
import com.example.more_tools.fragment.FragmentClickListener2
import engine.app.fcm.GCMPreferences
import inapp.listeners.InAppPage2CountdownTask
import inapp.listeners.InAppPage2VideoErrorListener
import inapp.listeners.InAppPage2VideoPreparedListener

class BillingListActivitytheme2 : BillingListScreen() {
    var preferences: GCMPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        preferences = GCMPreferences(this)
        super.onCreate(savedInstanceState)
    }

    override fun createTimerTask(): Runnable = InAppPage2CountdownTask(this)

    override fun attachVideoListeners(video: VideoView) {
        video.setOnPreparedListener(InAppPage2VideoPreparedListener(this))
        video.setOnErrorListener(InAppPage2VideoErrorListener(this))
    }

    override fun closeListener(popup: Dialog): View.OnClickListener = ActionClickListener(4, popup, this)

    override fun continueListener(popup: Dialog): View.OnClickListener = FragmentClickListener2(6, popup, this)
}
