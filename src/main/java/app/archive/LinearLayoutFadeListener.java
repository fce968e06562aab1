/*
 * Animator listener whose reaction to another animation depends on the mode. In mode 0, when the
 * watched animation ends, it fades a LinearLayout from alpha 0 to 1 over 1000 ms. In any other
 * mode, when the watched animation starts, it hides the layout by setting its alpha to 0. Cancel
 * and repeat events are ignored in both modes.
 */
package app.archive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.widget.LinearLayout;

public final class LinearLayoutFadeListener implements Animator.AnimatorListener {
   public final int mode;

   public final LinearLayout layout;

   public LinearLayoutFadeListener(LinearLayout layout, int mode) {
      this.mode = mode;
      this.layout = layout;
   }

   private final void stepA(Animator animator) {
   }

   private final void stepB(Animator animator) {
   }

   private final void stepC(Animator animator) {
   }

   private final void stepD(Animator animator) {
   }

   private final void stepE(Animator animator) {
   }

   private final void stepF(Animator animator) {
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      switch(this.mode) {
      case 0: {
         Property alphaProperty = View.ALPHA;
         // A new animator is built for each end event. Its start value of 0 is applied when it
         // starts, so the layout snaps to transparent before fading in, whatever its alpha was.
         ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layout, alphaProperty, new float[]{0.0F, 1.0F});
         fadeIn.setDuration(1000L);
         fadeIn.start();
         return;
      }
      default:
         return;
      }
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
      switch(this.mode) {
      case 0:
         return;
      default:
         LinearLayout linearLayout = layout;
         // A null layout makes the start event do nothing.
         if (linearLayout != null) {
            linearLayout.setAlpha(0.0F);
         }
      }
   }
}
