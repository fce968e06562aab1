/*
 * Wraps a constraint layout containing one image view in a binding: inflate creates the view from
 * a layout resource and bind resolves the single child, throwing a NullPointerException naming the
 * image view's resource when it is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProfileIconBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView iconView;

   public ProfileIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView) {
      this.rootView = rootView;
      this.iconView = iconView;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ProfileIconBinding inflate(@NonNull LayoutInflater inflater) {
      // Detached form: no parent, no layout parameters from a parent, no attaching.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ProfileIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // false stops the inflater from attaching; a non-null parent only provides layout
      // parameters, and addView attaches when requested.
      View root = inflater.inflate(2131558548, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ProfileIconBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         ImageView iconView;
         id = 2131362257;
         iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362257);
         if (iconView == null) {
            break missing;
         }

         // The cast requires the root to be a ConstraintLayout, otherwise a ClassCastException is
         // thrown instead.
         return new ProfileIconBinding((ConstraintLayout) rootView, iconView);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
