// Stand-in for the ad engine's messaging registration state (engine.app.adshandler.EngineHandler),
// part of the maker's ad and messaging service: the topic list and the subscription of all topics.
package engine.app.adshandler

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import engine.app.fcm.GCMPreferences

class EngineHandler(context: Context) {
    @JvmField val context: Context = context
    @JvmField val preferences: GCMPreferences = GCMPreferences(context)
    @JvmField var appVersionTopic: String = ""
    @JvmField var topics: ArrayList<String> = ArrayList()
    @JvmField var subscribedTopics: ArrayList<String> = ArrayList()

    fun subscribeAllTopics(list: List<String>) {
        for (topic in list) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(TopicSubscribeListener(this, topic))
        }
    }
}
