// Stand-in for the ad engine's topic subscription callback (part of the maker's messaging
// service): once every topic is subscribed it stores that and the app-version topic.
package engine.app.adshandler

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TopicSubscribeListener(private val engineHandler: EngineHandler, private val topic: String) :
    OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) return
        val handler = engineHandler
        if (!handler.subscribedTopics.contains(topic)) handler.subscribedTopics.add(topic)
        if (handler.subscribedTopics.containsAll(handler.topics)) {
            handler.preferences.setAllSubscribeTopic(true)
            handler.preferences.setRegisterAllTopics(true)
            handler.preferences.setTopicAppVersion(handler.appVersionTopic)
        }
    }
}
