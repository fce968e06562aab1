package app.document.view;

/**
 * Equality is identity, so only the shared INSTANCE matches itself.
 */
public final class Failed implements FileState {
   public static final Failed INSTANCE = new Failed();
}
