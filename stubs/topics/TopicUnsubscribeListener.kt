// Stand-in for the ad engine's topic unsubscribe callback (part of the maker's messaging service).
package topics

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TopicUnsubscribeListener(private val topic: String) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("EngineHandler", "unsubscribed from $topic: ${task.isSuccessful}")
    }
}
