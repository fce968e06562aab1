/*
 * Binds a relative-layout list item holding an icon, a nested list and a text view to final
 * fields. inflate builds the item from a layout resource and defers to bind. bind performs four
 * lookups and throws naming the first one missing. The root is cast once and used for both
 * rootView and contentLayout, and the view found under the last ID becomes titleText.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final RelativeLayout contentLayout;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final TextView titleText;

   public ListItemBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView iconImage,
      @NonNull RelativeLayout contentLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText
   ) {
      this.rootView = rootView;
      this.iconImage = iconImage;
      this.contentLayout = contentLayout;
      this.recyclerView = recyclerView;
      this.titleText = titleText;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
      // Detached form with no parent, so the item gets no layout parameters from a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // Attaching is never left to the inflater; a given parent only supplies layout parameters,
      // and addView attaches when asked.
      View root = inflater.inflate(2131558550, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ListItemBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         // This first text view must be present for bind to succeed, yet the constructor receives
         // a different text view.
         TextView textbox;
         id = 2131361920;
         textbox = (TextView) ViewBindings.findChildViewById(rootView, 2131361920);
         if (textbox == null) {
            break missing;
         }

         ImageView iconImage;
         id = 2131362271;
         iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362271);
         if (iconImage == null) {
            break missing;
         }

         // The root layout also serves as the content layout.
         RelativeLayout contentLayout = (RelativeLayout) rootView;
         // The root is cast just above, so a root that is not a RelativeLayout throws
         // ClassCastException before this list lookup runs.
         RecyclerView recyclerView;
         id = 2131362534;
         recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362534);
         if (recyclerView == null) {
            break missing;
         }

         TextView dynamicTextview;
         id = 2131362786;
         dynamicTextview = (TextView) ViewBindings.findChildViewById(rootView, 2131362786);
         if (dynamicTextview == null) {
            break missing;
         }

         // contentLayout appears twice, filling both rootView and contentLayout; dynamicTextview
         // fills titleText.
         return new ListItemBinding(contentLayout, iconImage, contentLayout, recyclerView, dynamicTextview);
      }
      // The message carries the resource name of the first ID whose lookup returned null.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
