package receivers

import events.EventData
import handlers.EventDispatcher

/** A receiver that takes events. */
interface EventReceiver : EventDispatcher.Receiver {
    fun onEvent(event: EventData)
}
