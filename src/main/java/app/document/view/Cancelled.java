package app.document.view;

/**
 * Equality is identity, so only the shared INSTANCE matches itself.
 */
public final class Cancelled implements FileState {
   public static final Cancelled INSTANCE = new Cancelled();
}
