/*
 * Runs SignalsCollector once with one id in each of its two id arrays. It checks that the handler
 * is called exactly once and that the reply is a JSON object keyed by both ids.
 */
package ads.signals

import org.robolectric.RuntimeEnvironment
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** G17: every ad unit's query is asked for and the handler hears once all have answered. */
@RunWith(RobolectricTestRunner::class)
class SignalsCollectorTest {

    @Test
    fun theHandlerHearsOnceEveryQueryHasAnswered() {
        val answers = ArrayList<String>()
        SignalsCollector().collectSignals(
            RuntimeEnvironment.getApplication(), arrayOf("inter-1"), arrayOf("reward-1"),
            object : SignalsHandler {
                override fun onSignalsCollected(signals: String) { answers.add(signals) }
                override fun onSignalsCollectionFailed(error: String) { answers.add("failed: $error") }
            })
        // The assertion comes right after the call with no looper idling, so the collector must
        // answer synchronously here. A failure reply would also count as one answer, but its
        // "failed: ..." text is not JSON, so the parse below throws.
        assertEquals(1, answers.size)
        val json = JSONObject(answers.single())
        assertEquals(setOf("inter-1", "reward-1"), json.keys().asSequence().toSet())
    }
}
