package app.document.view;

/**
 * Equality is identity, so only the shared INSTANCE matches itself.
 */
public final class Cleared implements FileState {
   public static final Cleared INSTANCE = new Cleared();
}
