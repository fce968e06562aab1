/*
 * Binds a linear layout of document history action buttons to typed fields, so callers reach the
 * buttons without repeated lookups. Either inflate overload builds the root view from one layout
 * resource and hands it to bind. bind looks up five child buttons in a fixed order and throws on
 * the first one that is absent. The root and three of the buttons are stored in final fields, and
 * getRoot returns that root for attaching or setting as content.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.sign.ui.views.DocumentHistoryActionButton;

public final class ActionBarBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   @NonNull
   public final DocumentHistoryActionButton firstActionButton;

   @NonNull
   public final DocumentHistoryActionButton secondActionButton;

   @NonNull
   public final DocumentHistoryActionButton thirdActionButton;

   public ActionBarBinding(
      @NonNull LinearLayout rootView,
      @NonNull DocumentHistoryActionButton firstActionButton,
      @NonNull DocumentHistoryActionButton secondActionButton,
      @NonNull DocumentHistoryActionButton thirdActionButton
   ) {
      this.rootView = rootView;
      this.firstActionButton = firstActionButton;
      this.secondActionButton = secondActionButton;
      this.thirdActionButton = thirdActionButton;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
      // Passing a null parent and false builds the root without layout parameters from a parent
      // and leaves it detached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // The inflater always gets false for attaching, so a non-null parent only supplies layout
      // parameters; attaching, when asked, happens separately through addView.
      View root = inflater.inflate(2131558551, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActionBarBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         // All five lookups must succeed before bind returns, including this first one and the
         // last one, whose buttons the constructor does not receive.
         DocumentHistoryActionButton btn0;
         id = 2131362055;
         btn0 = (DocumentHistoryActionButton) ViewBindings.findChildViewById(rootView, 2131362055);
         if (btn0 == null) {
            break missing;
         }

         DocumentHistoryActionButton firstActionButton;
         id = 2131362056;
         firstActionButton = (DocumentHistoryActionButton) ViewBindings.findChildViewById(rootView, 2131362056);
         if (firstActionButton == null) {
            break missing;
         }

         DocumentHistoryActionButton secondActionButton;
         id = 2131362057;
         secondActionButton = (DocumentHistoryActionButton) ViewBindings.findChildViewById(rootView, 2131362057);
         if (secondActionButton == null) {
            break missing;
         }

         DocumentHistoryActionButton thirdActionButton;
         id = 2131362058;
         thirdActionButton = (DocumentHistoryActionButton) ViewBindings.findChildViewById(rootView, 2131362058);
         if (thirdActionButton == null) {
            break missing;
         }

         DocumentHistoryActionButton btn4;
         id = 2131362059;
         btn4 = (DocumentHistoryActionButton) ViewBindings.findChildViewById(rootView, 2131362059);
         if (btn4 == null) {
            break missing;
         }

         // Reached only when every lookup found its view; the cast needs the root to be a
         // LinearLayout, otherwise a ClassCastException escapes instead of the missing-view
         // exception.
         return new ActionBarBinding((LinearLayout) rootView, firstActionButton, secondActionButton, thirdActionButton);
      }
      // Turns the resource ID left in id into its full resource name for the message; a failure at
      // the third lookup, for example, reports the name for 2131362057.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
