package app.document.view;

/**
 * There is no equals override, so equality is identity: compare against INSTANCE only.
 */
public final class Idle implements FileState {
   public static final Idle INSTANCE = new Idle();
}
