/*
 * Exposes a detail screen's views (a button, a search field, images, a list, text fields and two
 * column layouts) as final fields of one binding. inflate builds the screen from a layout resource
 * and calls bind. bind walks thirteen child lookups in a fixed order and throws a
 * NullPointerException naming the first absent view. The root is cast once to ConstraintLayout and
 * passed to the constructor twice, so rootView and contentContainer are the same object. Every
 * field is filled in that single bind pass, and nothing is looked up later.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DetailScreenBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final ImageView avatarImage;

   @NonNull
   public final ImageView badgeImage;

   @NonNull
   public final Button actionButton;

   @NonNull
   public final EditText searchEditText;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final LinearLayout leftColumn;

   @NonNull
   public final ConstraintLayout contentContainer;

   @NonNull
   public final LinearLayout rightColumn;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView labelText;

   @NonNull
   public final TextView valueText;

   @NonNull
   public final TextView captionText;

   /**
    * The parameter order differs from the field declaration order: contentContainer comes right
    * after badgeImage and the two column layouts come last, so callers must follow this list, not
    * the fields.
    */
   public DetailScreenBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button actionButton,
      @NonNull EditText searchEditText,
      @NonNull ImageView avatarImage,
      @NonNull ImageView badgeImage,
      @NonNull ConstraintLayout contentContainer,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull TextView labelText,
      @NonNull TextView valueText,
      @NonNull TextView captionText,
      @NonNull LinearLayout leftColumn,
      @NonNull LinearLayout rightColumn
   ) {
      this.rootView = rootView;
      this.actionButton = actionButton;
      this.searchEditText = searchEditText;
      this.avatarImage = avatarImage;
      this.badgeImage = badgeImage;
      this.contentContainer = contentContainer;
      this.recyclerView = recyclerView;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.labelText = labelText;
      this.valueText = valueText;
      this.captionText = captionText;
      this.leftColumn = leftColumn;
      this.rightColumn = rightColumn;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
      // Detached form: no parent, so no layout parameters from a parent and no attaching.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // false keeps the inflater from attaching; a non-null parent only provides layout
      // parameters, and the addView below does the attaching when requested.
      View root = inflater.inflate(2131558549, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DetailScreenBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         Button actionButton;
         id = 2131361920;
         actionButton = (Button) ViewBindings.findChildViewById(rootView, 2131361920);
         if (actionButton == null) {
            break missing;
         }

         EditText searchEditText;
         id = 2131362126;
         searchEditText = (EditText) ViewBindings.findChildViewById(rootView, 2131362126);
         if (searchEditText == null) {
            break missing;
         }

         // No cast is applied here, so any view type with this ID passes; its only role is that a
         // layout lacking it makes bind fail at this step.
         View layoutItems;
         id = 2131362255;
         layoutItems = ViewBindings.findChildViewById(rootView, 2131362255);
         if (layoutItems == null) {
            break missing;
         }

         ImageView avatarImage;
         id = 2131362270;
         avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362270);
         if (avatarImage == null) {
            break missing;
         }

         ImageView badgeImage;
         id = 2131362271;
         badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362271);
         if (badgeImage == null) {
            break missing;
         }

         // The root layout also serves as the content container.
         ConstraintLayout rootConstraint = (ConstraintLayout) rootView;
         // The root cast just above runs before the remaining lookups, so a root of another type
         // fails with ClassCastException even when later views are also missing.
         RecyclerView recyclerView;
         id = 2131362534;
         recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362534);
         if (recyclerView == null) {
            break missing;
         }

         TextView titleText;
         id = 2131362727;
         titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362727);
         if (titleText == null) {
            break missing;
         }

         TextView subtitleText;
         id = 2131362730;
         subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362730);
         if (subtitleText == null) {
            break missing;
         }

         TextView labelText;
         id = 2131362733;
         labelText = (TextView) ViewBindings.findChildViewById(rootView, 2131362733);
         if (labelText == null) {
            break missing;
         }

         TextView valueText;
         id = 2131362735;
         valueText = (TextView) ViewBindings.findChildViewById(rootView, 2131362735);
         if (valueText == null) {
            break missing;
         }

         TextView captionText;
         id = 2131362770;
         captionText = (TextView) ViewBindings.findChildViewById(rootView, 2131362770);
         if (captionText == null) {
            break missing;
         }

         LinearLayout leftColumn;
         id = 2131362820;
         leftColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362820);
         if (leftColumn == null) {
            break missing;
         }

         LinearLayout rightColumn;
         id = 2131362822;
         rightColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362822);
         if (rightColumn == null) {
            break missing;
         }

         // rootConstraint fills both the root slot and the content-container slot, so any change
         // made through one field shows through the other.
         return new DetailScreenBinding(rootConstraint, actionButton, searchEditText, avatarImage, badgeImage,
             rootConstraint, recyclerView, titleText, subtitleText, labelText, valueText, captionText, leftColumn,
             rightColumn);
      }
      // The message names the first failed lookup; if the search field is absent, for example,
      // later missing views go unreported because the block is left at once.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
