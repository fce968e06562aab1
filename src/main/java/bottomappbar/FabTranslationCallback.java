/*
 * FAB visibility callback that, once the FAB is hidden, moves it horizontally to the bar's
 * F(offset) and then calls l on the FAB with a BottomAppBarStateCallback and true.
 */
package bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fab.FabVisibilityCallback;

public final class FabTranslationCallback extends FabVisibilityCallback {
    public final BottomAppBar bottomAppBar;
    public final int offset;

    public FabTranslationCallback(BottomAppBar bottomAppBar, int offset) {
        this.bottomAppBar = bottomAppBar;
        this.offset = offset;
    }

    @Override
    public final void onHidden(FloatingActionButton fab) {
        int ignored = BottomAppBar.u1;
        fab.setTranslationX(this.bottomAppBar.F(this.offset));
        fab.l(new BottomAppBarStateCallback(this), true);
    }
}
