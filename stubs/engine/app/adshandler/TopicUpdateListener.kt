// Stand-in for the ad engine's app-version topic update callback (part of the maker's messaging
// service): stores the new app-version topic once subscribed.
package engine.app.adshandler

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TopicUpdateListener(private val engineHandler: EngineHandler, private val topic: String) :
    OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) engineHandler.preferences.setTopicAppVersion(topic)
    }
}
