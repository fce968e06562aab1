/*
 * Holds typed references to the sign_up_form layout: two buttons, three text fields, seven dot
 * images, a content group, a title, a subtitle, a separator, a progress bar and a header panel.
 * inflate creates the tree and hands it to bind. bind runs thirty-two lookups in a fixed order,
 * and every one must succeed, including guidelines, panels and labels. It returns the holder only
 * when all are found; otherwise it throws with the first missing id. The header is wrapped by
 * ButtonPanelBinding, and getRoot returns the FrameLayout root.
 */
package app.ui.binding;

import me.sign.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import me.sign.ui.views.ProgressBarView;

public final class SignUpFormBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references in
   * the layout.
   */
  @NonNull
  public final Group contentGroup;

  /**
   * Typed as a plain View because bind fetches it under line9 without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final EditText firstField;

  @NonNull
  public final EditText secondField;

  @NonNull
  public final EditText thirdField;

  @NonNull
  public final ButtonPanelBinding header;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * dot1 through dot7 are filled in order from imageView23 through imageView29; for example, dot4
   * comes from imageView26.
   */
  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ImageView dot6;

  @NonNull
  public final ImageView dot7;

  /**
   * Takes nineteen arguments in an order that differs from the field declarations. Views of the
   * same type, such as the seven dots, the three EditTexts or the two TextViews, can be swapped by
   * mistake without a compile error.
   */
  public SignUpFormBinding(@NonNull FrameLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull View separator, @NonNull EditText firstField,
      @NonNull EditText secondField, @NonNull EditText thirdField, @NonNull ImageView dot1,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull ImageView dot5, @NonNull ImageView dot6, @NonNull ImageView dot7,
      @NonNull Group contentGroup, @NonNull ButtonPanelBinding header,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ProgressBarView progressBar) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.separator = separator;
    this.firstField = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.contentGroup = contentGroup;
    this.header = header;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned and parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.sign_up_form, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFormBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run strictly in the order below. If the layout lacked both guideline14 and
    // textView141, the break at guideline14 would come first, so the exception would name
    // guideline14.
    missingId: {
      // primaryButton and secondaryButton come from the ids button and button2 respectively.
      id = R.id.button;
      Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.button2;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.button2);
      if (secondaryButton == null) {
        break missingId;
      }

      // contentLayout and footerPanel are fetched as plain Views with no cast, so only their
      // presence is required, not their type.
      id = R.id.contentLayout;
      View contentPanel = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.footerPanel;
      View footerPanel = ViewBindings.findChildViewById(rootView, R.id.footerPanel);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.line9;
      View separator = ViewBindings.findChildViewById(rootView, R.id.line9);
      if (separator == null) {
        break missingId;
      }

      id = R.id.secondField;
      EditText firstField = (EditText) ViewBindings.findChildViewById(rootView, R.id.secondField);
      if (firstField == null) {
        break missingId;
      }

      id = R.id.thirdField;
      EditText secondField = (EditText) ViewBindings.findChildViewById(rootView, R.id.thirdField);
      if (secondField == null) {
        break missingId;
      }

      id = R.id.togglePasswordVisibilityButton;
      EditText thirdField = (EditText) ViewBindings.findChildViewById(rootView, R.id.togglePasswordVisibilityButton);
      if (thirdField == null) {
        break missingId;
      }

      // Guidelines only position other views, yet both must be present or bind throws.
      id = R.id.guideline13;
      Guideline guideline13 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline13);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline14;
      Guideline guideline14 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline14);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView dot1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView23);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView dot2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView24);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView dot3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView25);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView dot4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView26);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView dot5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView27);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView dot6 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView28);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.imageView29;
      ImageView dot7 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView29);
      if (dot7 == null) {
        break missingId;
      }

      // The id is spelled paginContentGroup, and the layout must use that exact name.
      id = R.id.paginContentGroup;
      Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.paginContentGroup);
      if (contentGroup == null) {
        break missingId;
      }

      // The labels from here on are required like every other lookup; removing any of them from
      // the layout makes bind fail.
      id = R.id.textView115;
      TextView fieldLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView115);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.textView116;
      TextView thirdFieldHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView116);
      if (thirdFieldHint == null) {
        break missingId;
      }

      id = R.id.textView117;
      TextView thirdFieldTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView117);
      if (thirdFieldTitle == null) {
        break missingId;
      }

      id = R.id.textView118;
      TextView thirdFieldSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView118);
      if (thirdFieldSubtitle == null) {
        break missingId;
      }

      id = R.id.textView120;
      TextView thirdFieldTextField = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView120);
      if (thirdFieldTextField == null) {
        break missingId;
      }

      // It is checked between the labels, so a missing headerPanel is reported ahead of a missing
      // textView132 or any later id.
      id = R.id.headerPanel;
      View headerPanel = ViewBindings.findChildViewById(rootView, R.id.headerPanel);
      if (headerPanel == null) {
        break missingId;
      }
      // ButtonPanelBinding.bind runs as soon as the header is found, before the remaining lookups.
      // If a later id is then missing, this header binding is discarded along with the rest.
      ButtonPanelBinding header = ButtonPanelBinding.bind(headerPanel);

      id = R.id.textView132;
      TextView thirdFieldCheckbox = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView132);
      if (thirdFieldCheckbox == null) {
        break missingId;
      }

      id = R.id.textView133;
      TextView secondFieldCheckbox = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView133);
      if (secondFieldCheckbox == null) {
        break missingId;
      }

      // The titleText field comes from the id titleView, and subtitleText comes from subtitleView
      // further down.
      id = R.id.titleView;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView139;
      TextView subtitleField = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView139);
      if (subtitleField == null) {
        break missingId;
      }

      id = R.id.textView140;
      TextView subtitleHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView140);
      if (subtitleHint == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitleView);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.textView141;
      TextView textField = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView141);
      if (textField == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The cast requires the layout's progressBar to be a ProgressBarView; any other class fails
      // here with ClassCastException.
      ProgressBarView progressBar = (ProgressBarView) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails at this cast rather than with
      // the missing-view exception.
      return new SignUpFormBinding((FrameLayout) rootView, primaryButton, secondaryButton,
          separator, firstField, secondField, thirdField, dot1, dot2, dot3, dot4, dot5, dot6, dot7,
          contentGroup, header, titleText, subtitleText, progressBar);
    }
    // getResourceName converts the last attempted id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
