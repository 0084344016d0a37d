package app.storage;

/** File operations of the folder browser (held by FileViewActivity). */
public class FileOperations {
}
