package app.document.view;

/**
 * Equality is identity; a separately constructed Empty never equals INSTANCE.
 */
public final class Empty implements FileState {
   public static final Empty INSTANCE = new Empty();
}
