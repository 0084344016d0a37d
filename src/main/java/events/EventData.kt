package events

/** An event handed to an [receivers.EventReceiver] through MultiCallback.h. */
open class EventData
