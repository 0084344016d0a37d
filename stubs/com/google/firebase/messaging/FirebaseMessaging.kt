// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), a Google server
// service: the real library needs FirebaseApp set up with the project's server config and Google
// Play services at run time. Topic (un)subscription completes locally and at once; no message is
// ever received.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    private val topics = LinkedHashSet<String>()

    fun subscribeToTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.add(topic) }
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.remove(topic) }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
