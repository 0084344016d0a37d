/*
 * Once the theme-1 billing screen's video is prepared, it sets playback to loop and shows the
 * video view, hiding the placeholder and the progress indicator.
 */
package inapp.listeners

import android.media.MediaPlayer
import android.view.View
import engine.app.inapp.BillingListActivitytheme1

class InAppVideoPreparedListener(
    private val activity: BillingListActivitytheme1
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(
        player: MediaPlayer
    ) {
        player.setLooping(true)
        // The !! makes a missing view throw NullPointerException here.
        activity.videoView!!.visibility = View.VISIBLE
        activity.videoPlaceholder!!.visibility = View.GONE
        activity.videoProgress!!.visibility = View.GONE
    }
}
