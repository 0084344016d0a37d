package media

/** Posted on EventBus when an image was deleted from the zoom screen. */
class MediaDeletedEvent
