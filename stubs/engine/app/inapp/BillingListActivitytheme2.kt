// Stand-in for the ad engine's second purchase screen (engine.app.inapp.BillingListActivitytheme2),
// part of the maker's billing service: see BillingListScreen. Nothing is ever bought here.
package engine.app.inapp

import android.os.Bundle
import android.widget.VideoView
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
}
