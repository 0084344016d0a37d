package core;

/** The store a {@link CallState} was made with. */
public interface Store {
}
