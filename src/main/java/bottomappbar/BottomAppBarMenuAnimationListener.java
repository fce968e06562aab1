/*
 * Runs a BottomAppBar's menu update after a menu animation ends, unless the animation was
 * canceled. On a normal end it swaps in the menu id held in l1 when that is non-zero. It then
 * calls L with the menu view, the FAB animation mode, the animate flag and whether a swap
 * happened.
 */
package bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarMenuAnimationListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;
    public boolean canceled;
    public final boolean animateFab;
    public final int fabAnimationMode;
    public final ActionMenuView menuView;

    public BottomAppBarMenuAnimationListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int fabAnimationMode, boolean animateFab) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = menuView;
        this.fabAnimationMode = fabAnimationMode;
        this.animateFab = animateFab;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Animator reports cancel before end, so this flag keeps the end step from rebuilding the
        // menu.
        this.canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.canceled) {
            BottomAppBar bar = this.bottomAppBar;
            int pendingMenu = bar.l1;
            boolean menuChanged;
            if (pendingMenu != 0) {
                menuChanged = true;
            } else {
                menuChanged = false;
            }

            // A pending menu replaces the current one once the animation is over.
            if (pendingMenu != 0) {
                // l1 is reset before the menu is inflated, so each pending value is used only
                // once.
                bar.l1 = 0;
                bar.getMenu().clear();
                BottomAppBar appBar = this.bottomAppBar;
                appBar.m(pendingMenu);
            }

            this.bottomAppBar.L(this.menuView, this.fabAnimationMode, this.animateFab, menuChanged);
        }
    }
}
