/*
 * Gives typed access to the choice_grid layout, exposing its bottom row, its grid container and
 * its left and right buttons. bind does much more checking than the fields suggest: it requires a
 * long list of titles, images, text rows and a nested two_text view to be present, and it fails on
 * the first one missing. Only the four views passed to the constructor are kept. The other lookups
 * serve purely as presence checks. inflate creates the layout and passes it to bind, so both ways
 * of building a binding go through the same checks.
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

import me.sign.R;
import androidx.viewbinding.ViewBinding;

public final class ChoiceGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomRow;

  @NonNull
  public final ConstraintLayout gridChoice;

  @NonNull
  public final Button leftBtn;

  @NonNull
  public final Button rightBtn;

  /**
   * rootView is not searched for; bind supplies the layout root cast to ConstraintLayout.
   */
  public ChoiceGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomRow, @NonNull ConstraintLayout gridChoice,
      @NonNull Button leftBtn, @NonNull Button rightBtn) {
    this.rootView = rootView;
    this.bottomRow = bottomRow;
    this.gridChoice = gridChoice;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the grid root itself; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.choice_grid, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if a required view is missing, the root has already
      // been added to the parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceGridBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bottom_row;
      ConstraintLayout bottomRow = ViewBindings.findChildViewById(rootView, R.id.bottom_row);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.grid_choice;
      ConstraintLayout gridChoice = ViewBindings.findChildViewById(rootView, R.id.grid_choice);
      if (gridChoice == null) {
        break missingId;
      }

      id = R.id.left_btn;
      Button leftBtn = ViewBindings.findChildViewById(rootView, R.id.left_btn);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.right_btn;
      Button rightBtn = ViewBindings.findChildViewById(rootView, R.id.right_btn);
      if (rightBtn == null) {
        break missingId;
      }

      // From here on, each lookup only has to succeed. If any of these views is missing, bind
      // fails, even though none of them is stored in the binding.
      id = R.id.text_button1;
      LinearLayout textButton1 = ViewBindings.findChildViewById(rootView, R.id.text_button1);
      if (textButton1 == null) {
        break missingId;
      }

      id = R.id.text_button2;
      LinearLayout textButton2 = ViewBindings.findChildViewById(rootView, R.id.text_button2);
      if (textButton2 == null) {
        break missingId;
      }

      id = R.id.three_title_layout;
      ConstraintLayout threeTitleLayout = ViewBindings.findChildViewById(rootView, R.id.three_title_layout);
      if (threeTitleLayout == null) {
        break missingId;
      }

      id = R.id.two_desc_text1;
      LinearLayout twoDescText1 = ViewBindings.findChildViewById(rootView, R.id.two_desc_text1);
      if (twoDescText1 == null) {
        break missingId;
      }

      id = R.id.two_image_text1;
      ImageView twoImageText1 = ViewBindings.findChildViewById(rootView, R.id.two_image_text1);
      if (twoImageText1 == null) {
        break missingId;
      }

      id = R.id.two_image_text2;
      ImageView twoImageText2 = ViewBindings.findChildViewById(rootView, R.id.two_image_text2);
      if (twoImageText2 == null) {
        break missingId;
      }

      id = R.id.two_image_texts;
      ImageView twoImageTexts = ViewBindings.findChildViewById(rootView, R.id.two_image_texts);
      if (twoImageTexts == null) {
        break missingId;
      }

      id = R.id.three_image_text;
      ImageView threeImageText = ViewBindings.findChildViewById(rootView, R.id.three_image_text);
      if (threeImageText == null) {
        break missingId;
      }

      id = R.id.two_text2;
      // two_text is looked up as a plain View because it is the root of a nested layout, not a
      // single widget.
      View twoText2 = ViewBindings.findChildViewById(rootView, R.id.two_text2);
      if (twoText2 == null) {
        break missingId;
      }
      // Hands the nested root to TwoTextBinding.bind, so the views inside the nested layout are
      // checked as well. The returned binding is not kept.
      TwoTextBinding.bind(twoText2);

      id = R.id.two_title_text11;
      TextView twoTitleText11 = ViewBindings.findChildViewById(rootView, R.id.two_title_text11);
      if (twoTitleText11 == null) {
        break missingId;
      }

      id = R.id.two_title_text12;
      TextView twoTitleText12 = ViewBindings.findChildViewById(rootView, R.id.two_title_text12);
      if (twoTitleText12 == null) {
        break missingId;
      }

      id = R.id.two_title_text13;
      TextView twoTitleText13 = ViewBindings.findChildViewById(rootView, R.id.two_title_text13);
      if (twoTitleText13 == null) {
        break missingId;
      }

      id = R.id.two_title_text21;
      TextView twoTitleText21 = ViewBindings.findChildViewById(rootView, R.id.two_title_text21);
      if (twoTitleText21 == null) {
        break missingId;
      }

      id = R.id.two_title_text22;
      TextView twoTitleText22 = ViewBindings.findChildViewById(rootView, R.id.two_title_text22);
      if (twoTitleText22 == null) {
        break missingId;
      }

      id = R.id.three_title_text;
      TextView threeTitleText = ViewBindings.findChildViewById(rootView, R.id.three_title_text);
      if (threeTitleText == null) {
        break missingId;
      }

      // The cast is done only after every lookup has succeeded. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here rather than the missing-view
      // exception.
      return new ChoiceGridBinding((ConstraintLayout) rootView, bottomRow, gridChoice,
          leftBtn, rightBtn);
    }
    // The break leaves id set to the last id assigned before the failed check. For example, a
    // missing right_btn reports R.id.right_btn by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
