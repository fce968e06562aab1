/*
 * Binds a profile settings layout (a save button, a divider view, a settings container, texts, a
 * material switch and an included button panel) to final fields. inflate builds the layout from a
 * layout resource and defers to bind. bind checks fourteen child IDs in order and throws naming
 * the first missing one, turning the included panel's root into a nested ButtonPanelBinding during
 * that pass. Six of the found views are required but not stored, so the constructor receives nine
 * arguments counting the root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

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

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ProfileSettingsBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final Button saveButton;

   /**
    * Typed as plain View because bind applies no narrower cast to this lookup.
    */
   @NonNull
   public final View dividerView;

   @NonNull
   public final ConstraintLayout settingsContainer;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final SwitchMaterial toggleSwitch;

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
      @NonNull SwitchMaterial toggleSwitch,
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
      // Detached form: the layout is built with no parent and not attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater never attaches; a non-null parent only lends layout parameters, and the
      // addView below attaches when requested.
      View root = inflater.inflate(2131558488, parent, false);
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
         saveButton = (Button) ViewBindings.findChildViewById(rootView, 2131361917);
         if (saveButton == null) {
            break missing;
         }

         // No cast is applied, so any view type with this ID satisfies the lookup and becomes
         // dividerView.
         View dividerView;
         id = 2131362070;
         dividerView = ViewBindings.findChildViewById(rootView, 2131362070);
         if (dividerView == null) {
            break missing;
         }

         // This and the next three views, from the image view up to the layout found after the
         // title text, are checked for presence only and are not passed to the constructor.
         ImageView divider;
         id = 2131362166;
         divider = (ImageView) ViewBindings.findChildViewById(rootView, 2131362166);
         if (divider == null) {
            break missing;
         }

         ImageView title;
         id = 2131362272;
         title = (ImageView) ViewBindings.findChildViewById(rootView, 2131362272);
         if (title == null) {
            break missing;
         }

         LinearLayout linearLayout;
         id = 2131362310;
         linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362310);
         if (linearLayout == null) {
            break missing;
         }

         ConstraintLayout settingsContainer;
         id = 2131362472;
         settingsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362472);
         if (settingsContainer == null) {
            break missing;
         }

         TextView titleText;
         id = 2131362622;
         titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362622);
         if (titleText == null) {
            break missing;
         }

         ConstraintLayout layoutItem1;
         id = 2131362633;
         layoutItem1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362633);
         if (layoutItem1 == null) {
            break missing;
         }

         SwitchMaterial toggleSwitch;
         id = 2131362634;
         toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, 2131362634);
         if (toggleSwitch == null) {
            break missing;
         }

         // The included panel is found under the same ID that the other panel-bearing bindings in
         // this package use for their panel.
         View buttonpanelDetail;
         id = 2131362692;
         buttonpanelDetail = ViewBindings.findChildViewById(rootView, 2131362692);
         if (buttonpanelDetail == null) {
            break missing;
         }

         // The nested binding is built from the panel view alone, right away and before the
         // remaining lookups run.
         ButtonPanelBinding includedPanel = ButtonPanelBinding.bind(buttonpanelDetail);
         TextView subtitleText;
         id = 2131362751;
         subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362751);
         if (subtitleText == null) {
            break missing;
         }

         // This text view and the last one must both exist, though neither is kept; valueText,
         // found between them, is the one stored.
         TextView textView;
         id = 2131362799;
         textView = (TextView) ViewBindings.findChildViewById(rootView, 2131362799);
         if (textView == null) {
            break missing;
         }

         TextView valueText;
         id = 2131362800;
         valueText = (TextView) ViewBindings.findChildViewById(rootView, 2131362800);
         if (valueText == null) {
            break missing;
         }

         TextView leftText;
         id = 2131362802;
         leftText = (TextView) ViewBindings.findChildViewById(rootView, 2131362802);
         if (leftText == null) {
            break missing;
         }

         // The cast requires the root to be a ConstraintLayout; saveButton through valueText
         // follow the constructor's parameter order.
         return new ProfileSettingsBinding((ConstraintLayout) rootView, saveButton, dividerView, settingsContainer,
             titleText, toggleSwitch, includedPanel, subtitleText, valueText);
      }
      // id names whichever lookup broke out first; with both the switch and a later view missing,
      // only the switch is reported.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
