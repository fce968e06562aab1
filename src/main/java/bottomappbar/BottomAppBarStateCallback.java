/*
 * FAB visibility callback that reaches the bar through its owning FabTranslationCallback when the
 * FAB is shown, and it reads u1 and calls getClass but changes no state.
 */
package bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;

import fab.FabVisibilityCallback;

public final class BottomAppBarStateCallback extends FabVisibilityCallback {
    public final FabTranslationCallback owner;

    public BottomAppBarStateCallback(FabTranslationCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onShown() {
        BottomAppBar bar = owner.bottomAppBar;
        int ignored = BottomAppBar.u1;
        bar.getClass();
    }
}
