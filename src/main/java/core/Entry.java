package core;

/** The entry a {@link CallState} was made for. */
public interface Entry {
}
