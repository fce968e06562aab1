/*
 * Animator listener that changes a BottomAppBar's fields for one of several animations, chosen by
 * mode. On start, mode 0 calls H(b0, n1) unless m1 is set. Modes above 2 forward the start to s1
 * and set the FAB's translation X from BottomAppBar.x. On end, mode 1 clears W, mode 2 clears m1
 * and a0, and other modes fall back to the adapter's default.
 */
package bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarAnimationListener extends AnimatorListenerAdapter {
    // Selects which of the bar's animations this listener serves.
    public final int mode;
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimationListener(BottomAppBar bottomAppBar, int mode) {
        this.mode = mode;
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1: {
                // The u1 read and the getClass call change no state, and getClass throws only if
                // the bar is null.
                int ignored = BottomAppBar.u1;
                this.bottomAppBar.getClass();
                this.bottomAppBar.W = null;
                return;
            }
            case 2: {
                int ignored = BottomAppBar.u1;
                this.bottomAppBar.getClass();
                this.bottomAppBar.m1 = false;
                this.bottomAppBar.a0 = null;
                return;
            }
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                if (!this.bottomAppBar.m1) {
                    BottomAppBar bar = this.bottomAppBar;
                    bar.H(bar.b0, bar.n1);
                }

                return;
            case 1: {
                int ignored = BottomAppBar.u1;
                this.bottomAppBar.getClass();
                return;
            }
            case 2: {
                int ignored = BottomAppBar.u1;
                this.bottomAppBar.getClass();
                return;
            }
            // Any mode other than 0, 1 or 2 lands here, and the FAB translation is set only when
            // C() returns a button.
            default:
                this.bottomAppBar.s1.onAnimationStart(animator);
                FloatingActionButton fab = this.bottomAppBar.C();
                if (fab != null) {
                    fab.setTranslationX(BottomAppBar.x(this.bottomAppBar));
                }
        }
    }
}
