package app.release;

/**
 * Flags of the release waiting screen. The CameraX surface force-close merged into this class is
 * left to CameraX.
 */
public final class LoadingState {
    public boolean isAuth;
    public boolean isLoading;
    public boolean isRenew;
}
