/*
 * Checks the billing screen's offer countdown, which reads Slave.INAPP_EXPERIMENT_END_DATE as
 * epoch milliseconds in a string; the @After method empties it for later tests.
 */
package inapp.listeners

import android.os.Looper
import android.view.View
import engine.app.inapp.BillingListActivitytheme1
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** G11: the offer countdown of the billing screen. */
@RunWith(RobolectricTestRunner::class)
class BillingCountdownTest {

    @After
    fun reset() {
        Slave.INAPP_EXPERIMENT_END_DATE = ""
    }

    @Test
    fun countdownShowsTheTimeLeftWithDaysAsHoursAndHidesOnceTheDateHasPassed() {
        // Worked example: 26 h 5 min 30 s ahead shows hours "26", with no days field, and minutes
        // ":05". The extra 30 s leave room for setup time.
        Slave.INAPP_EXPERIMENT_END_DATE = (System.currentTimeMillis() + 26 * 3_600_000L + 5 * 60_000L + 30_000L).toString()
        val screen = Robolectric.buildActivity(BillingListActivitytheme1::class.java).setup().get()
        assertEquals("26", screen.hoursText!!.text.toString())
        assertEquals(":05", screen.minutesText!!.text.toString())
        assertEquals(View.VISIBLE, screen.timerContainer!!.visibility)

        // Once the date is in the past, advancing the looper one second lets the next tick hide
        // the timer.
        Slave.INAPP_EXPERIMENT_END_DATE = (System.currentTimeMillis() - 1000).toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, screen.timerContainer!!.visibility)
    }

    @Test
    fun aBadDateHidesTheTimer() {
        // A value that is not a number hides timerLayout from the start.
        Slave.INAPP_EXPERIMENT_END_DATE = "soon"
        val screen = Robolectric.buildActivity(BillingListActivitytheme1::class.java).setup().get()
        assertEquals(View.GONE, screen.timerLayout!!.visibility)
    }
}
