package app.document.view;

/**
 * Equality is identity, so only the shared INSTANCE matches itself.
 */
public final class Ready implements FileState {
   public static final Ready INSTANCE = new Ready();
}
