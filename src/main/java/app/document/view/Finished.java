package app.document.view;

/**
 * Equality is identity, so only the shared INSTANCE matches itself.
 */
public final class Finished implements FileState {
   public static final Finished INSTANCE = new Finished();
}
