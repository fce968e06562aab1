/*
 * Binds a constraint layout that holds a list, an included button panel and a progress view.
 * inflate creates it from a layout resource and calls bind. bind looks up three child IDs in
 * order, builds a nested ButtonPanelBinding from the included panel's root, and throws naming the
 * first missing view. All four fields are final and set once by the constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import me.sign.ui.views.ProgressBarView;

public final class ProgressListBinding2 implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final ButtonPanelBinding includedPanel;

   @NonNull
   public final ProgressBarView progressView;

   public ProgressListBinding2(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
       @NonNull ButtonPanelBinding includedPanel, @NonNull ProgressBarView progressView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.includedPanel = includedPanel;
      this.progressView = progressView;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ProgressListBinding2 inflate(@NonNull LayoutInflater inflater) {
      // Detached form with a null parent, so the root gets no layout parameters from a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ProgressListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // Attaching is never left to the inflater; the parent, when given, only supplies layout
      // parameters.
      View root = inflater.inflate(2131558491, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ProgressListBinding2 bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         RecyclerView recyclerView;
         id = 2131362083;
         recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362083);
         if (recyclerView == null) {
            break missing;
         }

         ConstraintLayout rootLayout = (ConstraintLayout) rootView;
         // The root cast just above runs after the list lookup, so a missing list is reported
         // before a root of the wrong type is detected.
         View buttonpanelPickup;
         id = 2131362692;
         buttonpanelPickup = ViewBindings.findChildViewById(rootView, 2131362692);
         if (buttonpanelPickup == null) {
            break missing;
         }

         // The nested binding gets only the panel view found above; its result is stored as
         // includedPanel.
         ButtonPanelBinding includedPanel = ButtonPanelBinding.bind(buttonpanelPickup);
         ProgressBarView progressView;
         id = 2131362830;
         progressView = (ProgressBarView) ViewBindings.findChildViewById(rootView, 2131362830);
         if (progressView == null) {
            break missing;
         }

         // rootLayout is the root already cast above, so no second cast is needed here.
         return new ProgressListBinding2(rootLayout, recyclerView, includedPanel, progressView);
      }
      // The message names the resource of the first lookup that returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
