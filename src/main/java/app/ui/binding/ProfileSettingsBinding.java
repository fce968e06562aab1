package app.ui.binding;

import app.certificate2.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Typed handles to the views of one inflated layout. Every field is non-null once built, because
 * bind only constructs the binding after every required view has been found.
 */
public final class ProfileSettingsBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final Button saveButton;

   @NonNull
   public final View dividerView;

   @NonNull
   public final ConstraintLayout settingsContainer;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final MaterialSwitch toggleSwitch;

   @NonNull
   public final ButtonPanelBinding includedPanel;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView valueText;

   public ProfileSettingsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button saveButton,
      @NonNull View dividerView,
      @NonNull ConstraintLayout settingsContainer,
      @NonNull TextView titleText,
      @NonNull MaterialSwitch toggleSwitch,
      @NonNull ButtonPanelBinding includedPanel,
      @NonNull TextView subtitleText,
      @NonNull TextView valueText
   ) {
      this.rootView = rootView;
      this.saveButton = saveButton;
      this.dividerView = dividerView;
      this.settingsContainer = settingsContainer;
      this.titleText = titleText;
      this.toggleSwitch = toggleSwitch;
      this.includedPanel = includedPanel;
      this.subtitleText = subtitleText;
      this.valueText = valueText;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
      // Without a parent, the root's layout_ attributes produce no LayoutParams, so the container
      // that later receives getRoot() decides its sizing.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Attach stays false so the call returns the inflated root rather than parent, which is what
      // bind needs. The parent still supplies the root's LayoutParams.
      View root = inflater.inflate(2131558488, parent, false);
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ProfileSettingsBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         Button saveButton;
         id = 2131361917;
         // A view that exists under this ID but has another type fails the cast with
         // ClassCastException, not with the missing-view exception.
         saveButton = (Button) ViewFinder.find(2131361917, rootView);
         if (saveButton == null) {
            break missing;
         }

         View dividerView;
         id = 2131362070;
         dividerView = ViewFinder.find(2131362070, rootView);
         if (dividerView == null) {
            break missing;
         }

         // divider, title, linearLayout, layoutItem1, textView and leftText are not stored, yet a
         // missing one still fails the whole bind.
         ImageView divider;
         id = 2131362166;
         divider = (ImageView) ViewFinder.find(2131362166, rootView);
         if (divider == null) {
            break missing;
         }

         ImageView title;
         id = 2131362272;
         title = (ImageView) ViewFinder.find(2131362272, rootView);
         if (title == null) {
            break missing;
         }

         LinearLayout linearLayout;
         id = 2131362310;
         linearLayout = (LinearLayout) ViewFinder.find(2131362310, rootView);
         if (linearLayout == null) {
            break missing;
         }

         ConstraintLayout settingsContainer;
         id = 2131362472;
         settingsContainer = (ConstraintLayout) ViewFinder.find(2131362472, rootView);
         if (settingsContainer == null) {
            break missing;
         }

         TextView titleText;
         id = 2131362622;
         titleText = (TextView) ViewFinder.find(2131362622, rootView);
         if (titleText == null) {
            break missing;
         }

         ConstraintLayout layoutItem1;
         id = 2131362633;
         layoutItem1 = (ConstraintLayout) ViewFinder.find(2131362633, rootView);
         if (layoutItem1 == null) {
            break missing;
         }

         MaterialSwitch toggleSwitch;
         id = 2131362634;
         toggleSwitch = (MaterialSwitch) ViewFinder.find(2131362634, rootView);
         if (toggleSwitch == null) {
            break missing;
         }

         View buttonpanelDetail;
         id = 2131362692;
         buttonpanelDetail = ViewFinder.find(2131362692, rootView);
         if (buttonpanelDetail == null) {
            break missing;
         }

         // Only the include's root is null-checked here. Its children are resolved by
         // ButtonPanelBinding.bind from that root.
         ButtonPanelBinding includedPanel = ButtonPanelBinding.bind(buttonpanelDetail);
         TextView subtitleText;
         id = 2131362751;
         subtitleText = (TextView) ViewFinder.find(2131362751, rootView);
         if (subtitleText == null) {
            break missing;
         }

         TextView textView;
         id = 2131362799;
         textView = (TextView) ViewFinder.find(2131362799, rootView);
         if (textView == null) {
            break missing;
         }

         TextView valueText;
         id = 2131362800;
         valueText = (TextView) ViewFinder.find(2131362800, rootView);
         if (valueText == null) {
            break missing;
         }

         TextView leftText;
         id = 2131362802;
         leftText = (TextView) ViewFinder.find(2131362802, rootView);
         if (leftText == null) {
            break missing;
         }

         // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException
         // after every lookup has passed.
         return new ProfileSettingsBinding((ConstraintLayout) rootView, saveButton, dividerView, settingsContainer,
             titleText, toggleSwitch, includedPanel, subtitleText, valueText);
      }
      // Lookups run in a fixed order, so when several views are missing the message names only the
      // first one checked.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
