package handlers

/** Hands events to its receivers (MultiCallback.h delivers one event to one receiver). */
class EventDispatcher {
    interface Receiver
}
