/*
 * Binds an edit form (three buttons, an icon, header and label texts, two edit fields, two
 * constraint groups, a progress view and an included button panel) to final fields. inflate
 * produces the form from a layout resource and calls bind. bind runs twenty child lookups in
 * order, throws on the first missing one, and partway through builds a nested ButtonPanelBinding
 * from the included panel's root view. Seven of the looked-up views, the two guidelines among
 * them, must be present but are not kept. Fourteen constructor arguments, counting the root, fill
 * the fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import me.sign.ui.views.ProgressBarView;

public final class EditFormBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final Button firstButton;

   @NonNull
   public final Button secondButton;

   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final Button thirdButton;

   @NonNull
   public final TextView headerText;

   @NonNull
   public final EditText nameEditText;

   @NonNull
   public final EditText emailEditText;

   @NonNull
   public final Group firstGroup;

   @NonNull
   public final Group secondGroup;

   /**
    * Holds a nested binding rather than a view; it is created by ButtonPanelBinding.bind from the
    * included panel's root before this object is constructed.
    */
   @NonNull
   public final ButtonPanelBinding includedPanel;

   @NonNull
   public final TextView firstLabelText;

   @NonNull
   public final TextView secondLabelText;

   @NonNull
   public final ProgressBarView progressView;

   public EditFormBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button firstButton,
      @NonNull Button secondButton,
      @NonNull ImageView iconImage,
      @NonNull Button thirdButton,
      @NonNull TextView headerText,
      @NonNull EditText nameEditText,
      @NonNull EditText emailEditText,
      @NonNull Group firstGroup,
      @NonNull Group secondGroup,
      @NonNull ButtonPanelBinding includedPanel,
      @NonNull TextView firstLabelText,
      @NonNull TextView secondLabelText,
      @NonNull ProgressBarView progressView
   ) {
      this.rootView = rootView;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.iconImage = iconImage;
      this.thirdButton = thirdButton;
      this.headerText = headerText;
      this.nameEditText = nameEditText;
      this.emailEditText = emailEditText;
      this.firstGroup = firstGroup;
      this.secondGroup = secondGroup;
      this.includedPanel = includedPanel;
      this.firstLabelText = firstLabelText;
      this.secondLabelText = secondLabelText;
      this.progressView = progressView;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
      // Detached form: null parent and no attaching, so the root gets no layout parameters from a
      // parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
      // The inflater is told not to attach, so a non-null parent only shapes the layout
      // parameters, and attaching is left to the explicit addView.
      View root = inflater.inflate(2131558490, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static EditFormBinding bind(@NonNull View rootView) {
      int id;
      // A failed lookup leaves this block with id set to the missing view.
      missing: {
         Button firstButton;
         id = 2131361909;
         firstButton = (Button) ViewBindings.findChildViewById(rootView, 2131361909);
         if (firstButton == null) {
            break missing;
         }

         Button secondButton;
         id = 2131361926;
         secondButton = (Button) ViewBindings.findChildViewById(rootView, 2131361926);
         if (secondButton == null) {
            break missing;
         }

         ImageView iconImage;
         id = 2131361939;
         iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131361939);
         if (iconImage == null) {
            break missing;
         }

         Button thirdButton;
         id = 2131361947;
         thirdButton = (Button) ViewBindings.findChildViewById(rootView, 2131361947);
         if (thirdButton == null) {
            break missing;
         }

         // These two lookups keep the plain View type because no cast is applied; they only have
         // to exist for bind to go on.
         View editNameImage;
         id = 2131362074;
         editNameImage = ViewBindings.findChildViewById(rootView, 2131362074);
         if (editNameImage == null) {
            break missing;
         }

         View editNameText;
         id = 2131362077;
         editNameText = ViewBindings.findChildViewById(rootView, 2131362077);
         if (editNameText == null) {
            break missing;
         }

         TextView headerText;
         id = 2131362114;
         headerText = (TextView) ViewBindings.findChildViewById(rootView, 2131362114);
         if (headerText == null) {
            break missing;
         }

         EditText nameEditText;
         id = 2131362124;
         nameEditText = (EditText) ViewBindings.findChildViewById(rootView, 2131362124);
         if (nameEditText == null) {
            break missing;
         }

         EditText emailEditText;
         id = 2131362125;
         emailEditText = (EditText) ViewBindings.findChildViewById(rootView, 2131362125);
         if (emailEditText == null) {
            break missing;
         }

         Group firstGroup;
         id = 2131362187;
         firstGroup = (Group) ViewBindings.findChildViewById(rootView, 2131362187);
         if (firstGroup == null) {
            break missing;
         }

         // Both guidelines go through the same check, so a layout without either one fails bind
         // even though neither is stored.
         Guideline headerGuidelineStart;
         id = 2131362190;
         headerGuidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, 2131362190);
         if (headerGuidelineStart == null) {
            break missing;
         }

         Guideline headerGuidelineEnd;
         id = 2131362191;
         headerGuidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, 2131362191);
         if (headerGuidelineEnd == null) {
            break missing;
         }

         Group secondGroup;
         id = 2131362592;
         secondGroup = (Group) ViewBindings.findChildViewById(rootView, 2131362592);
         if (secondGroup == null) {
            break missing;
         }

         // Only the included panel's root is looked up here under this layout's ID; its inner
         // views are left to the nested binding.
         View buttonpanelEdit;
         id = 2131362692;
         buttonpanelEdit = ViewBindings.findChildViewById(rootView, 2131362692);
         if (buttonpanelEdit == null) {
            break missing;
         }

         // The nested bind runs at once, before the remaining lookups, and gets only the panel
         // view found above, not this form's root; its result becomes includedPanel.
         ButtonPanelBinding includedPanel = ButtonPanelBinding.bind(buttonpanelEdit);
         TextView tvEditPage;
         id = 2131362757;
         tvEditPage = (TextView) ViewBindings.findChildViewById(rootView, 2131362757);
         if (tvEditPage == null) {
            break missing;
         }

         TextView tvEditPageType;
         id = 2131362759;
         tvEditPageType = (TextView) ViewBindings.findChildViewById(rootView, 2131362759);
         if (tvEditPageType == null) {
            break missing;
         }

         TextView firstLabelText;
         id = 2131362781;
         firstLabelText = (TextView) ViewBindings.findChildViewById(rootView, 2131362781);
         if (firstLabelText == null) {
            break missing;
         }

         TextView secondLabelText;
         id = 2131362797;
         secondLabelText = (TextView) ViewBindings.findChildViewById(rootView, 2131362797);
         if (secondLabelText == null) {
            break missing;
         }

         // Another required view that the constructor does not receive; removing it from the
         // layout makes bind throw at this step.
         TextView tvSignRequested;
         id = 2131362798;
         tvSignRequested = (TextView) ViewBindings.findChildViewById(rootView, 2131362798);
         if (tvSignRequested == null) {
            break missing;
         }

         // Checked last, so if an earlier view and this one are both missing, the message names
         // the earlier one.
         ProgressBarView progressView;
         id = 2131362830;
         progressView = (ProgressBarView) ViewBindings.findChildViewById(rootView, 2131362830);
         if (progressView == null) {
            break missing;
         }

         // The cast requires the root to be a ConstraintLayout; the argument order follows the
         // constructor, not the order of the lookups.
         return new EditFormBinding((ConstraintLayout) rootView, firstButton, secondButton, iconImage, thirdButton,
             headerText, nameEditText, emailEditText, firstGroup, secondGroup, includedPanel, firstLabelText,
             secondLabelText, progressView);
      }
      // id holds the ID of the lookup that broke out of the block; getResourceName expands it into
      // the full resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
