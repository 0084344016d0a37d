package app.logging

import app.events.EventMessage
import org.greenrobot.eventbus.EventBus

/** Tells the scanner screens that their files changed (the folder browser reads its folder again). */
object AppLog {
    @JvmStatic
    fun post(bus: EventBus) {
        bus.post(EventMessage())
    }
}
