/*
 * Runs a once-per-second countdown on the theme-2 billing screen toward
 * Slave.INAPP_EXPERIMENT_END_DATE, read as epoch milliseconds. Each run first posts itself again
 * on the activity's timerHandler. It then either hides the timer views once the end time has
 * passed or writes the remaining hours, minutes and seconds into the activity's text fields. Any
 * exception hides the timer views for that tick.
 */
package inapp.listeners

import android.view.View
import engine.app.inapp.BillingListActivitytheme2
import engine.app.server.v2.Slave
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class InAppPage2CountdownTask(
    private val activity: BillingListActivitytheme2
) : Runnable {

    override fun run() {

        try {

            // Posting again before any work keeps the loop going even if a later step throws; the
            // past-end branch below removes activity.timerTask from the handler to stop it.
            activity.timerHandler?.postDelayed(this, 1000)

            val currentCalendar =
                Calendar.getInstance(TimeZone.getTimeZone("UTC"))

            val endCalendar =
                Calendar.getInstance(TimeZone.getTimeZone("UTC"))

            val currentDate = Date()

            // If this conversion throws, the catch block hides the timer.
            endCalendar.timeInMillis =
                Slave.INAPP_EXPERIMENT_END_DATE.toLong()

            // The timer hides only when now is strictly after the end time; at exactly the end
            // time the else branch shows 00:00:00.
            if (currentDate.after(endCalendar.time)) {

                activity.timerContainer?.visibility = View.GONE
                activity.timerLayout?.visibility = View.GONE

                activity.timerTask?.let { task ->
                    activity.timerHandler?.removeCallbacks(task)
                }

            } else {

                activity.timerContainer?.visibility = View.VISIBLE
                activity.timerLayout?.visibility = View.VISIBLE
                activity.timerContainer?.visibility = View.VISIBLE

                // The difference is split by successive division and remainder using the
                // activity's unit lengths. With 86,400,000, 3,600,000, 60,000 and 1,000 ms, a
                // difference of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
                val diffMillis =
                    endCalendar.time.time - currentDate.time

                val diffDays =
                    diffMillis / activity.millisPerDay

                var remainingMillis =
                    diffMillis % activity.millisPerDay

                val diffHours =
                    remainingMillis / activity.millisPerHour

                remainingMillis %= activity.millisPerHour

                val diffMinutes =
                    remainingMillis / activity.millisPerMinute

                remainingMillis %= activity.millisPerMinute

                val diffSeconds =
                    remainingMillis / activity.millisPerSecond

                // Whole days are shown as additional hours
                val totalHours =
                    if (diffDays.toInt() > 0) {
                        // For the example above, 1 day plus 1 hour gives 25.
                        diffHours + diffDays * 24
                    } else {
                        diffHours
                    }

                // %02d only pads to at least two digits, so 5 days and 3 hours prints 123.
                activity.hoursText?.text =
                    String.format("%02d", totalHours)

                activity.hoursLabel?.text = "HRS"

                // The leading colons make the three fields read as HH:MM:SS side by side.
                activity.minutesText?.text =
                    ":" + String.format("%02d", diffMinutes)

                activity.minutesLabel?.text = "MIN"

                activity.secondsText?.text =
                    ":" + String.format("%02d", diffSeconds)

                activity.secondsLabel?.text = "SEC"
            }

            System.out.println(
                "printing inapp page experiment time " +
                        "current time $currentDate  endTime: ${Slave.INAPP_EXPERIMENT_END_DATE}"
            )

        } catch (e: Exception) {

            // The next run was already posted at the top, so the countdown is tried again a second
            // later.
            e.printStackTrace()

            activity.timerLayout?.visibility = View.GONE
            activity.timerContainer?.visibility = View.GONE

            System.out.println(
                "checking timer Exception...${e.message}"
            )
        }
    }
}
