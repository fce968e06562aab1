/*
 * Animator listener for the sign-finish screen whose target and reaction depend on the mode. Mode
 * 0 fades a Button in when the animation ends, and mode 1 shows a RecyclerView when it starts. Any
 * other mode, at start, marks the animation as started in the fragment's view-model state and
 * saved state. The target is stored as Object and cast per mode, so each mode must be paired with
 * the matching target type or the callback throws ClassCastException.
 */
package app.archive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import me.sign.ui.finish.signfinish.DocumentSignedFragment;

public final class SignFinishAnimationListener implements Animator.AnimatorListener {
   public final int mode;

   public final Object target;

   public SignFinishAnimationListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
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

   private final void stepG(Animator animator) {
   }

   private final void stepH(Animator animator) {
   }

   private final void stepI(Animator animator) {
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      switch(this.mode) {
      case 0: {
         Button button = (Button)this.target;
         Property ALPHA = View.ALPHA;
         ObjectAnimator fadeIn = ObjectAnimator.ofFloat(button, ALPHA, new float[]{0.0F, 1.0F});
         // The button fades from alpha 0 to 1 over 700 ms, and the start value 0 takes effect as
         // soon as the fade begins.
         fadeIn.setDuration(700L);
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
         break;
      case 1: {
         RecyclerView recyclerView = (RecyclerView)this.target;
         if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
         }
         break;
      }
      default: {
         DocumentSignedFragment signFinishFragment = (DocumentSignedFragment)this.target;
         ArchiveViewModel signFinishViewModel = signFinishFragment.getViewModel();
         MutableLiveData<DocumentSignedState> signFinishState = signFinishViewModel.getUiState();
         DocumentSignedState state = (DocumentSignedState)signFinishState.getValue();
         // Mask 31 keeps the other flags from the current state, so only isAnimationStarted
         // changes, to true. A null state is written back as null.
         signFinishState.setValue(state != null ? DocumentSignedState.copy(state, false, false, false, false, true, 31) : null);
         // The flag is also stored under SAVED_STATE_ANIMATION in the SavedStateHandle, so it is
         // kept there as well as in the LiveData.
         signFinishViewModel.getSavedStateHandle().set("SAVED_STATE_ANIMATION", Boolean.TRUE);
         return;
      }
      }
   }
}
