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

import me.sign.R;
import v1.ViewBinding;

/**
 * Binding for choice_grid. Only bottom_row, grid_choice, left_btn and right_btn are stored;
 * fifteen more views are checked and then dropped.
 */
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
    // Inflates without attaching so the returned root is the layout root, not parent. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.choice_grid, parent, false);
    if (attachToParent) {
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
      ConstraintLayout bottomRow = ViewFinder.find(R.id.bottom_row, rootView);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.grid_choice;
      ConstraintLayout gridChoice = ViewFinder.find(R.id.grid_choice, rootView);
      if (gridChoice == null) {
        break missingId;
      }

      id = R.id.left_btn;
      Button leftBtn = ViewFinder.find(R.id.left_btn, rootView);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.right_btn;
      Button rightBtn = ViewFinder.find(R.id.right_btn, rootView);
      if (rightBtn == null) {
        break missingId;
      }

      // From here on, each lookup only proves the view exists. Removing any of these ids from the
      // layout makes bind throw even though no field refers to it.
      id = R.id.text_button1;
      LinearLayout textButton1 = ViewFinder.find(R.id.text_button1, rootView);
      if (textButton1 == null) {
        break missingId;
      }

      id = R.id.text_button2;
      LinearLayout textButton2 = ViewFinder.find(R.id.text_button2, rootView);
      if (textButton2 == null) {
        break missingId;
      }

      id = R.id.three_title_layout;
      ConstraintLayout threeTitleLayout = ViewFinder.find(R.id.three_title_layout, rootView);
      if (threeTitleLayout == null) {
        break missingId;
      }

      id = R.id.two_desc_text1;
      LinearLayout twoDescText1 = ViewFinder.find(R.id.two_desc_text1, rootView);
      if (twoDescText1 == null) {
        break missingId;
      }

      id = R.id.two_image_text1;
      ImageView twoImageText1 = ViewFinder.find(R.id.two_image_text1, rootView);
      if (twoImageText1 == null) {
        break missingId;
      }

      id = R.id.two_image_text2;
      ImageView twoImageText2 = ViewFinder.find(R.id.two_image_text2, rootView);
      if (twoImageText2 == null) {
        break missingId;
      }

      id = R.id.two_image_texts;
      ImageView twoImageTexts = ViewFinder.find(R.id.two_image_texts, rootView);
      if (twoImageTexts == null) {
        break missingId;
      }

      id = R.id.three_image_text;
      ImageView threeImageText = ViewFinder.find(R.id.three_image_text, rootView);
      if (threeImageText == null) {
        break missingId;
      }

      id = R.id.two_text2;
      View twoText2 = ViewFinder.find(R.id.two_text2, rootView);
      if (twoText2 == null) {
        break missingId;
      }
      // The returned TwoTextBinding is discarded. The call still runs that class's bind on the
      // two_text2 include, so any failure inside it surfaces before the title texts are checked.
      TwoTextBinding.bind(twoText2);

      id = R.id.two_title_text11;
      TextView twoTitleText11 = ViewFinder.find(R.id.two_title_text11, rootView);
      if (twoTitleText11 == null) {
        break missingId;
      }

      id = R.id.two_title_text12;
      TextView twoTitleText12 = ViewFinder.find(R.id.two_title_text12, rootView);
      if (twoTitleText12 == null) {
        break missingId;
      }

      id = R.id.two_title_text13;
      TextView twoTitleText13 = ViewFinder.find(R.id.two_title_text13, rootView);
      if (twoTitleText13 == null) {
        break missingId;
      }

      id = R.id.two_title_text21;
      TextView twoTitleText21 = ViewFinder.find(R.id.two_title_text21, rootView);
      if (twoTitleText21 == null) {
        break missingId;
      }

      id = R.id.two_title_text22;
      TextView twoTitleText22 = ViewFinder.find(R.id.two_title_text22, rootView);
      if (twoTitleText22 == null) {
        break missingId;
      }

      id = R.id.three_title_text;
      TextView threeTitleText = ViewFinder.find(R.id.three_title_text, rootView);
      if (threeTitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast runs only after all nineteen lookups
      // succeed, so a wrong root type is reported last, as ClassCastException.
      return new ChoiceGridBinding((ConstraintLayout) rootView, bottomRow, gridChoice,
          leftBtn, rightBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
