package app.events;

/** The folder browser's event: the folder's content changed. */
public class EventMessage {
}
