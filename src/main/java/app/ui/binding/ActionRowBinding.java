/*
 * Wraps a constraint-layout row holding an icon, two buttons and nested containers in a binding
 * object with final, non-null view fields. inflate creates the row from a layout resource,
 * optionally adds it to a parent, then defers to bind. bind performs nine child lookups in
 * declaration order and stops at the first missing view, throwing with its resource name. Seven
 * views, counting the root, end up in fields, and the horizontal linear layout found last is
 * stored as buttonRow.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActionRowBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView iconView;

   @NonNull
   public final Button primaryButton;

   @NonNull
   public final Button secondaryButton;

   @NonNull
   public final ConstraintLayout contentContainer;

   @NonNull
   public final FrameLayout frameLayout;

   @NonNull
   public final LinearLayout buttonRow;

   public ActionRowBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView iconView,
      @NonNull Button primaryButton,
      @NonNull Button secondaryButton,
      @NonNull ConstraintLayout contentContainer,
      @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout buttonRow
   ) {
      this.rootView = rootView;
      this.iconView = iconView;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.contentContainer = contentContainer;
      this.frameLayout = frameLayout;
      this.buttonRow = buttonRow;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActionRowBinding inflate(@NonNull LayoutInflater inflater) {
      // Convenience form for callers with no parent: the row is created detached and without
      // layout parameters from a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // false is passed whatever attachToParent says, so inflation never attaches on its own; a
      // given parent still lends its layout parameters to the root.
      View root = inflater.inflate(2131558489, parent, false);
      // Attaching afterwards with addView keeps the root as the returned view, so the binding
      // refers to the same view that sits in the parent.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActionRowBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         ImageView iconView;
         id = 2131361881;
         iconView = (ImageView) ViewBindings.findChildViewById(rootView, 2131361881);
         if (iconView == null) {
            break missing;
         }

         Button primaryButton;
         id = 2131361956;
         primaryButton = (Button) ViewBindings.findChildViewById(rootView, 2131361956);
         if (primaryButton == null) {
            break missing;
         }

         Button secondaryButton;
         id = 2131361957;
         secondaryButton = (Button) ViewBindings.findChildViewById(rootView, 2131361957);
         if (secondaryButton == null) {
            break missing;
         }

         ConstraintLayout contentContainer;
         id = 2131362024;
         contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362024);
         if (contentContainer == null) {
            break missing;
         }

         // This image view and the two text views after the frame layout must be present for bind
         // to succeed, though none of them is passed to the constructor.
         ImageView lineImageView;
         id = 2131362165;
         lineImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362165);
         if (lineImageView == null) {
            break missing;
         }

         FrameLayout frameLayout;
         id = 2131362167;
         frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362167);
         if (frameLayout == null) {
            break missing;
         }

         TextView titleTextView;
         id = 2131362677;
         titleTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362677);
         if (titleTextView == null) {
            break missing;
         }

         TextView subTitleTextView;
         id = 2131362678;
         subTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131362678);
         if (subTitleTextView == null) {
            break missing;
         }

         LinearLayout horizontalLayout;
         id = 2131362836;
         horizontalLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362836);
         if (horizontalLayout == null) {
            break missing;
         }

         // The root cast requires a ConstraintLayout; horizontalLayout is what the buttonRow field
         // receives.
         return new ActionRowBinding((ConstraintLayout) rootView, iconView, primaryButton, secondaryButton,
             contentContainer, frameLayout, horizontalLayout);
      }
      // Only reached by breaking out of the labeled block, so id holds the ID of the lookup that
      // returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
